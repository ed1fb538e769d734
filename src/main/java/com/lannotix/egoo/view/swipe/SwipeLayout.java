/*
 * Lets a row slide its last child, the surface, to the left with a finger to reveal its first
 * child, the bottom view, and reports moves between Close, Middle and Open to listeners. Touches
 * pass through a GestureDetector for double taps and then to a ViewDragHelper, whose callback
 * clamps the surface between 0 and -dragDistance, records surfaceLeft and derives the status from
 * it. onLayout takes dragDistance from the bottom view's measured width and places the surface at
 * surfaceLeft. So open(false) and close(false) only set the offset and status and request a
 * layout, while smooth moves post settleRunnable each animation frame until the helper stops
 * settling.
 */
package com.lannotix.egoo.view.swipe;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑布局
 * The last child is the surface, the first child the bottom view. Dragging the surface to the
 * left reveals the bottom view on the right, as far as the bottom view is wide. In LayDown mode
 * the bottom view lies still under the surface; in PullOut mode it is pulled in beside it.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Middle covers every offset strictly between closed and fully open, including while the
     * surface settles after release.
     */
    public enum Status {
        Close, Open, Middle
    }

    private ViewDragHelper dragHelper;
    private GestureDetector gestureDetector;
    private ShowMode showMode = ShowMode.PullOut;
    private Status status = Status.Close;
    /**
     * Left edge of the surface: 0 closed, -dragDistance open.
     */
    private int surfaceLeft;
    /**
     * Width the surface can travel, taken from the bottom view's measured width on each layout; it
     * is 0 until the first layout with two children, and while it is 0, open and close jump
     * instead of sliding.
     */
    private int dragDistance;
    /**
     * Called in the order added; duplicates are not filtered, so a listener added twice is called
     * twice.
     */
    private List<SwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Instance field initializers, dragCallback among them, run after super() and before this
        // line, so the callback passed here is already set.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector keep tracking the gesture, which it
                // needs to recognise a double tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Both rectangles are in this layout's coordinates, so onSurface is false when a
                // half-open row is double-tapped on the exposed bottom view.
                if (doubleClickListener != null) {
                    View surface = getSurfaceView();
                    boolean onSurface = false;
                    if (surface != null) {
                        Rect rect = new Rect();
                        surface.getHitRect(rect);
                        onSurface = rect.contains((int) e.getX(), (int) e.getY());
                    }
                    doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
                }
                return true;
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
        // Relayout is needed because layoutBottom places the bottom view differently in each mode.
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public Status getOpenStatus() {
        return status;
    }

    /**
     * @param smooth slide over, or jump open at once
     */
    public void open(boolean smooth) {
        View surface = getSurfaceView();
        // Slides only once this layout has been laid out and the surface has room to move;
        // otherwise the target offset and status are stored, and the next onLayout places the
        // surface.
        if (smooth && surface != null && dragDistance > 0 && ViewCompat.isLaidOut(this)) {
            // smoothSlideViewTo returns false when the surface already sits at the target, and
            // then no frames are posted.
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft() - dragDistance, surface.getTop())) {
                startSettling();
            }
        } else {
            // Aborting first keeps a slide in progress from moving the surface after the jump.
            dragHelper.abort();
            surfaceLeft = -dragDistance;
            setStatus(Status.Open);
            requestLayout();
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (smooth && surface != null && dragDistance > 0 && ViewCompat.isLaidOut(this)) {
            if (dragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
                startSettling();
            }
        } else {
            dragHelper.abort();
            surfaceLeft = 0;
            setStatus(Status.Close);
            requestLayout();
        }
    }

    private View getSurfaceView() {
        // The last child is drawn on top; with a single child it is the surface and getBottomView
        // returns null.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the detector before normal dispatch, so double taps are seen even
        // when a child consumes the touches.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a bottom view, or when disabled, the row handles touches like a plain
        // FrameLayout.
        if (!isEnabled() || getBottomView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returns true only once the helper starts dragging, so taps still reach the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the final up.
        return true;
    }

    /**
     * Moves the surface on, frame by frame, until it has slid into place.
     */
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // continueSettling moves the view one step and returns true while it has not arrived;
            // false ends the chain of posts.
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeLayout.this, this);
            }
        }
    };

    private void startSettling() {
        // Removing first keeps a single chain running when a new settle starts while an old one is
        // pending.
        removeCallbacks(settleRunnable);
        ViewCompat.postOnAnimation(this, settleRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (surface == null || bottomView == null) {
            return;
        }
        // With a bottom view 120 px wide, the open surface sits at paddingLeft - 120.
        dragDistance = bottomView.getMeasuredWidth();
        // Open and Close hold their place; a drag in between keeps its offset.
        if (status == Status.Open) {
            surfaceLeft = -dragDistance;
        } else if (status == Status.Close) {
            surfaceLeft = 0;
        } else {
            // Clamps a Middle offset to the new range: if dragDistance shrinks from 120 to 80, an
            // offset of -100 becomes -80.
            surfaceLeft = Math.max(-dragDistance, Math.min(0, surfaceLeft));
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        surface.layout(paddingLeft + surfaceLeft, paddingTop,
                paddingLeft + surfaceLeft + surface.getMeasuredWidth(), paddingTop + surface.getMeasuredHeight());
        // Runs after the surface is placed because PullOut reads surface.getRight().
        layoutBottom(bottomView, surface);
    }

    private void layoutBottom(View bottomView, View surface) {
        int bottomLeft;
        if (showMode == ShowMode.PullOut) {
            // The bottom view's left edge follows the surface's right edge: a 420 px surface
            // opened by 120 ends at 300, so the bottom view spans 300 to 420.
            bottomLeft = surface.getRight();
        } else {
            // Pinned to the right edge inside the padding, whatever the surface does.
            bottomLeft = getWidth() - getPaddingRight() - bottomView.getMeasuredWidth();
        }
        int top = getPaddingTop();
        bottomView.layout(bottomLeft, top, bottomLeft + bottomView.getMeasuredWidth(),
                top + bottomView.getMeasuredHeight());
    }

    /**
     * Fires callbacks only on a change: onStartOpen when leaving Close, whether to Middle or
     * straight to Open, then onOpen or onClose on reaching an end; moves from Middle to Middle
     * fire nothing.
     */
    private void setStatus(Status newStatus) {
        Status old = status;
        if (old == newStatus) {
            return;
        }
        status = newStatus;
        // Iterating a copy lets a listener add listeners during a callback without a
        // ConcurrentModificationException.
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (old == Status.Close) {
            for (SwipeListener l : listeners) {
                l.onStartOpen(this);
            }
        }
        if (newStatus == Status.Open) {
            for (SwipeListener l : listeners) {
                l.onOpen(this);
            }
        } else if (newStatus == Status.Close) {
            for (SwipeListener l : listeners) {
                l.onClose(this);
            }
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed, and only when there is a bottom view to reveal.
            return child == getSurfaceView() && getBottomView() != null;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // The helper uses this range for its horizontal slop check and for settle timing.
            return dragDistance;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With padding 0 and dragDistance 120, a requested left of -150 becomes -120 and a
            // requested left of 30 becomes 0.
            int min = getPaddingLeft() - dragDistance;
            int max = getPaddingLeft();
            return Math.max(min, Math.min(max, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeping the current top locks the surface vertically.
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // the list must not take the gesture over while the row is dragged
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Stored relative to the padding, the same way onLayout uses it, so a relayout keeps
            // the dragged position.
            surfaceLeft = left - getPaddingLeft();
            View bottomView = getBottomView();
            if (bottomView != null && showMode == ShowMode.PullOut) {
                // In PullOut the bottom view is placed again on every move so it stays attached to
                // the surface; in LayDown it stays put.
                layoutBottom(bottomView, changedView);
            }
            // Only the exact ends count as Close and Open; the clamp makes both reachable.
            if (surfaceLeft == 0) {
                setStatus(Status.Close);
            } else if (surfaceLeft == -dragDistance) {
                setStatus(Status.Open);
            } else {
                setStatus(Status.Middle);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float minVelocity = dragHelper.getMinVelocity();
            boolean open;
            // A fling faster than the helper's minimum velocity decides first: leftward opens and
            // rightward closes.
            if (xvel < -minVelocity) {
                open = true;
            } else if (xvel > minVelocity) {
                open = false;
            } else {
                // Otherwise the position decides, using integer division: with dragDistance 121
                // the half is 60, so -61 opens and -60 closes.
                open = surfaceLeft < -dragDistance / 2;
            }
            int finalLeft = getPaddingLeft() + (open ? -dragDistance : 0);
            // settleCapturedViewAt returns false when the surface is already at finalLeft, and
            // then no frames are posted.
            if (dragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop())) {
                startSettling();
            }
        }
    };

    /**
     * 侧滑状态监听
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        /**
         * surface is true when the second tap fell inside the surface's current bounds.
         */
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }
}
