/*
 * Six-digit password entry built on an edit text. Input is limited to six numeric characters and
 * the text itself is never painted; onDraw draws a row of six square boxes with a dot in each
 * filled one instead. A text watcher redraws on every change and hands the whole string to
 * OnFullListener once the length reaches six. Error shakes the view and empties it, which the
 * watcher sees as a change to length zero.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.lannotix.egoo.R;

/**
 * 6位支付密码输入框
 * Digits are typed into this edit text, which draws one box per digit and a dot for each digit
 * entered instead of the text. When the sixth digit is entered the listener gets the whole
 * password.
 */
public class PinInputView extends AppCompatEditText {

    private static final int PIN_LENGTH = 6;

    private Paint borderPaint;
    private Paint dotPaint;
    private RectF rect = new RectF();
    private OnFullListener onFullListener;

    public PinInputView(Context context) {
        this(context, null);
    }

    public PinInputView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public PinInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter makes six the maximum, so the watcher's full check fires exactly when
        // the sixth digit arrives.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        // The background is removed so that the drawn boxes are what shows.
        setBackgroundDrawable(null);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.c_B0B0B0));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.c_333333));

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // An equality test is enough because the filter caps the length at six. Clearing
                // the text to zero redraws but never calls the listener.
                if (s.length() == PIN_LENGTH && onFullListener != null) {
                    onFullListener.OnFull(s.toString());
                }
            }
        });
    }

    public void setOnFullListener(OnFullListener listener) {
        this.onFullListener = listener;
    }

    /**
     * 清空输入
     */
    public void ClearInput() {
        setText("");
    }

    /**
     * 输入错误: shakes the boxes and clears them for a new entry.
     */
    public void Error() {
        // The view moves from 0 to 8dp, and CycleInterpolator(3) turns that into three
        // back-and-forth swings within 400 ms.
        TranslateAnimation shake = new TranslateAnimation(0, dp(8), 0, 0);
        shake.setDuration(400);
        shake.setInterpolator(new CycleInterpolator(3));
        startAnimation(shake);
        // The text is cleared at once, not after the shake, so the dots vanish while the boxes are
        // still moving.
        ClearInput();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width given, each box gets 48dp, so the row is 288dp wide.
            width = dp(48) * PIN_LENGTH;
        }
        // Square boxes: the height follows the width of one box.
        int boxHeight = (width - getPaddingLeft() - getPaddingRight()) / PIN_LENGTH;
        // For example, a width of 600 px with no padding gives boxHeight 100, so each box is 100
        // by 100.
        setMeasuredDimension(width,
                resolveSize(boxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text itself is never drawn, only the boxes and one dot per digit.
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float boxWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) PIN_LENGTH;
        float boxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The outer frame is inset by half the stroke width so its 1dp border is not cut off at
        // the view edges.
        float half = borderPaint.getStrokeWidth() / 2;

        rect.set(left + half, top + half, left + boxWidth * PIN_LENGTH - half, top + boxHeight - half);
        canvas.drawRect(rect, borderPaint);
        // Five inner lines at x = left + boxWidth * i split the frame into six boxes.
        for (int i = 1; i < PIN_LENGTH; i++) {
            float x = left + boxWidth * i;
            canvas.drawLine(x, top, x, top + boxHeight, borderPaint);
        }

        int length = getText() == null ? 0 : getText().length();
        // The dot radius is one eighth of the box's smaller side, for example 12.5 px in a 100 px
        // box. One dot is centred in each box, up to the text length.
        float radius = Math.min(boxWidth, boxHeight) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(left + boxWidth * i + boxWidth / 2, top + boxHeight / 2, radius, dotPaint);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnFullListener {
        void OnFull(String pwd);
    }
}
