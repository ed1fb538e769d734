package com.lannotix.egoo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

/**
 * 尺寸工具
 */
public class SizeHelper {

    /**
     * dp 转 px, not rounded: 6 dp at density 3 gives 18.0
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 屏幕宽度, px
     */
    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度, px
     */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 图片资源的宽高 {width, height} in px as it would be decoded for this screen; the image itself
     * is not loaded. 0 for a dimension that cannot be read.
     */
    public static int[] getImageWidthHeight(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * 底部导航栏高度, px; 0 when the system declares none
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
