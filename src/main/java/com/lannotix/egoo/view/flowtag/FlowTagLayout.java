/*
 * Arranges views taken from a ListAdapter left to right in rows and tracks which positions are
 * selected. setAdapter registers an observer so that every data change runs reloadData, which
 * rebuilds all child views and carries the selection over. Each child's click goes to onTagClick,
 * which updates checkedTags, syncs every child's selected flag and reports the selected positions.
 * onMeasure and onLayout apply the same wrapping rule with the same spacing, so the rows drawn
 * match the size measured. Child indexes equal adapter positions because reloadData adds the
 * children in adapter order.
 */
package com.lannotix.egoo.view.flowtag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式标签布局
 * Lays the adapter's views out in rows, wrapping to a new row when one is full. In single mode a
 * tap selects that tag only; in multiple mode a tap toggles the tag. Tapping a selected tag
 * deselects it. Selected tags have View.setSelected(true).
 */
public class FlowTagLayout extends ViewGroup {

    /**
     * 不可选
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /**
     * 单选
     */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /**
     * 多选
     */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter adapter;
    private DataSetObserver dataSetObserver;
    /**
     * One of the FLOW_TAG_CHECKED_* values; with the default of none, taps change nothing.
     */
    private int tagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener onTagSelectListener;
    /**
     * Selected flag per adapter position; a position never put reads as false.
     */
    private SparseBooleanArray checkedTags = new SparseBooleanArray();
    /**
     * Adapter count at the last reload; positions below it are old tags whose selection reloadData
     * keeps.
     */
    private int tagCount;
    /**
     * Gap in pixels both between tags in a row and between rows: 8dp, which is 16px at density 2.
     */
    private int spacing;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first, so its later changes no longer rebuild this
        // layout.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        removeAllViews();
        // With tagCount at 0 every position counts as new, so the first reload takes the initial
        // selection from the new adapter instead of keeping the old adapter's flags.
        checkedTags.clear();
        tagCount = 0;
        this.adapter = adapter;
        if (adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
            reloadData();
        }
    }

    public void setTagCheckedMode(int mode) {
        this.tagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.onTagSelectListener = listener;
    }

    /**
     * Rebuilds the tag views. Tags that were there before keep their selection; new ones start
     * as the adapter says (OnInitSelectedPosition).
     */
    private void reloadData() {
        removeAllViews();
        int count = adapter.getCount();
        // Built fresh, so flags for positions past the new count are dropped.
        SparseBooleanArray checked = new SparseBooleanArray();
        for (int i = 0; i < count; i++) {
            boolean selected;
            if (i < tagCount) {
                selected = checkedTags.get(i);
            } else {
                selected = adapter instanceof OnInitSelectedPosition
                        && ((OnInitSelectedPosition) adapter).isSelectedPosition(i);
            }
            // one selection only in single mode
            if (selected && tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                // Clearing at each selected position leaves only the last one: with positions 1
                // and 3 selected, the clear at 3 removes 1.
                checked.clear();
            }
            checked.put(i, selected);
        }
        checkedTags = checked;
        tagCount = count;

        for (int i = 0; i < count; i++) {
            final int position = i;
            // No convert view is passed, so every reload creates all tag views anew.
            final View childView = adapter.getView(i, null, this);
            childView.setSelected(checkedTags.get(i));
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(childView);
        }
    }

    private void onTagClick(int position) {
        if (tagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Tapping a selected tag turns it off in both modes, so single mode can end with nothing
        // selected.
        boolean selected = !checkedTags.get(position);
        if (tagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            // Single mode clears every position before the tapped one is set.
            for (int i = 0; i < tagCount; i++) {
                checkedTags.put(i, false);
            }
        }
        checkedTags.put(position, selected);
        // Refreshes all children, because in single mode the previously selected tag changed as
        // well.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(checkedTags.get(i));
        }
        if (onTagSelectListener != null) {
            List<Integer> selectedList = new ArrayList<>();
            for (int i = 0; i < tagCount; i++) {
                if (checkedTags.get(i)) {
                    selectedList.add(i);
                }
            }
            onTagSelectListener.onItemSelect(this, selectedList);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every tag goes on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed is 0, so each child is measured against the whole width;
            // measureChildWithMargins takes off the padding and the child's margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The lineWidth > 0 test puts a child wider than the row alone on a row, instead of
            // leaving an empty row before it. Example with maxLineWidth 300, spacing 16 and widths
            // 100, 120, 90: 100 starts the row, 100+16+120 = 236 fits, 236+16+90 = 342 wraps, so
            // usedWidth becomes 236 and the last row holds 90.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxLineWidth) {
                // 换行
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last row, which the loop never wraps; with no visible children both stay 0
        // and only the padding is left.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width,
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit inside the padding. The test x + childWidth > maxRight matches the one in
        // onMeasure, because x already holds paddingLeft, the row's width so far and one spacing.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > paddingLeft tells whether the row already holds a tag, like lineWidth > 0 in
            // onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Spacing is added after each child, so the next wrap check already includes the gap
            // before the next tag.
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These four overrides give every child MarginLayoutParams, which the casts in onMeasure and
     * onLayout require; a child added with other params fails checkLayoutParams and is converted
     * by generateLayoutParams(LayoutParams).
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
