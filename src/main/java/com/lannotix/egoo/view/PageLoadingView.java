/*
 * Shows a loading spinner. startAnim runs an endless linear animator from 0 to 360 degrees, and
 * each update stores the angle in degrees and redraws. onDraw turns the outer image by that angle
 * around the view centre, or draws a turning arc on a ring when there is no outer image, then
 * draws the inner image on top without turning it. The outer image decides the measured size, and
 * cancleAnim, which also runs on detach, stops the animator and resets the angle.
 */
package com.lannotix.egoo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lannotix.egoo.R;

/**
 * 页面加载动画
 * The outer image turns round the still inner image. Without images (ids not set) a turning arc
 * round a ring is drawn instead.
 */
public class PageLoadingView extends View {

    private static final int DEFAULT_SIZE_DP = 48;
    /**
     * One full turn takes this many milliseconds, repeated without end.
     */
    private static final long ROUND_DURATION = 1000;

    private Bitmap outBitmap;
    private Bitmap inBitmap;
    private Paint paint;
    private RectF arcRect = new RectF();
    private float degrees;
    private ValueAnimator animator;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bitmap filtering smooths the rotated image, and the round cap gives the fallback arc
        // rounded ends.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setInImageId(int resId) {
        inBitmap = BitmapFactory.decodeResource(getResources(), resId);
        requestLayout();
        invalidate();
    }

    public void setOutImageId(int resId) {
        outBitmap = BitmapFactory.decodeResource(getResources(), resId);
        requestLayout();
        invalidate();
    }

    public void startAnim() {
        // Any running animator is cancelled first, so two animators never write degrees at the
        // same time.
        cancleAnim();
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(ROUND_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void cancleAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting to 0 and redrawing leaves the image upright at rest instead of at the angle
        // where it stopped.
        degrees = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation repeats forever, so it must not outlive the view.
        cancleAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is square: the larger side of the outer image, or 48dp without one, plus
        // padding, then limited by resolveSize to what the parent allows.
        int size = dp(DEFAULT_SIZE_DP);
        if (outBitmap != null) {
            size = Math.max(outBitmap.getWidth(), outBitmap.getHeight());
        }
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        if (outBitmap != null) {
            canvas.save();
            canvas.rotate(degrees, cx, cy);
            canvas.drawBitmap(outBitmap, cx - outBitmap.getWidth() / 2f, cy - outBitmap.getHeight() / 2f, paint);
            canvas.restore();
        } else {
            float stroke = dp(3);
            // The ring radius leaves room for the stroke. For example, 96 px of content with a 6
            // px stroke gives 96 / 2 - 6 = 42. Nothing is drawn if the padding leaves no room.
            float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                    getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - stroke;
            if (radius <= 0) {
                return;
            }
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.c_EFEEED));
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.c_F42121));
            // The arc spans 90 degrees starting at degrees - 90. At 0 it runs from the top (-90)
            // clockwise to the right, and it goes round as the animator advances.
            canvas.drawArc(arcRect, degrees - 90, 90, false, paint);
        }

        if (inBitmap != null) {
            // The inner image is drawn after the restore, so the rotation does not apply to it and
            // it stays still.
            canvas.drawBitmap(inBitmap, cx - inBitmap.getWidth() / 2f, cy - inBitmap.getHeight() / 2f, paint);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
