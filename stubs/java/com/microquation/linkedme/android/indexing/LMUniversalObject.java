/*
 * Stand-in for the LinkedME deep-link SDK (com.microquation:linkedme-android-sdk), which no
 * registry serves here. Only the members the app calls; no LinkedME server is asked.
 */
package com.microquation.linkedme.android.indexing;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

/**
 * The content a link is made for (its title).
 */
public class LMUniversalObject {
    private String title;

    public LMUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Answers the listener at once with the link built from the properties (see
     * LinkProperties.getLMLink), or with an error when they have no h5 URL to build it on.
     */
    public void generateShortUrl(Context context, LinkProperties linkProperties, LMLinkCreateListener listener) {
        String link = linkProperties.getLMLink();
        if (link == null) {
            listener.onLinkCreate(null, new LMError("no h5 url for the link \"" + title + "\""));
        } else {
            listener.onLinkCreate(link, null);
        }
    }
}
