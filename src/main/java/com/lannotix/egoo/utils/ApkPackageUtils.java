/*
 * Reads the app's own version code and version name from the package manager. Each method looks up
 * the package by the context's own name with no extra flags. If the lookup throws
 * NameNotFoundException, the stack trace is printed and the method returns its default: 0 for the
 * code and "" for the name.
 */
package com.lannotix.egoo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class ApkPackageUtils {

    /**
     * 获取版本号 (versionCode); 0 when the package info cannot be read
     */
    public static int versionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本名 (versionName), e.g. "1.0.0"; "" when the package info cannot be read
     */
    public static String versionName(Context context) {
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
