/*
 * Stand-in for Tencent TAC (com.tencent.tac:tac-core), which no registry serves here.
 * Only the members the app calls; there is no push service behind it.
 */
package com.tencent.tac;

import android.util.Log;

public class TACApplication {

    /**
     * Binds the push account to the logged-in user. With no push service here it is only logged.
     */
    public static void bindUserId(String userId) {
        Log.i("TACApplication", "bindUserId " + userId);
    }
}
