package com.base.view.finishclose;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动关闭Activity: 从屏幕左边缘向右拖动页面, 松手时超过三分之一宽度(或快速向右滑)就关闭Activity,
 * 否则页面弹回.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fraction of the width the page must be dragged before a release closes the activity.
     */
    private static final float FINISH_FRACTION = 1 / 3f;
    /**
     * A release faster than this (px/s) to the right closes the activity at any distance.
     */
    private static final float FINISH_VELOCITY = 1000f;

    private Activity mActivity;
    /**
     * The window's original root view, moved into this layout by attachToActivity.
     */
    private View mContentView;
    private ViewDragHelper mDragHelper;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 绑定到Activity: 本布局插入到DecorView和它原来的子View之间, 原来的页面成为被拖动的View.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The dragged page gets the window background, so it stays opaque while it moves.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts at the left edge moves the page (see onEdgeDragStarted), so
            // horizontal scrolling inside the page keeps working.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mContentView != null) {
                mDragHelper.captureChildView(mContentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The page only moves to the right, and no further than the width.
            return Math.min(Math.max(left, 0), getWidth());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean finish = xvel > FINISH_VELOCITY || releasedChild.getLeft() > width * FINISH_FRACTION;
            mDragHelper.settleCapturedViewAt(finish ? width : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Once the page has slid fully out, the activity closes without another animation.
            if (left >= getWidth() && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }
}
