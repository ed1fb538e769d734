/*
 * Switch drawn as a rounded track with a white knob. fraction, from 0 to 1, places the knob and
 * blends the track from the off colour to the on colour. setOpened jumps straight to 0 or 1, while
 * toggleSwitch animates fraction from where it is to the target over 200 ms. With a listener set,
 * a tap only calls toggleToOn or toggleToOff, and nothing moves until toggleSwitch or setOpened is
 * called; without one, a tap toggles at once.
 */
package com.lannotix.egoo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lannotix.egoo.R;

/**
 * 开关按钮
 * A tap asks the listener to turn the switch on or off; the listener confirms with
 * toggleSwitch, which slides the knob over. Without a listener a tap switches directly.
 */
public class SwitchView extends View {

    private static final long ANIM_DURATION = 200;

    /**
     * This is the target state: during an animation it already holds the new value while fraction
     * is still moving.
     */
    private boolean opened;
    /**
     * Knob position: 0 off (left), 1 on (right).
     */
    private float fraction;
    private ValueAnimator animator;
    private Paint paint;
    private RectF rect = new RectF();
    private int onColor;
    private int offColor;
    private OnStateChangedListener onStateChangedListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        onColor = ContextCompat.getColor(context, R.color.c_F42121);
        offColor = ContextCompat.getColor(context, R.color.c_B0B0B0);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (onStateChangedListener != null) {
            // Because opened is the target, a tap during an animation asks for the opposite of
            // where the knob is heading.
            if (opened) {
                onStateChangedListener.toggleToOff(this);
            } else {
                onStateChangedListener.toggleToOn(this);
            }
        } else {
            toggleSwitch(!opened);
        }
        // Calling super still runs any click listener and sends the usual click sound and
        // accessibility event.
        return super.performClick();
    }

    /**
     * 直接设置开关状态，无动画
     */
    public void setOpened(boolean opened) {
        // Any animation is stopped first so its updates cannot overwrite the fraction set here.
        cancelAnim();
        this.opened = opened;
        fraction = opened ? 1f : 0f;
        invalidate();
    }

    /**
     * 切换开关状态，带动画
     */
    public void toggleSwitch(boolean open) {
        // Returns early if the switch is already in that state and not moving. If an animation
        // toward the same state is running, it restarts from the current fraction and ends in the
        // same place.
        if (open == opened && animator == null) {
            return;
        }
        cancelAnim();
        opened = open;
        // Starting from the current fraction means that reversing halfway slides back from the
        // middle instead of jumping.
        animator = ValueAnimator.ofFloat(fraction, open ? 1f : 0f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    private void cancelAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 by 30 dp, the same 5:3 shape the track is drawn in.
        setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec), resolveSize(dp(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track of width 5:3, centred in the view
        float height = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) * 3f / 5f);
        // For example, a 50 by 30 view with no padding gives height = min(30, 50 * 3 / 5) = 30 and
        // width 50.
        float width = height * 5f / 3f;
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        float radius = height / 2f;
        rect.set(left, top, left + width, top + height);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(offColor, onColor, fraction));
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is inset by height / 15: on a track 30 high that is 2, giving a knob radius of
        // 13. Its centre moves from left + 15 (off) to left + 35 (on) as fraction goes from 0 to
        // 1.
        float inset = height / 15f;
        float knobRadius = radius - inset;
        float knobX = left + radius + (width - height) * fraction;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, top + radius, knobRadius, paint);
    }

    /**
     * Blends each ARGB channel linearly; f = 0.5 gives the midpoint of the two colours.
     */
    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
