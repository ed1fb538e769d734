package com.lannotix.egoo.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannotix.egoo.view.ShareView;

/**
 * Glide 图片加载
 */
public class GlideUtils {

    /**
     * Loads url into imageView with the given options (placeholder, error image, transform).
     * Nothing is loaded when the context is not valid for Glide, and the view keeps its image.
     */
    public static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        if (isValidContextForGlide(context)) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    /**
     * Returns false for null, or for an Activity that is finishing or destroyed, where Glide.with
     * would throw. The check is ShareView's.
     */
    public static boolean isValidContextForGlide(final Context context) {
        return ShareView.isValidContextForGlide(context);
    }
}
