package com.lannotix.egoo.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆形图片加边框: crops the image to a circle, as big as the smaller side of the target, and
 * draws a ring of borderWidth px in borderColor along its edge.
 */
public class GlideCircleTransformWithBorder extends BitmapTransformation {

    private static final String ID = "com.lannotix.egoo.utils.glide.GlideCircleTransformWithBorder";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private float borderWidth;
    private int borderColor;
    private Paint borderPaint;

    public GlideCircleTransformWithBorder(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth > 0) {
            // circleCrop gives a square bitmap with the circle filling it; the stroke is centred
            // on its line, so the radius is reduced by half the width to keep the ring inside.
            Canvas canvas = new Canvas(circle);
            float r = circle.getWidth() / 2f;
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
            canvas.setBitmap(null);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideCircleTransformWithBorder) {
            GlideCircleTransformWithBorder other = (GlideCircleTransformWithBorder) o;
            return borderWidth == other.borderWidth && borderColor == other.borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * Float.floatToIntBits(borderWidth) + 17 * borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }
}
