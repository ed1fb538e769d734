/*
 * Draws a rounded rectangle behind the TextView text, chosen by state. In NORMAL it is filled with
 * the main color; in DOWNLOADING the back color fills it and the main color covers the left part
 * up to the shown progress. setProgress stores the clamped target in progress and animates
 * shownProgress toward it, and onDraw reads only shownProgress. setState switches the text color
 * and redraws.
 */
package com.lannotix.egoo.view.progressroundbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.lannotix.egoo.R;

/**
 * 下载进度按钮
 * A round-cornered button. In the normal state it is filled and shows its text; while
 * downloading, the fill grows with the progress (animated) and the text shows the progress.
 */
public class AnimDownloadProgressButton extends AppCompatTextView {

    /**
     * 普通状态
     */
    public static final int NORMAL = 0;
    /**
     * 下载中
     */
    public static final int DOWNLOADING = 1;

    /**
     * Milliseconds for each forward progress step.
     */
    private static final long PROGRESS_ANIM_DURATION = 300;

    private int state = NORMAL;
    /**
     * Last requested target, clamped to 0..100; the progress text reads it.
     */
    private float progress;
    /**
     * Value currently drawn; it trails progress while the animator runs.
     */
    private float shownProgress;
    private ValueAnimator progressAnimator;
    private Paint paint;
    private RectF rect = new RectF();
    private int mainColor;
    private int backColor;
    /**
     * Corner radius of 20dp; onDraw caps it at half the height.
     */
    private float radius;

    public AnimDownloadProgressButton(Context context) {
        this(context, null);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AnimDownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mainColor = ContextCompat.getColor(context, R.color.c_F42121);
        backColor = ContextCompat.getColor(context, R.color.c_EFEEED);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        setGravity(Gravity.CENTER);
        // Minimum height of twice the radius, 40dp, so full corners fit.
        setMinHeight((int) (radius * 2));
        updateTextColor();
    }

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;
            updateTextColor();
            invalidate();
        }
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public CharSequence getCurrentText() {
        return getText();
    }

    /**
     * @param progress 0 to 100
     */
    public void setProgress(int progress) {
        float target = Math.max(0, Math.min(100, progress));
        this.progress = target;
        // Cancels a running animation so that two animators never write shownProgress. The new one
        // starts from wherever the old one stopped: stopped at 55 and heading for 90, it animates
        // from 55 to 90.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (target <= shownProgress) {
            // going back (a new download) shows at once
            shownProgress = target;
            invalidate();
            return;
        }
        progressAnimator = ValueAnimator.ofFloat(shownProgress, target);
        progressAnimator.setDuration(PROGRESS_ANIM_DURATION);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shownProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * Shows the text followed by the progress, e.g. "下载中 42%".
     */
    public void setProgressText(String text, int progress) {
        setProgress(progress);
        // Uses the clamped target, not the animated value, so setProgressText("下载中", 150) shows
        // "下载中 100%".
        setCurrentText(text + " " + (int) this.progress + "%");
    }

    private void updateTextColor() {
        setTextColor(state == DOWNLOADING ? ContextCompat.getColor(getContext(), R.color.c_333333) : Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Capped so that a view shorter than 40dp still draws half-round ends.
        float r = Math.min(radius, getHeight() / 2f);
        rect.set(0, 0, getWidth(), getHeight());
        if (state == DOWNLOADING) {
            paint.setColor(backColor);
            canvas.drawRoundRect(rect, r, r, paint);
            canvas.save();
            // Clips to the progress width, e.g. a width of 200 with shownProgress 42 gives 84px.
            // The left corners stay round and the right edge is cut straight; save and restore
            // keep the clip away from the text.
            canvas.clipRect(0, 0, getWidth() * shownProgress / 100f, getHeight());
            paint.setColor(mainColor);
            canvas.drawRoundRect(rect, r, r, paint);
            canvas.restore();
        } else {
            paint.setColor(mainColor);
            canvas.drawRoundRect(rect, r, r, paint);
        }
        // the text over it
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer updates or invalidates a view that has left the
        // window.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
