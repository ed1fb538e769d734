/*
 * Reserves a gap after each child of a linear RecyclerView and paints a divider into it.
 * getItemOffsets leaves mDividerHeight pixels below each item (vertical) or to its right
 * (horizontal), and onDraw fills that same strip. The first constructor uses the theme's
 * listDivider drawable, the second a solid colour paint, and drawDivider paints with whichever was
 * set. Any orientation value other than VERTICAL is treated as horizontal.
 */
package com.base.view.recyclerview.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的分割线. 纵向列表在每个条目下方画横线, 横向列表在每个条目右侧画竖线.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Attribute list for obtainStyledAttributes; index 0 of the resulting TypedArray is
     * listDivider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Either the theme's list divider drawable or, when a colour is given, a paint of that colour.
     */
    private Drawable mDivider;
    /**
     * Set only by the colour constructor; it stays null when the theme drawable is used, just as
     * mDivider stays null with a colour.
     */
    private Paint mPaint;
    /**
     * 分割线高度, 默认2px
     */
    private int mDividerHeight = 2;
    /**
     * LinearLayoutManager.VERTICAL or LinearLayoutManager.HORIZONTAL
     */
    private int mOrientation;

    /**
     * 默认分割线: 主题里的 listDivider
     *
     * @param orientation 列表方向
     */
    public RecycleViewDivider(Context context, int orientation) {
        mOrientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // A theme without listDivider leaves mDivider null: the 2px gap is still reserved, but
        // nothing is drawn into it. A drawable with no intrinsic height, such as a colour drawable
        // (which reports -1), also keeps 2px.
        if (mDivider != null && mDivider.getIntrinsicHeight() > 0) {
            mDividerHeight = mDivider.getIntrinsicHeight();
        }
    }

    /**
     * 自定义分割线
     *
     * @param orientation   列表方向
     * @param dividerHeight 分割线高度(px)
     * @param dividerColor  分割线颜色(颜色值, 不是资源id)
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        // Used as pixels with no conversion; convert dp first, for example with
        // DisplayUtil.dip2px.
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // set overwrites all four sides, so only the bottom or right edge gets the gap, and the
        // last item gets one too.
        super.getItemOffsets(outRect, view, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The method name describes the line's shape: a vertical list gets horizontal lines.
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    /**
     * 纵向列表: 每个条目下方一条横线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The line spans the RecyclerView's width inside its padding, not the child's width. For
        // example, a width of 1080 with 16px padding on each side draws from 16 to 1064.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's bottom margin, inside the strip getItemOffsets
            // reserved. For example, a child bottom of 200, a margin of 0 and a height of 2 give a
            // rectangle from 200 to 202.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + mDividerHeight;
            drawDivider(canvas, left, top, right, bottom);
        }
    }

    /**
     * 横向列表: 每个条目右侧一条竖线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirror of drawHorizontal: the line starts after the child's right margin and spans
            // the parent's padded height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + mDividerHeight;
            drawDivider(canvas, left, top, right, bottom);
        }
    }

    private void drawDivider(Canvas canvas, int left, int top, int right, int bottom) {
        // Each constructor sets only one of mDivider and mPaint, so one branch paints at most;
        // when both are null nothing is drawn.
        if (mDivider != null) {
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        if (mPaint != null) {
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
