/*
 * Shows a seckill ranking as an expandable list. Each group is a ranked entry from rankItems, and
 * its children are that entry's helpList. getGroupView draws the rank badge, click count and
 * avatar, and highlights rows whose nickname equals the logged-in user's; for those it reports the
 * rank to the activity through setMyRankNum. Each group's arrow view is recorded by position, so
 * setIndicatorState can flip it, but only for groups already bound. Expansion events are passed to
 * an optional OnGroupExpandedListener.
 */
package com.lannotix.egoo.adapter.multree;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.seckill.SecKillRankItem;
import com.lannotix.egoo.listener.OnGroupExpandedListener;
import com.lannotix.egoo.ui.model.seckill.SecKillRankActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.base.util.LogUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class IndicatorExpandableListAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "IndicatorExpandableListAdapter";

    private SecKillRankActivity activity;
    private List<SecKillRankItem> rankItems;
    /**
     * Maps a group position to the arrow ImageView last bound for it. Recycled rows reuse
     * ImageViews, so one view can be stored under several positions, and an entry points at
     * whatever row that view now shows.
     */
    private SparseArray<ImageView> arrowViews;
    private OnGroupExpandedListener groupListener;

    /**
     * Read once at construction and compared with buyerNick on every bind to decide which rows are
     * highlighted.
     */
    private String myNickname;

    public IndicatorExpandableListAdapter(SecKillRankActivity activity,
                                          List<SecKillRankItem> rankItems) {
        this.activity = activity;
        this.rankItems = rankItems;
        this.arrowViews = new SparseArray<>();
        myNickname = SpUserHelper.getSpUserHelper(this.activity).getNickname();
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
        // Requires that getGroupView has already run for groupPosition; otherwise arrowViews has
        // no entry and get returns null. Down arrow means expanded, right arrow means collapsed.
        if (flag) {
            arrowViews.get(groupPosition).setImageResource(R.mipmap.icon_arrow_down);
        } else {
            arrowViews.get(groupPosition).setImageResource(R.mipmap.icon_arrow_right);
        }
    }

    @Override
    public int getGroupCount() {
        return rankItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null helpList counts as zero children, so such a group has nothing to expand into.
        return rankItems.get(groupPosition).helpList == null
                ? 0 : rankItems.get(groupPosition).helpList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rankItems.get(groupPosition);
    }

    /**
     * Assumes helpList is non-null. The list view only asks for children below getChildrenCount,
     * which is 0 for a null list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rankItems.get(groupPosition).helpList.get(childPosition);
    }

    /**
     * Group and child ids are plain positions, so they are stable only while the underlying lists
     * keep their order.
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
                    R.layout.item_seckill_rank, parent, false);
            holder = new GroupViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivUserPortrait);
            holder.nick = (TextView) convertView.findViewById(R.id.tvNick);
            holder.click = (TextView) convertView.findViewById(R.id.tvClick);
            holder.rankNum = (TextView) convertView.findViewById(R.id.tvRankNum);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.ivRankNum);
            holder.moreArrow = (ImageView) convertView.findViewById(R.id.ivMoreArrow);
            holder.kingIcon = (ImageView) convertView.findViewById(R.id.ivKing);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        LogUtils.d(TAG, "IsSuc = " + rankItems.get(groupPosition).isSuc);
        // A successful entry shows click + 1 and the king icon. For example, click 4 with isSuc
        // true displays "5", while isSuc false displays "4" and hides the icon.
        if (rankItems.get(groupPosition).isSuc) {
            holder.click.setText(String.valueOf(rankItems.get(groupPosition).click + 1));
            holder.kingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.click.setText(String.valueOf(rankItems.get(groupPosition).click));
            holder.kingIcon.setVisibility(View.GONE);
        }
        loadAvatar(holder.avatar, rankItems.get(groupPosition).userLogo);
        holder.click.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                "fonts/discount_font.ttf"));
        // Default colors are set on every bind, before the highlight check below, so a recycled
        // row does not keep the red highlight of another user's row.
        holder.click.setTextColor(ContextCompat.getColor(activity, R.color.c_333333));
        holder.nick.setTextColor(ContextCompat.getColor(activity, R.color.c_666666));
        holder.nick.setText(rankItems.get(groupPosition).buyerNick);
        holder.rankNum.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                "fonts/discount_font.ttf"));
        holder.rankNum.setTextColor(ContextCompat.getColor(activity, R.color.c_333333));
        // Positions 0, 1 and 2 show the ic_rank_1..3 images. Later positions show the number
        // groupPosition + 1, so position 3 shows "4". Both visibilities are set in every branch
        // because rows are recycled.
        if (groupPosition == 0) {
            holder.rankNum.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.ic_rank_1);
        } else if (groupPosition == 1) {
            holder.rankNum.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.ic_rank_2);
        } else if (groupPosition == 2) {
            holder.rankNum.setVisibility(View.GONE);
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(R.mipmap.ic_rank_3);
        } else {
            holder.rankNum.setVisibility(View.VISIBLE);
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankNum.setText(String.valueOf(groupPosition + 1));
        }
        // Highlights the current user's group and reports the 1-based rank; for example, position
        // 5 reports "6". This runs on each bind, so the activity may receive the same value
        // repeatedly.
        if (myNickname.equals(rankItems.get(groupPosition).buyerNick)) {
            holder.nick.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            holder.click.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            holder.rankNum.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            activity.setMyRankNum(String.valueOf(groupPosition + 1));
        }
        if (rankItems.get(groupPosition).helpList == null
                || rankItems.get(groupPosition).helpList.size() <= 0) {
            holder.moreArrow.setVisibility(View.GONE);
        } else {
            holder.moreArrow.setVisibility(View.VISIBLE);
        }

        // The arrow is recorded before setIndicatorState runs, which is what lets that call find
        // it for this position.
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
                    R.layout.item_seckill_rank_child, parent, false);
            holder = new ChildViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.ivUserPortrait);
            holder.nick = (TextView) convertView.findViewById(R.id.tvNick);
            holder.click = (TextView) convertView.findViewById(R.id.tvClick);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows show each helper's nickname, click count and avatar, read from the parent
        // group's helpList.
        holder.nick.setText(rankItems.get(groupPosition).helpList.get(childPosition).buyerNick);
        holder.click.setText(String.valueOf(rankItems.get(groupPosition).helpList.get(childPosition).click));
        loadAvatar(holder.avatar, rankItems.get(groupPosition).helpList
                .get(childPosition).userLogo);
        // A matching helper row reports its parent group's rank, not its own. Otherwise the colors
        // are reset, because this row may be recycled from a highlighted one.
        if (myNickname.equals(rankItems.get(groupPosition).helpList.get(childPosition).buyerNick)) {
            holder.nick.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            holder.click.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            activity.setMyRankNum(String.valueOf(groupPosition + 1));
        } else {
            holder.nick.setTextColor(ContextCompat.getColor(activity, R.color.c_666666));
            holder.click.setTextColor(ContextCompat.getColor(activity, R.color.c_666666));
        }
        return convertView;
    }


    /**
     * Caches a group row's views; it is stored as the row's tag and read back when the row is
     * recycled.
     */
    private static class GroupViewHolder {
        ImageView avatar;
        TextView nick;
        TextView click;
        TextView rankNum;
        ImageView rankIcon;
        ImageView kingIcon;
        ImageView moreArrow;

    }

    private static class ChildViewHolder {
        ImageView avatar;
        TextView nick;
        TextView click;
    }

    /**
     * Called by the list when a group expands; the call is passed on only if a listener was set.
     * Collapsing just logs.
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
     * Loads a circular avatar, with ic_head shown as the placeholder and on error.
     */
    private void loadAvatar(ImageView ivHead, String avatar) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, avatar, ivHead, requestOptions);
    }
}
