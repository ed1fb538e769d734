/*
 * Handles push events from the TAC messaging library. Registration, unregistration and tag bind
 * results, along with notification arrival and deletion, are only logged. Text messages are passed
 * on to show an alert. Clicked notifications open a screen chosen from their custom content.
 */
package com.lannotix.egoo.threelib;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.coupon.CouponSelloutActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.utils.xg.XGWindowDialogUtils;
import com.tencent.tac.messaging.TACMessagingReceiver;
import com.tencent.tac.messaging.TACMessagingText;
import com.tencent.tac.messaging.TACMessagingToken;
import com.tencent.tac.messaging.TACNotification;
import com.tencent.tac.messaging.type.PushChannel;

import java.util.Map;

public class MyTACMessagingReceiver extends TACMessagingReceiver {
    @Override
    public void onRegisterResult(Context context, int i, TACMessagingToken tacMessagingToken) {
        // The code i is the library's result code, logged together with the device token string.
        Log.i("messaging", "MyReceiver::OnRegisterResult : code is " + i
                + ", token is " + tacMessagingToken.getTokenString());
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        Log.i("messaging", "MyReceiver::onUnregisterResult : code is " + i);
    }

    @Override
    public void onMessageArrived(Context context, TACMessagingText
            tacMessagingText, PushChannel pushChannel) {

        // A null message skips the alert but is still logged.
        if (tacMessagingText != null) {
            XGWindowDialogUtils.requireAlertPermission(context, tacMessagingText);
        }
        Log.i("messaging", "MyReceiver::OnTextMessage : message is "
                + tacMessagingText + " pushChannel " + pushChannel);
    }

    @Override
    public void onNotificationArrived(Context context, TACNotification
            tacNotification, PushChannel pushChannel) {
        Log.i("messaging", "MyReceiver::onNotificationArrived : notification is " + tacNotification + " pushChannel " + pushChannel);

    }

    @Override
    public void onNotificationClicked(Context context, TACNotification tacNotification, PushChannel pushChannel) {
        Log.i("messaging", "MyReceiver::onNotificationClicked : notification is " + tacNotification + " pushChannel " + pushChannel);
        // With no notification or no text there is no custom content to route on, so the click
        // does nothing.
        if (tacNotification == null || tacNotification.getText() == null) {
            return;
        }
        Map<String, String> customContent = tacNotification.getText().getCustomContent();
        if (customContent != null) {
            // The "type" key picks the screen, and a missing key or an unknown value opens
            // nothing.
            String type = customContent.get("type");
            if ("order".equals(type)) {
                Intent orderIntent = new Intent(context, UserOrdersActivity.class);
                // The receiver's context is not an activity, so starting one needs
                // FLAG_ACTIVITY_NEW_TASK.
                orderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(orderIntent);
            } else if ("coupon".equals(type)) {
                Intent couponIntent = new Intent(context, CouponSelloutActivity.class);
                couponIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(couponIntent);
            } else if ("seckill".equals(type)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("user".equals(type)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

    }

    @Override
    public void onNotificationDeleted(Context context, TACNotification tacNotification, PushChannel pushChannel) {
        // Deleted notifications are only logged, and nothing is cleared or counted.
        Log.i("messaging", "MyReceiver::onNotificationDeleted : notification is " + tacNotification + " pushChannel " + pushChannel);
    }

    @Override
    public void onBindTagResult(Context context, int code, String s) {
        // The tag bind result is logged with its code and the tag string s.
        Log.i("messaging", "MyReceiver::onBindTagResult : code is " + code + " tag " + s);
    }

    @Override
    public void onUnbindTagResult(Context context, int code, String s) {
        // Logged the same way as binding, for tag removal.
        Log.i("messaging", "MyReceiver::onUnbindTagResult : code is " + code + " tag " + s);
    }
}
