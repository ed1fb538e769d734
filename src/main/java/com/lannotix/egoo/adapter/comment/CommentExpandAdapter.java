/*
 * Feeds an expandable list with a two-level comment tree. Each top-level comment in the caller's
 * list becomes a group row showing avatar, nickname, time, content and a like icon, and its replys
 * list becomes its child rows, each showing "name:" and the reply text. The constructor keeps the
 * caller's list by reference, so addTheCommentData and addTheReplyData change that same list and
 * then call notifyDataSetChanged to redraw. Like state lives only in the in-memory likedComments
 * set and is toggled by tapping the icon; nothing in this adapter writes it back to the comment
 * objects.
 */
package com.lannotix.egoo.adapter.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.comment.CommentTotalBean;
import com.lannotix.egoo.bean.comment.ReplyDetailBean;
import com.lannotix.egoo.utils.GlideUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentExpandAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CommentExpandAdapter";
    private Context context;
    private List<CommentTotalBean.Data> comments;

    private List<ReplyDetailBean> replyDetails;

    private int mode = 1;

    /**
     * Holds the comments liked through this adapter instance. Membership picks the icon tint each
     * time a row is bound, and the icon's click listener flips it. Because it is a HashSet,
     * lookups depend on how the Data type defines equals and hashCode.
     */
    private final Set<CommentTotalBean.Data> likedComments = new HashSet<>();

    public CommentExpandAdapter(Context context, List<CommentTotalBean.Data> commentTotalBeans) {
        this.context = context;
        this.comments = commentTotalBeans;
    }

    @Override
    public int getGroupCount() {
        // The group count follows the shared comments list, so a comment appended by
        // addTheCommentData shows up after notifyDataSetChanged.
        return comments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CommentTotalBean.Data.Reply> replys = comments.get(groupPosition).replys;
        // A null replys list counts as zero children, so a comment with no reply list renders no
        // child rows; otherwise the list size is used, e.g. three replies give three child rows.
        return replys == null ? 0 : comments.get(groupPosition).replys.size() > 0 ? comments.get(groupPosition).replys.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return comments.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list only asks for children below getChildrenCount, which is 0 for a null replys
        // list, so this index is reached only when the list exists.
        return comments.get(groupPosition).replys.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply the group positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId packs the group and child positions into one long, so child ids stay
        // distinct from group ids.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        CommentViewHolder viewHolder = null;
        // Standard view recycling: on first use the row is inflated and its holder is cached in
        // the tag; later binds reuse the holder found in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_layout, parent,
                    false);
            viewHolder = new CommentViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        loadUserLogo(viewHolder.userPortrait, comments.get(groupPosition).userLogo);
        viewHolder.userName.setText(comments.get(groupPosition).nickName);
        viewHolder.time.setText(comments.get(groupPosition).createDate);
        viewHolder.content.setText(comments.get(groupPosition).content);

        //is the praised
        final CommentViewHolder finalHolder = viewHolder;
        final CommentTotalBean.Data comment = comments.get(groupPosition);
        // The tint is reapplied on every bind because a recycled row may still carry the previous
        // comment's colour.
        finalHolder.likeIcon.setColorFilter(Color.parseColor(
                likedComments.contains(comment) ? "#FF5C5C" : "#aaaaaa"));
        // A new listener is set on each bind so it captures the comment now shown in this row
        // rather than one from an earlier binding. remove returns true only when the comment was
        // already liked, so one call both tests the state and unlikes.
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likedComments.remove(comment)) {
                    finalHolder.likeIcon.setColorFilter(Color.parseColor("#aaaaaa"));
                } else {
                    likedComments.add(comment);
                    finalHolder.likeIcon.setColorFilter(Color.parseColor("#FF5C5C"));
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ReplyViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply_layout, parent,
                    false);
            viewHolder = new ReplyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReplyViewHolder) convertView.getTag();
        }

        // A null or empty nickname falls back to a fixed placeholder name; either way a colon is
        // appended before the reply text.
        String nickName = comments.get(groupPosition).replys.get(childPosition).nickName;
        if (!TextUtils.isEmpty(nickName)) {
            viewHolder.userName.setText(nickName + ":");
        } else {
            viewHolder.userName.setText("无名:");

        }
        viewHolder.content.setText(comments.get(groupPosition).replys.get(childPosition).content);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class CommentViewHolder {
        private ImageView userPortrait;
        private ImageView likeIcon;
        private TextView userName;
        private TextView time;
        private TextView content;

        public CommentViewHolder(View convertView) {
            userPortrait = (ImageView) convertView.findViewById(R.id.ivUserPortrait);
            content = (TextView) convertView.findViewById(R.id.comment_item_content);
            userName = (TextView) convertView.findViewById(R.id.comment_item_userName);
            time = (TextView) convertView.findViewById(R.id.comment_item_time);
            likeIcon = (ImageView) convertView.findViewById(R.id.comment_item_like);
        }
    }

    private class ReplyViewHolder {

        private TextView userName;
        private TextView content;

        public ReplyViewHolder(View convertView) {
            userName = (TextView) convertView.findViewById(R.id.reply_item_user);
            content = (TextView) convertView.findViewById(R.id.reply_item_content);
        }
    }


    /**
     * 添加评论数据
     */
    public void addTheCommentData(CommentTotalBean.Data theComment) {
        // Null is rejected before the list is touched, so nothing is added and no refresh happens.
        if (theComment == null) {
            throw new IllegalArgumentException("评论数据为空!");
        }
        // Appends to the same list object the caller passed in, so the caller sees the new comment
        // as well.
        comments.add(theComment);
        notifyDataSetChanged();
    }

    /**
     * 添加回复的评论数据
     */
    public void addTheReplyData(CommentTotalBean.Data.Reply theReply, final int groupPosition) {
        if (theReply == null) {
            throw new IllegalArgumentException("回复数据为空!");
        }
        Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + theReply.toString());

        // A group with no reply list gets a new list holding just this reply; otherwise the reply
        // is appended. groupPosition must be a valid index into comments.
        if (comments.get(groupPosition).replys != null) {
            comments.get(groupPosition).replys.add(theReply);
        }else{
            List<CommentTotalBean.Data.Reply> newOne = new ArrayList<>();
            newOne.add(theReply);
            comments.get(groupPosition).replys = newOne;
        }
        notifyDataSetChanged();
    }

    /**
     * 全部更新回复数据
     */
    private void setReplies(List<CommentTotalBean.Data.Reply> replyDetails, int groupPosition) {
        // An existing reply list is emptied and refilled in place, so the group keeps the same
        // list object.
        if (null != comments.get(groupPosition).replys) {
            comments.get(groupPosition).replys.clear();
            comments.get(groupPosition).replys.addAll(replyDetails);
        } else {
            comments.get(groupPosition).replys.addAll(replyDetails);
        }
        notifyDataSetChanged();
    }

    private void loadUserLogo(ImageView headView, String headImageUrl) {
        // Avatars are circle-cropped, with the default head image shown while loading and on
        // error, then handed to GlideUtils.load with the adapter's context.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(context, headImageUrl, headView, requestOptions);
    }
}
