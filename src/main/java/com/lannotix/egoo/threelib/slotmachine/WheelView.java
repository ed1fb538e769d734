package com.lannotix.egoo.threelib.slotmachine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 老虎机滚轴
 * The items stand in an endless loop, one row each, and numberOfVisibleItems rows fill the
 * height. scroll turns the reel (rows move up) by about the distance given and slows down to
 * stop with a row exactly in the middle; the listener then gets that row's item index.
 * The index is known from the distance: with offset the rows passed so far, row height h and n
 * items, the middle item after a scroll of d is
 * (round((offset + d) / h) + numberOfVisibleItems / 2) mod n.
 */
public class WheelView extends View {

    private List<ISlotMachineItem> slotItems = new ArrayList<>();
    private int numberOfVisibleItems = 3;
    /**
     * Distance turned so far, px; the top row is item (int) (offset / rowHeight) mod n.
     */
    private float offset;
    private ValueAnimator scrollAnimator;
    private OnScrollFinishedListener scrollFinishedListener;
    /**
     * Views of recently drawn items, by item index.
     */
    private LruCache<Integer, View> itemViews = new LruCache<>(16);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A spin under way goes on over the new items.
     */
    public void setSlotItems(List<ISlotMachineItem> items) {
        slotItems = items != null ? items : new ArrayList<ISlotMachineItem>();
        itemViews.evictAll();
        requestLayout();
        invalidate();
    }

    public void setNumberOfVisibleItems(int count) {
        if (count > 0) {
            numberOfVisibleItems = count;
            itemViews = new LruCache<>(Math.max(16, count * 3));
            requestLayout();
            invalidate();
        }
    }

    public void setScrollFinishedListener(OnScrollFinishedListener listener) {
        this.scrollFinishedListener = listener;
    }

    /**
     * 滚动
     *
     * @param distance px to turn; the stop is moved to the nearest whole row
     * @param duration ms
     */
    public void scroll(int distance, int duration) {
        stopScroll();
        float rowHeight = getRowHeight();
        final float target = rowHeight > 0 ? Math.round((offset + distance) / rowHeight) * rowHeight
                : offset + distance;
        scrollAnimator = ValueAnimator.ofFloat(offset, target);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setInterpolator(new DecelerateInterpolator(2f));
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                offset = target;
                scrollAnimator = null;
                invalidate();
                if (scrollFinishedListener != null && !slotItems.isEmpty()) {
                    scrollFinishedListener.onWheelFinishedScrolling(getCenterItem());
                }
            }
        });
        scrollAnimator.start();
    }

    private void stopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * Index of the item in the middle row.
     */
    private int getCenterItem() {
        float rowHeight = getRowHeight();
        int top = rowHeight > 0 ? Math.round(offset / rowHeight) : 0;
        return mod(top + numberOfVisibleItems / 2, slotItems.size());
    }

    private float getRowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) numberOfVisibleItems;
    }

    private static int mod(long value, int n) {
        int m = (int) (value % n);
        return m < 0 ? m + n : m;
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = slotItems.get(index).getView();
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && !slotItems.isEmpty()) {
            // wrap: as many rows as are visible, each as high as the first item wants
            View first = getItemView(0);
            first.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = resolveSize(first.getMeasuredHeight() * numberOfVisibleItems
                    + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = slotItems.size();
        float rowHeight = getRowHeight();
        if (n == 0 || rowHeight <= 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int rowPx = (int) Math.ceil(rowHeight);
        long firstRow = (long) Math.floor(offset / rowHeight);
        float y = getPaddingTop() + firstRow * rowHeight - offset;

        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        for (long row = firstRow; row <= firstRow + numberOfVisibleItems; row++) {
            View view = getItemView(mod(row, n));
            if (view.getMeasuredWidth() != width || view.getMeasuredHeight() != rowPx) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(rowPx, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, rowPx);
            }
            canvas.save();
            canvas.translate(getPaddingLeft(), y);
            view.draw(canvas);
            canvas.restore();
            y += rowHeight;
        }
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    public interface OnScrollFinishedListener {
        void onWheelFinishedScrolling(int wheelNumber);
    }
}
