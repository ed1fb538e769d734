/*
 * Static debug logging that hands tag and message straight to android.util.Log.
 */
package com.base.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** 调试日志 */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
