package com.lannotix.egoo.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 无限滚动的列表（老虎机滚轴）
 * The adapter reports an endless count and repeats its data. While the list moves, each visible
 * row is reported with its offset from the centre; when a scroll comes to rest the new state is
 * reported.
 */
public class InfiniteSlideView extends RecyclerView {

    private SlideViewListener slideViewListener;

    public InfiniteSlideView(Context context) {
        this(context, null);
    }

    public InfiniteSlideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfiniteSlideView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSlideViewListener(SlideViewListener listener) {
        this.slideViewListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (slideViewListener == null) {
            return;
        }
        boolean scrolling = getScrollState() != SCROLL_STATE_IDLE;
        float center = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // 0 at the centre, 1 half a list height (or more) away from it
            float childCenter = (child.getTop() + child.getBottom()) / 2f;
            float offset = center > 0 ? Math.min(1f, Math.abs(childCenter - center) / center) : 0f;
            slideViewListener.onChange(child, offset, scrolling);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a stop is reported: scrollToPosition during a fling stops it and lands here.
        if (state == SCROLL_STATE_IDLE && slideViewListener != null) {
            slideViewListener.scrollState(state);
        }
    }
}
