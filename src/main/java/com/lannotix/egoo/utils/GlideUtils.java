package com.lannotix.egoo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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
     * would throw. Contexts that are not Activities always pass.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed() exists only from API 17
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }
}
