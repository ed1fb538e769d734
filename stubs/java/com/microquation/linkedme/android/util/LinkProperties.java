/*
 * Stand-in for the LinkedME deep-link SDK (com.microquation:linkedme-android-sdk), which no
 * registry serves here. Only the members the app calls.
 */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a deep link carries: channel, feature, tags, stage, the h5 page for the web, and the
 * control parameters the opened app routes on. It travels to the deep-link screen as the intent
 * extra "lmLinkProperties".
 */
public class LinkProperties implements Parcelable {
    private String channel;
    private String feature;
    private final ArrayList<String> tags = new ArrayList<>();
    private String stage;
    private String h5Url;
    // 保持加入的顺序，生成的链接每次都一样
    private final LinkedHashMap<String, String> controlParams = new LinkedHashMap<>();

    public LinkProperties() {
    }

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    /**
     * The link these properties stand for: the h5 URL with the control parameters as its query,
     * e.g. "https://host/h5?LinkedMe=vote&extra_data=12". Null without an h5 URL.
     */
    public String getLMLink() {
        if (TextUtils.isEmpty(h5Url)) {
            return null;
        }
        StringBuilder link = new StringBuilder(h5Url);
        char separator = h5Url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : controlParams.entrySet()) {
            link.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return link.toString();
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the link led to a fresh install. Installs are tracked by the LinkedME server, which
     * is not here, so no link is known to have brought a new user.
     */
    public boolean isLMNewUser() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(feature);
        dest.writeStringList(tags);
        dest.writeString(stage);
        dest.writeString(h5Url);
        dest.writeInt(controlParams.size());
        for (Map.Entry<String, String> entry : controlParams.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected LinkProperties(Parcel in) {
        channel = in.readString();
        feature = in.readString();
        in.readStringList(tags);
        stage = in.readString();
        h5Url = in.readString();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            controlParams.put(in.readString(), in.readString());
        }
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
