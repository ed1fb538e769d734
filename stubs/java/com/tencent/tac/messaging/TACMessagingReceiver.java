/*
 * Stand-in for Tencent TAC messaging (com.tencent.tac:tac-messaging), which no registry serves here.
 * Only the callbacks the app's receiver overrides, and an onReceive that hands a push to them.
 */
package com.tencent.tac.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.tac.messaging.type.PushChannel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class of the app's push receiver. There is no push service here; a push is an Intent sent
 * to the receiver: its action says what happened (a message arrived, a notification arrived, was
 * clicked or deleted), and the extras "title", "content" and "custom_content" (a JSON object of
 * string values) carry the message.
 */
public abstract class TACMessagingReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.tencent.tac.messaging.action.MESSAGE";
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.tencent.tac.messaging.action.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.tac.messaging.action.NOTIFICATION_CLICKED";
    public static final String ACTION_NOTIFICATION_DELETED = "com.tencent.tac.messaging.action.NOTIFICATION_DELETED";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        TACMessagingText text = new TACMessagingText(intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT),
                parseCustomContent(intent.getStringExtra(EXTRA_CUSTOM_CONTENT)));
        if (ACTION_MESSAGE.equals(action)) {
            onMessageArrived(context, text, PushChannel.XG);
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, new TACNotification(text), PushChannel.XG);
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, new TACNotification(text), PushChannel.XG);
        } else if (ACTION_NOTIFICATION_DELETED.equals(action)) {
            onNotificationDeleted(context, new TACNotification(text), PushChannel.XG);
        }
    }

    /**
     * A missing or malformed custom content gives null.
     */
    private static Map<String, String> parseCustomContent(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, TACMessagingToken token);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onMessageArrived(Context context, TACMessagingText text, PushChannel channel);

    public abstract void onNotificationArrived(Context context, TACNotification notification, PushChannel channel);

    public abstract void onNotificationClicked(Context context, TACNotification notification, PushChannel channel);

    public abstract void onNotificationDeleted(Context context, TACNotification notification, PushChannel channel);

    public abstract void onBindTagResult(Context context, int errorCode, String tag);

    public abstract void onUnbindTagResult(Context context, int errorCode, String tag);
}
