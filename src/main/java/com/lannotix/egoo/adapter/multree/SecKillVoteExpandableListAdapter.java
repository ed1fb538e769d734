/*
 * Lists the inviters of a seckill vote as an expandable list. Each group is an InviteData: its
 * inviterMessage supplies the header avatar and nickname, and its inviterMessages list supplies
 * the child rows. A group row shows the helper count and the expand arrow only when that list is
 * non-empty. Its help button reports the group position through onGroupHelp on the optional
 * OnGroupExpandedListener. Arrow views are kept per position, so setIndicatorState can update a
 * group's arrow once that group has been bound.
 */
package com.lannotix.egoo.adapter.multree;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.seckill.SecKillInviteBean;
import com.lannotix.egoo.listener.OnGroupExpandedListener;
import com.lannotix.egoo.ui.model.seckill.SecKillVotePersonActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.base.util.LogUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SecKillVoteExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "SecKillVoteExpandableListAdapter";

    private SecKillVotePersonActivity activity;
    private List<SecKillInviteBean.InviteData> inviteData;
    /**
     * Maps a group position to the arrow view last bound for it. Because rows are recycled, the
     * same view can appear under more than one position.
     */
    private SparseArray<ImageView> arrowViews;
    private OnGroupExpandedListener groupListener;

    public SecKillVoteExpandableListAdapter(SecKillVotePersonActivity activity,
                                            List<SecKillInviteBean.InviteData> inviteData) {
        this.activity = activity;
        this.inviteData = inviteData;
        this.arrowViews = new SparseArray<>();
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * 设置小箭头的方向
     *
     * @param groupPosition 组标的位置
     * @param flag          是否打开
     */
    public void setIndicatorState(int groupPosition, boolean flag) {
        // Requires a prior getGroupView call for groupPosition; without it get returns null. A
        // down arrow marks an expanded group, a right arrow a collapsed one.
        if (flag) {
            arrowViews.get(groupPosition).setImageResource(R.mipmap.icon_arrow_down);
        } else {
            arrowViews.get(groupPosition).setImageResource(R.mipmap.icon_arrow_right);
        }
    }

    @Override
    public int getGroupCount() {
        return inviteData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null inviterMessages list counts as no children, matching the hidden arrow and count
        // in getGroupView.
        return inviteData.get(groupPosition).inviterMessages == null
                ? 0 : inviteData.get(groupPosition).inviterMessages.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return inviteData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only reached for childPosition below getChildrenCount, so a null list is never read
        // here.
        return inviteData.get(groupPosition).inviterMessages.get(childPosition);
    }

    /**
     * Ids are list positions, so they stay valid only while inviteData keeps its order.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_seckill_vote, parent, false);
            holder = new GroupViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivUserPortrait);
            holder.nick = (TextView) convertView.findViewById(R.id.tvNick);
            holder.num = (TextView) convertView.findViewById(R.id.tvNum);
            holder.moreArrow = (ImageView) convertView.findViewById(R.id.ivMoreArrow);
            holder.helpButton = (TextView) convertView.findViewById(R.id.tvHelp);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The header always reads inviterMessage, so each group's InviteData is expected to carry
        // one.
        loadAvatar(holder.avatar, inviteData.get(groupPosition).inviterMessage.avatar);
        holder.nick.setText(inviteData.get(groupPosition).inviterMessage.buyerNick);
        // A fresh listener is attached on every bind. It captures the current groupPosition, so a
        // recycled row's button reports the group it now shows.
        holder.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null) {
                    groupListener.onGroupHelp(groupPosition);
                }
            }
        });
        // The count and arrow appear only for a non-empty list. For example, 3 helpers fill
        // s_seckill_help_num with "3", while a null or empty list hides both views.
        if (inviteData.get(groupPosition).inviterMessages != null) {
            int num = inviteData.get(groupPosition).inviterMessages.size();
            if (num > 0) {
                holder.moreArrow.setVisibility(View.VISIBLE);
                holder.num.setVisibility(View.VISIBLE);
                holder.num.setText(String.format(activity.getString(R.string.s_seckill_help_num),
                        String.valueOf(num)));
            } else {
                holder.moreArrow.setVisibility(View.GONE);
                holder.num.setVisibility(View.GONE);
            }
        } else {
            holder.moreArrow.setVisibility(View.GONE);
            holder.num.setVisibility(View.GONE);
        }

        // The arrow must be stored before setIndicatorState runs, since that method looks it up by
        // position.
        arrowViews.put(groupPosition, holder.moreArrow);
        setIndicatorState(groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_seckill_vote_child, parent, false);
            holder = new ChildViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivUserPortrait);
            holder.nick = (TextView) convertView.findViewById(R.id.tvNick);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows show each helper's nickname and avatar from the parent group's
        // inviterMessages.
        holder.nick.setText(inviteData.get(groupPosition).inviterMessages.get(childPosition).buyerNick);
        loadAvatar(holder.avatar, inviteData.get(groupPosition).inviterMessages
                .get(childPosition).avatar);
        return convertView;
    }


    /**
     * Caches the group row's views, including the help button that is re-wired on each bind.
     */
    private static class GroupViewHolder {
        ImageView avatar;
        TextView nick;
        TextView num;
        ImageView moreArrow;
        TextView helpButton;
    }

    private static class ChildViewHolder {
        ImageView avatar;
        TextView nick;
    }

    /**
     * Called by the list when a group expands; it notifies the listener only if one was set, while
     * collapse just logs.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        LogUtils.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
        if (groupListener != null) {
            groupListener.onGroupExpanded(groupPosition);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        LogUtils.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    /**
     * Loads a circular avatar, using ic_head as the placeholder and on error.
     */
    private void loadAvatar(ImageView ivHead, String avatar) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, avatar, ivHead, requestOptions);
    }
}
