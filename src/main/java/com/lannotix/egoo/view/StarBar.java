/*
 * Five-star rating bar. A mark from 0 to 5 decides how much of each star is painted over the empty
 * star shape, by clipping the fill to a share of the star's width. setStarMark rounds and clamps
 * every mark, whether it is set in code or derived from a touch position, and onTouchEvent calls
 * the listener only when the stored mark changes. Stars are 20dp squares 4dp apart, and the
 * measured size fits them plus padding.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lannotix.egoo.R;

/**
 * 评分星星
 * Draws five stars filled up to the mark. Touching or dragging across the bar sets the mark and
 * reports it. With integer marks on, a mark is rounded up to whole stars; otherwise it keeps one
 * decimal and the last star is filled in part.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private int starSize;
    private int starSpacing;
    /**
     * After setStarMark this is always between 0 and 5: a whole number when integerMark is on,
     * otherwise rounded to one decimal.
     */
    private float starMark;
    private boolean integerMark;
    private Paint emptyPaint;
    private Paint fillPaint;
    private Path starPath = new Path();
    private OnStarChangeListener onStarChangeListener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = dp(20);
        starSpacing = dp(4);

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.c_EFEEED));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.c_FAA707));
    }

    /**
     * 是否只允许整颗星
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
        // The current mark is reapplied so it is rounded under the new rule; for example, 2.3
        // becomes 3 when integer marks are turned on.
        setStarMark(starMark);
    }

    /**
     * 设置分数, kept between 0 and five stars.
     */
    public void setStarMark(float mark) {
        if (integerMark) {
            // Rounds up, so 2.1 becomes 3 and 0 stays 0.
            starMark = (float) Math.ceil(mark);
        } else {
            // Rounds to one decimal: 2.34 becomes 23.4, then 23, then 2.3.
            starMark = Math.round(mark * 10) / 10f;
        }
        // Clamping after rounding keeps the result in range, even for touches past the last star.
        if (starMark > STAR_COUNT) {
            starMark = STAR_COUNT;
        }
        if (starMark < 0) {
            starMark = 0;
        }
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = starSize * STAR_COUNT + starSpacing * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top);
            canvas.drawPath(starPath, emptyPaint);

            // This is the share of star i to fill. With mark 2.3, stars 0 and 1 get 1, star 2 gets
            // 0.3 (its left 30% clipped in), and stars 3 and 4 get negative values and stay empty.
            float fill = Math.min(1f, starMark - i);
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Maps the touch to a mark. At density 1 a star plus its gap is 24 px: x = 50
                // gives index 2 and (50 - 48) / 20 = 0.1, so mark 2.1. x = 70 lies in the gap
                // after star 2 and is capped to 3.0. A touch left of the padding gives a negative
                // mark, which is clamped to 0.
                int index = (int) Math.floor(x / (starSize + starSpacing));
                float mark = index + Math.min(1f, (x - index * (starSize + starSpacing)) / starSize);
                // Comparing with the old mark means a drag that stays within one rounded step does
                // not call the listener again.
                float old = starMark;
                setStarMark(mark);
                if (starMark != old && onStarChangeListener != null) {
                    onStarChangeListener.onStarChange(starMark);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    // On the first touch, the parent is told not to intercept, so a scrolling
                    // parent cannot take over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Five-pointed star inside the square at (left, top).
     */
    private void buildStar(float left, float top) {
        float r = starSize / 2f;
        float cx = left + r;
        float cy = top + r;
        // The inner corners lie at 0.4 of the outer radius.
        float inner = r * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up at -90 degrees and alternating
            // between outer tips (even i) and inner corners (odd i).
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = (i % 2 == 0) ? r : inner;
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }
}
