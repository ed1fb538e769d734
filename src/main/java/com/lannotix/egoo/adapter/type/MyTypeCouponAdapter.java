/*
 * Drives an expandable list of voucher groups for MyTypeCouponActivity. Each group row shows an
 * icon, the name with its count, a description and an arrow. Each child row shows a voucher's
 * alias, description and expiry date, with a use button. Rows reuse their inflated views through
 * holders kept in the view tag. The arrow of each bound group is stored by position so
 * setIndicatorState can switch it between the down and right icons, and use-button taps are
 * forwarded with the group and child positions to an optional OnChildExpandedListener.
 */
package com.lannotix.egoo.adapter.type;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.MyAllCatDiscountBean;
import com.lannotix.egoo.listener.OnChildExpandedListener;
import com.lannotix.egoo.ui.model.type.MyTypeCouponActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.util.LogUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 我的, 兑换劵, 类别列表
 */
public class MyTypeCouponAdapter extends BaseExpandableListAdapter {
    private static final String TAG = MyTypeCouponAdapter.class.getSimpleName();

    private MyTypeCouponActivity activity;
    /**
     * Maps each group position to the arrow ImageView most recently bound for it; entries are
     * written in getGroupView.
     */
    private SparseArray<ImageView> indicators;
    private List<MyAllCatDiscountBean.Data.VoucherGroupList> groups;
    /**
     * Optional; while it is null, use-button taps do nothing.
     */
    private OnChildExpandedListener childExpandedListener;

    public MyTypeCouponAdapter(MyTypeCouponActivity activity
            , List<MyAllCatDiscountBean.Data.VoucherGroupList> groups) {
        this.activity = activity;
        this.groups = groups;
        indicators = new SparseArray<>();
    }

    public void setOnChildExpandedListener(OnChildExpandedListener listener) {
        this.childExpandedListener = listener;
    }

    /**
     * Expects getGroupView to have bound this position first, since the arrow is looked up in
     * indicators; expanded shows icon_arrow_down and collapsed shows icon_arrow_right.
     */
    public void setIndicatorState(int groupPosition, boolean isExpand) {
        if (isExpand) {
            indicators.get(groupPosition).setImageResource(R.mipmap.icon_arrow_down);
        } else {
            indicators.get(groupPosition).setImageResource(R.mipmap.icon_arrow_right);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null voucherList counts as having no children.
        return groups.get(groupPosition).voucherList == null ? 0 :
                groups.get(groupPosition).voucherList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).voucherList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so they name a slot in the current groups list rather
        // than a particular group.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are inflated and looked up only when no recycled row is given; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_type
                    , parent, false);
            holder = new GroupViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivTypeImage);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ivTypeArrow);
            holder.name = (TextView) convertView.findViewById(R.id.tvTypeName);
            holder.description = (TextView) convertView.findViewById(R.id.tvTypeDes);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        loadIcon(holder.icon, groups.get(groupPosition).icon);
        List<MyAllCatDiscountBean.Data.VoucherGroupList.VoucherList> child_datas = groups.get(groupPosition).voucherList;
        // The title is the s_discount_number format filled with the group's name and number.
        String s = String.format(activity.getString(R.string.s_discount_number)
                , groups.get(groupPosition).name, groups.get(groupPosition).number);
        holder.name.setText(s);
        holder.description.setText(groups.get(groupPosition).description);
        // The arrow shows only for groups with at least one voucher; a null or empty list hides
        // it.
        if (child_datas != null && child_datas.size() > 0) {
            // 右向图标
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        // The arrow is registered before setIndicatorState so the lookup finds this row's arrow.
        // The icon is then set from isExpanded on every bind, so a recycled arrow does not keep
        // another group's state.
        indicators.put(groupPosition, holder.arrow);
        setIndicatorState(groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_type_child
                    , parent, false);
            holder = new ChildViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tvTypeName);
            holder.description = (TextView) convertView.findViewById(R.id.tvTypeDes);
            holder.date = (TextView) convertView.findViewById(R.id.tvTypeDate);
            holder.useButton = (TextView) convertView.findViewById(R.id.tvNowUse);
            holder.outImage = (ImageView) convertView.findViewById(R.id.ivTypeOut);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.name.setText(groups.get(groupPosition).voucherList.get(childPosition).catAlias);
        holder.description.setText(groups.get(groupPosition).voucherList.get(childPosition).description);
        holder.date.setText(String.format(activity.getString(R.string.s_out_date)
                , groups.get(groupPosition).voucherList.get(childPosition).stopTime));
        // A new listener is attached on every bind so the positions it reports match the row's
        // current data, not the row it was recycled from.
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childExpandedListener != null) {
                    childExpandedListener.onChildClick(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Expanding and collapsing only log here; the arrow changes on the next group bind or when
        // a caller calls setIndicatorState.
        LogUtils.d(TAG, "onGroupExpanded() called with: groupPosition = [" + groupPosition + "]");
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        LogUtils.d(TAG, "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }

    /**
     * Uses the same options as the seckill product images: 6 dp rounded corners, with imageview_bg
     * while loading and on error.
     */
    private void loadIcon(ImageView imageView, String path) {
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6)
                        , GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);

        GlideUtils.load(activity, path, imageView, options);
    }

    /**
     * Caches one child row's views so getChildView avoids repeated findViewById calls on recycled
     * rows.
     */
    private static class ChildViewHolder {
        ImageView outImage;
        TextView name;
        TextView description;
        TextView useButton;
        TextView date;
    }

    private static class GroupViewHolder {
        ImageView icon;
        ImageView arrow;
        TextView name;
        // 描述
        TextView description;
    }
}
