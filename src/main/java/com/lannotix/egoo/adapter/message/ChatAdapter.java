/*
 * Binds a list of Message items to chat rows. getView reuses or inflates a row, caches its child
 * views in a ViewHolder stored as the row's tag, and hands that holder to Message.showMessage to
 * fill in. It then loads both avatars into circular images with a thin border. The right avatar is
 * the local user's portrait, read once at construction. The left avatar is the other party's,
 * supplied through setLeftAvatar. The row and holder sit in fields, so each getView call
 * overwrites them and only the latest row is referenced there.
 */
package com.lannotix.egoo.adapter.message;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.message.Message;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.glide.GlideCircleTransformWithBorder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 聊天信息
 */
public class ChatAdapter extends ArrayAdapter<Message> {
    private final String TAG = ChatAdapter.class.getSimpleName();

    private int layoutId;
    private String rightAvatar = "";
    private String leftAvatar = "";
    /**
     * currentView and viewHolder describe only the row handled by the most recent getView call;
     * they carry no per-row state between calls.
     */
    private View currentView;
    private ViewHolder viewHolder;
    private ChatActivity chatActivity;

    public ChatAdapter(Context context, int layoutId, List<Message> list, ChatActivity chatActivity1) {
        super(context, layoutId, list);
        this.layoutId = layoutId;
        // The portrait is read from the stored user profile only here, so a portrait saved later
        // is not seen by this adapter instance.
        this.rightAvatar = SpUserHelper.getSpUserHelper(context).getPortrait();
        this.chatActivity = chatActivity1;
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their image until the
     * list rebinds them, for example after notifyDataSetChanged.
     */
    public void setLeftAvatar(String avatar) {
        this.leftAvatar = avatar;
    }

    /**
     * Follows the usual recycle pattern: a non-null convertView already carries its holder, so the
     * findViewById lookups run once per inflated row rather than once per bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            this.currentView = convertView;
            this.viewHolder = (ViewHolder) currentView.getTag();
        } else {
            this.currentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            viewHolder = new ViewHolder();
            this.viewHolder.leftMessage = (RelativeLayout) currentView.findViewById(R.id.leftMessage);
            this.viewHolder.rightMessage = (RelativeLayout) currentView.findViewById(R.id.rightMessage);
            this.viewHolder.leftPanel = (RelativeLayout) currentView.findViewById(R.id.leftPanel);
            this.viewHolder.rightPanel = (RelativeLayout) currentView.findViewById(R.id.rightPanel);
            this.viewHolder.sending = (ProgressBar) currentView.findViewById(R.id.sending);
            this.viewHolder.error = (ImageView) currentView.findViewById(R.id.sendError);
            this.viewHolder.sender = (TextView) currentView.findViewById(R.id.sender);
            this.viewHolder.rightDesc = (TextView) currentView.findViewById(R.id.rightDesc);
            this.viewHolder.systemMessage = (TextView) currentView.findViewById(R.id.systemMessage);
            viewHolder.ivUserPortraitRight = (ImageView) currentView.findViewById(R.id.ivUserPortraitRight);
            viewHolder.ivUserPortraitLeft = (ImageView) currentView.findViewById(R.id.ivUserPortraitLeft);
            // The tag is what the recycle branch reads back, so every inflated row must get its
            // holder here.
            currentView.setTag(viewHolder);
        }
        // Binding is skipped for an out-of-range position, and the returned row then keeps
        // whatever it last showed.
        if (position < getCount()) {
            Message msg = getItem(position);
            // The message itself chooses which parts of the holder to fill; it also receives the
            // activity and the adapter's context.
            msg.showMessage(this.viewHolder, getContext(), chatActivity);
            // An empty avatar URL skips loading, so the ImageView keeps its previous image, which
            // in a recycled row may belong to an earlier message.
            if (!TextUtils.isEmpty(rightAvatar)) {
                loadAvatar(this.viewHolder.ivUserPortraitRight, rightAvatar);
            }
            if (!TextUtils.isEmpty(leftAvatar)) {
                loadAvatar(this.viewHolder.ivUserPortraitLeft, leftAvatar);
            }
        }
        return this.currentView;
    }

    private void loadAvatar(ImageView ivUserPortraitLeft, String avatar) {
        // Builds a circular crop with a 1dp border in the c_EFEEED color, scaled to the screen by
        // dp2px, and shows ic_head while loading or when the load fails.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .transform(new GlideCircleTransformWithBorder(
                        SizeHelper.dp2px(chatActivity, 1.0F),
                        ContextCompat.getColor(chatActivity, R.color.c_EFEEED)))
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(chatActivity.getApplicationContext(),
                avatar,
                ivUserPortraitLeft,
                requestOptions);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Public, so that Message.showMessage can reach these views. The fields are filled once when a
     * row is inflated and reused for every later bind of that row.
     */
    public class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView sender;
        public TextView rightDesc;
        public TextView systemMessage;
        public ImageView ivUserPortraitRight;
        public ImageView ivUserPortraitLeft;
    }
}
