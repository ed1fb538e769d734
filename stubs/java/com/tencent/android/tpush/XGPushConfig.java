/*
 * Stand-in for Tencent XG push (com.tencent.xinge:xinge), which no registry serves here.
 * Only the members the app calls; there is no push service, nor any vendor push, behind it.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /**
     * Xiaomi push app id; no vendor push here.
     */
    public static void setMiPushAppId(Context context, String appId) {
    }

    /**
     * Xiaomi push app key; no vendor push here.
     */
    public static void setMiPushAppKey(Context context, String appKey) {
    }

    /**
     * Turns vendor (Xiaomi, Huawei...) push channels on or off; no vendor push here.
     */
    public static void enableOtherPush(Context context, boolean enable) {
    }
}
