/*
 * Extends the app bar's scrolling behavior so that a non-touch (fling) nested scroll is stopped
 * once the app bar reaches either edge. Both nested-scroll callbacks let the base behavior move
 * the bar first, then check the resulting offset.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Uses the unconsumed delta, which is what is left after the scrolling view has moved.
        stopNestedScrollAtEdge(dyUnconsumed, abl, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, abl, target, type);
    }

    private void stopNestedScrollAtEdge(int dy, AppBarLayout abl, View target, int type) {
        // Touch scrolls are left alone; only the fling phase is cut off.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int currentOffset = getTopAndBottomOffset();
            // Offset 0 means fully expanded, so a further upward scroll (dy < 0) has nothing left
            // to move.
            if (dy < 0 && currentOffset == 0) {
                ViewCompat.stopNestedScroll(target, type);
            } else if (dy > 0 && currentOffset == -abl.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, type);
            }
        }
    }
}
