package com.lannotix.egoo.utils;

/**
 * 数字工具
 */
public class DigitUtils {

    /**
     * 去掉小数点后多余的0: "12.50" -> "12.5", "12.00" -> "12", "120" stays "120".
     */
    public static String removeAfterDecimalsZero(String number) {
        // Without a point, trailing zeros are part of the value, so the regexes must not run.
        if (number.indexOf(".") < 0) {
            return number;
        }
        // 去掉末尾的0，再去掉末尾的小数点
        number = number.replaceAll("0+$", "");
        number = number.replaceAll("[.]$", "");
        return number;
    }
}
