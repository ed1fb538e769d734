/*
 * Converts dp to pixels using the screen density and adds 0.5 before truncating: 10dp at density
 * 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.base.view.util;

import android.content.Context;

/**
 * 尺寸转换工具
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * dip 转 px, 四舍五入
     */
    public static int dip2px(float dipValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
