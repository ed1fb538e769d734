package com.lannotix.egoo.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的文字标签: draws the spanned text in textColor on a rounded rectangle of bgColor.
 * radius (px) is both the corner radius and the space left and right of the text.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    private int mTextColor;
    private int mBgColor;
    private int mRadius;
    /**
     * Width from the last getSize, text plus both paddings
     */
    private int mSize;

    public RadiusBackgroundSpan(int textColor, int bgColor, int radius) {
        mTextColor = textColor;
        mBgColor = bgColor;
        mRadius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        mSize = (int) (paint.measureText(text, start, end) + 2 * mRadius);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        // The paint is shared with the rest of the text, so its colour is put back afterwards.
        int color = paint.getColor();
        paint.setColor(mBgColor);
        paint.setAntiAlias(true);
        RectF rect = new RectF(x, y + paint.ascent(), x + mSize, y + paint.descent());
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + mRadius, y, paint);
        paint.setColor(color);
    }
}
