/*
 * Stand-in for Tencent MTA statistics (com.tencent.mta:mta-sdk), which no registry serves here.
 * Only the members the app calls; there is no statistics service behind it.
 */
package com.tencent.stat;

public class StatConfig {
    private static boolean debugEnable;

    /**
     * With debug on, StatService logs each event it is given.
     */
    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    static boolean isDebugEnable() {
        return debugEnable;
    }
}
