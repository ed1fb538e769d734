/*
 * Keeps pull-to-refresh but passes a horizontal drag to a child such as a pager. Once a move goes
 * past the touch slop and more sideways than vertically, the rest of that gesture is never
 * intercepted.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Minimum movement in pixels before a drag counts, taken from the platform's scaled
     * configuration.
     */
    private final int touchSlop;

    private boolean intercepting;
    private float downY;
    private float downX;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The flag set on a horizontal drag keeps returning false until the next down, up
                // or cancel event clears it.
                if (intercepting) {
                    return false;
                } else {
                    float y = ev.getY();
                    float x = ev.getX();
                    float xDiff = Math.abs(x - downX);
                    float yDiff = Math.abs(y - downY);
                    // 横向滑动超过阈值时不拦截，交给子视图（如ViewPager）处理
                    if (xDiff > touchSlop && xDiff > yDiff) {
                        intercepting = true;
                        return false;
                    }
                }
        }

        // Down events also reach this line, so the parent's own drag tracking still starts for
        // every gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
