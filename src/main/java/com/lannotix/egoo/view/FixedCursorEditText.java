/*
 * Edit text that draws its own hint, right-aligned, in place of the framework's. The constructor
 * keeps the XML hint and replaces it with an empty one so the framework draws nothing. onDraw then
 * paints the kept hint at the right padding edge, centered vertically, while the text is empty.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lannotix.egoo.R;

/**
 * description: 右对齐，光标也是对齐的
 */

public class FixedCursorEditText extends AppCompatEditText {

    private int lastHintColor;
    private Paint hintPaint;
    private CharSequence hintText;

    public FixedCursorEditText(Context context) {
        this(context, null);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public FixedCursorEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHintPaint(context, attrs, defStyle);
    }

    private void initHintPaint(Context context, AttributeSet attrs, int defStyle) {
        hintText = getHint();
        // The hint is captured only here. A hint set later through setHint is drawn by the
        // framework in its usual position.
        setHint("");

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Uses the text size at construction time; later size changes are not copied to this
        // paint.
        hintPaint.setTextSize(getTextSize());
        hintPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(hintText) && TextUtils.isEmpty(getText())) {
            canvas.save();

            ColorStateList colorList = getHintTextColors();
            if (colorList != null) {
                int currentColor = colorList.getColorForState(getDrawableState(), 0);
                // Caches the last color so the paint is only changed when the drawable state picks
                // a different color.
                if (currentColor != lastHintColor) {
                    lastHintColor = currentColor;
                    hintPaint.setColor(currentColor);
                }
            }

            Paint.FontMetricsInt fontMetrics = hintPaint.getFontMetricsInt();
            // Centers the font box vertically. With height 100, top -30 and bottom 8: (100 - 8 -
            // 30) / 2 + 30 = 61.
            int baseline = (this.getHeight() - fontMetrics.bottom + fontMetrics.top) / 2 -
                    fontMetrics.top;
            // With RIGHT alignment, x is the text's right end: the view width minus right padding,
            // plus scrollX to offset the canvas scroll.
            canvas.drawText(hintText, 0, hintText.length(), this.getWidth()
                    - this.getPaddingRight() + this.getScrollX(), baseline, hintPaint);

            canvas.restore();
        }
    }
}
