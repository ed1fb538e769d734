/*
 * Stand-in for the LinkedME deep-link SDK (com.microquation:linkedme-android-sdk), which no
 * registry serves here.
 */
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

/**
 * Answer to a link request: the link and a null error, or a null link and the error.
 */
public interface LMLinkCreateListener {

    void onLinkCreate(String url, LMError error);
}
