/*
 * Formats decimal strings by dropping trailing zeros after the point.
 */
package com.base.util;

import android.text.TextUtils;

public class MathUtil {

    /**
     * 过滤小数末尾多余的0及小数点
     * @param value 2.000 | 2.100
     * @return 去除多余的0输出(2 | 2.1)
     */
    public static String subZeroAndDot(String value) {
        if (!TextUtils.isEmpty(value)) {
            // Only a dot after the first character triggers trimming: "2.100" gives "2.1", "2.000"
            // gives "2", and "100" is left as is.
            if (value.indexOf(".") > 0) {
                value = value.replaceAll("0+?$", "");
                value = value.replaceAll("[.]$", "");
            }
        }
        return value;
    }
}
