/*
 * Stand-in for Tencent MTA statistics (com.tencent.mta:mta-sdk), which no registry serves here.
 * Only the members the app calls; there is no statistics service behind it, so events are not
 * sent anywhere (they are logged when StatConfig's debug is on).
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    /**
     * Page statistics would hook the activity lifecycle; with no service here nothing is tracked.
     */
    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "event " + eventId + " " + properties);
        }
    }
}
