package com.lannotix.egoo.adapter.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.message.Conversation;
import com.lannotix.egoo.bean.user.UserHeadNickBean;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideCircleTransformWithBorder;
import com.lannotix.egoo.utils.message.TimeUtil;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.LogUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ConversationAdapter extends ArrayAdapter<Conversation> {
    private static final String TAG = "ConversationAdapter";

    private int layoutId;
    private View currentView;
    private ViewHolder viewHolder;
    private Context context;

    /**
     * The context is kept for the avatar transform, which needs dp conversion and a color lookup.
     */
    public ConversationAdapter(Context context, int layoutId, List<Conversation> list) {
        super(context, layoutId, list);
        this.layoutId = layoutId;
        this.context = context;
    }

    /**
     * Rows are recycled the same way as in ChatAdapter, with the ViewHolder stored in the row's
     * tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            this.currentView = convertView;
            this.viewHolder = (ViewHolder) currentView.getTag();
        } else {
            this.currentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            viewHolder = new ViewHolder();
            this.viewHolder.tvName = (TextView) this.currentView.findViewById(R.id.name);
            this.viewHolder.ivUserPortrait = (ImageView) this.currentView.findViewById(R.id.ivUserPortrait);
            this.viewHolder.lastMessage = (TextView) currentView.findViewById(R.id.last_message);
            this.viewHolder.time = (TextView) currentView.findViewById(R.id.message_time);
            this.viewHolder.unread = (TextView) currentView.findViewById(R.id.unread_num);
            currentView.setTag(this.viewHolder);
        }
        Conversation conversation = getItem(position);
        String name = conversation.getName();
        String identify = conversation.getIdentify();
        LogUtils.d(TAG, "ConversationAdapter position= " + position
                + ",name= " + name + ",identify= " + identify);

        // Name and avatar come from a network lookup by identify. Without an identify, the row is
        // reset to a blank name and the default head, so a recycled row shows nothing left over.
        if (!TextUtils.isEmpty(identify)) {
            loadUserInfo(identify, viewHolder.ivUserPortrait, viewHolder.tvName);
        } else {
            viewHolder.tvName.setText("");
            viewHolder.ivUserPortrait.setImageResource(R.mipmap.ic_head);
        }
        this.viewHolder.lastMessage.setText(conversation.getLastMessageSummary());
        this.viewHolder.time.setText(TimeUtil.getTimeStr(conversation.getLastMessageTime()));
        // Badge rules: zero or less hides the badge (INVISIBLE keeps its space). 1 to 9 uses
        // point1. 10 and up uses point2, and above 99 the text becomes time_more. For example, 7
        // shows "7" on point1, 42 shows "42" on point2, and 150 shows time_more on point2.
        long unReadNum = conversation.getUnreadNum();
        if (unReadNum <= 0) {
            this.viewHolder.unread.setVisibility(View.INVISIBLE);
        } else {
            String val = String.valueOf(unReadNum);
            this.viewHolder.unread.setVisibility(View.VISIBLE);
            if (unReadNum < 10) {
                this.viewHolder.unread.setBackgroundResource(R.drawable.point1);
            } else {
                this.viewHolder.unread.setBackgroundResource(R.drawable.point2);
                if (unReadNum > 99) {
                    val = getContext().getResources().getString(R.string.time_more);
                }
            }
            this.viewHolder.unread.setText(val);
        }
        return this.currentView;
    }

    /**
     * Looks up avatar and nickname for identify. A null response, a code other than 200, or an
     * error all reset the views to an empty name and the default head.
     */
    private void loadUserInfo(String identify, ImageView ivHead, TextView tvName) {
        ApiUtils.headNick(identify)
                .subscribe(new ApiSubscriber<UserHeadNickBean>() {
                    @Override
                    protected void _onNext(UserHeadNickBean userHeadNickBean) {
                        bindUserHeadNick(userHeadNickBean);
                    }

                    protected void bindUserHeadNick(UserHeadNickBean userHeadNickBean) {

                        if (userHeadNickBean == null
                                || userHeadNickBean.code != 200) {
                            tvName.setText("");
                            ivHead.setImageResource(R.mipmap.ic_head);
                            return;
                        }

                        if (userHeadNickBean != null) {
                            // data is dereferenced only after the code-200 check above. An empty
                            // avatar falls back to ic_head.
                            if (!TextUtils.isEmpty(userHeadNickBean.data.avatar)) {
                                loadAvatar(ivHead, userHeadNickBean.data.avatar);
                            } else {
                                ivHead.setImageResource(R.mipmap.ic_head);
                            }
                            tvName.setText(userHeadNickBean.data.buyer_nick);
                        } else {
                            tvName.setText("");
                            ivHead.setImageResource(R.mipmap.ic_head);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        tvName.setText("");
                        ivHead.setImageResource(R.mipmap.ic_head);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * Circle crop with a 1dp border in c_EFEEED. ic_head shows while loading and on failure.
     */
    private void loadAvatar(ImageView ivHead, String avatar) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .transform(new GlideCircleTransformWithBorder(
                        SizeHelper.dp2px(context, 1.0F),
                        ContextCompat.getColor(context, R.color.c_EFEEED)))
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(context, avatar, ivHead, requestOptions);
    }

    public class ViewHolder {
        public TextView tvName;
        public ImageView ivUserPortrait;
        public TextView lastMessage;
        public TextView time;
        public TextView unread;
    }
}
