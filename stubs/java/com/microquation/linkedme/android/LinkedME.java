/*
 * Stand-in for the LinkedME deep-link SDK (com.microquation:linkedme-android-sdk), which no
 * registry serves here. Only the members the app calls; there is no LinkedME server behind it.
 */
package com.microquation.linkedme.android;

import android.content.Context;

/**
 * Holds the SDK settings. The deep-link screen (the handle activity) is reached by starting it
 * with a LinkProperties extra "lmLinkProperties".
 */
public class LinkedME {
    private static LinkedME instance;

    private boolean immediate;
    private String handleActivity;

    public static LinkedME getInstance(Context context) {
        return getInstance();
    }

    public static LinkedME getInstance() {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    /**
     * Whether a pending deep link is handed to the handle activity at once.
     */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /**
     * Class name of the activity that receives deep links.
     */
    public void setHandleActivity(String handleActivity) {
        this.handleActivity = handleActivity;
    }
}
