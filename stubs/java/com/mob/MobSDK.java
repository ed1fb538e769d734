/*
 * Stand-in for MobSDK (com.mob.sdk:MobSDK), which no registry serves here.
 * Only the member the app calls; there is no Mob service behind it.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    /**
     * Registers the app key and secret with the Mob service; with no service here nothing is sent.
     */
    public static void init(Context context, String appKey, String appSecret) {
    }
}
