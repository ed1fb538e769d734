/*
 * Stand-in for lib_zxing (cn.yipianfengye.android:zxing-library), which no registry serves here.
 * Only the member the app calls.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

    /**
     * Reads the screen size for the scanner screen. The stand-in has no scanner screen (the app
     * only makes QR images, see CodeUtils), so there is nothing to set up.
     */
    public static void initDisplayOpinion(Context context) {
    }
}
