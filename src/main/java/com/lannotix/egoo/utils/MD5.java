package com.lannotix.egoo.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public final class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    private MD5() {
    }

    /**
     * MD5 of buffer as 32 lower-case hex digits, e.g. "123456".getBytes() ->
     * "e10adc3949ba59abbe56e057f20f883e". null if MD5 is not available.
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            byte[] md = digest.digest();
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
