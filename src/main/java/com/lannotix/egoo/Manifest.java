package com.lannotix.egoo;

/**
 * Convenience class that provides easy access to permissions declared in the app's AndroidManifest.
 */
public final class Manifest {
    /**
     * Custom permission names declared under the app's own package, used by the push components.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lannotix.egoo.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.lannotix.egoo.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE = "com.lannotix.egoo.push.permission.MESSAGE";
    }
}
