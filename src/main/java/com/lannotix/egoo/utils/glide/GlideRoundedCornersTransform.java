/*
 * Glide bitmap transformation that centre-crops the image to the requested size, then paints the
 * crop through a BitmapShader as a rounded rectangle onto a pooled ARGB_8888 bitmap. With TOP, the
 * lower part is painted again as a plain rectangle, so only the top two corners stay round.
 * equals, hashCode and updateDiskCacheKey are all built from the radius and the corner type, so
 * Glide treats two instances with the same pair as the same transformation when it caches results.
 */
package com.lannotix.egoo.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角图片: centre-crops the image to the target size and rounds its corners by radius px, all
 * four (ALL) or only the top two (TOP).
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {

    /**
     * The ID feeds both hashCode and the disk cache key; changing it gives new keys, so results
     * cached under the old ones are no longer found.
     */
    private static final String ID = "com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private float radius;
    private CornerType cornerType;

    public enum CornerType {
        ALL,
        TOP
    }

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop fills outWidth x outHeight and returns toTransform itself when it already has
        // that size; the check before pool.put depends on this.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with hasAlpha set, so the cut-off corners stay transparent instead of filled.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With CLAMP, the shader paints each source pixel at its own position, and result has the
        // same size as source, so the rounded rectangle shows the crop unscaled.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // The top edge of the plain rectangle is radius px down, capped at height; for example,
        // with radius 20 and height 100, rows 20 to 100 are painted square over the bottom
        // corners, while the top 20 rows keep their curve.
        if (cornerType == CornerType.TOP) {
            // 下半部分画直角，盖住底部的两个圆角
            canvas.drawRect(new RectF(0, Math.min(radius, height), width, height), paint);
        }
        // Detaches result from the canvas before it is handed back.
        canvas.setBitmap(null);
        // The intermediate crop goes back to the pool only when centerCrop made a new bitmap;
        // toTransform is not put into the pool here.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideRoundedCornersTransform) {
            GlideRoundedCornersTransform other = (GlideRoundedCornersTransform) o;
            return radius == other.radius && cornerType == other.cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal instances give equal hashes.
        return ID.hashCode() + 31 * Float.floatToIntBits(radius) + 17 * cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the radius as 4 float bytes and then the ordinal as 4 int bytes, which fills the
        // 8-byte buffer exactly.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(radius).putInt(cornerType.ordinal()).array());
    }
}
