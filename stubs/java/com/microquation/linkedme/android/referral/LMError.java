/*
 * Stand-in for the LinkedME deep-link SDK (com.microquation:linkedme-android-sdk), which no
 * registry serves here.
 */
package com.microquation.linkedme.android.referral;

/**
 * Why a link could not be made.
 */
public class LMError {
    private final String message;

    public LMError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
