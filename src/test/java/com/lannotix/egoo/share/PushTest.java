/*
 * Sends push-service broadcasts straight to MyTACMessagingReceiver and checks what it does for
 * each action. push() builds the action name from a suffix, adds the title, a fixed content line
 * and a JSON custom_content holding the type, then settles and returns the next started intent or
 * null. Clicked notifications route by type, while arrived and deleted ones start nothing. A
 * MESSAGE shows an in-app dialog only once overlay drawing is allowed; otherwise a toast asks for
 * that permission.
 */
package com.lannotix.egoo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.threelib.MyTACMessagingReceiver;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.coupon.CouponSelloutActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** B2: pushes handed to the app's receiver, as the push service sends them. */
public class PushTest extends AppTestCase {

    private Intent push(String what, String title, String type) {
        // setClass makes the broadcast explicit, so it reaches this receiver without needing a
        // matching intent filter.
        Intent push = new Intent("com.tencent.tac.messaging.action." + what)
                .setClass(app, MyTACMessagingReceiver.class)
                .putExtra("title", title).putExtra("content", "您的订单已发货")
                .putExtra("custom_content", "{\"type\":\"" + type + "\"}");
        app.sendBroadcast(push);
        // The broadcast is delivered through the main looper, so it must be settled before the
        // started intent can be read.
        settle();
        return nextStarted();
    }

    @Test
    public void clickedNotificationOpensTheScreenOfItsType() {
        assertEquals(UserOrdersActivity.class.getName(), push("NOTIFICATION_CLICKED", "订单", "order").getComponent().getClassName());
        assertEquals(CouponSelloutActivity.class.getName(), push("NOTIFICATION_CLICKED", "券", "coupon").getComponent().getClassName());
        Intent seckill = push("NOTIFICATION_CLICKED", "秒杀", "seckill");
        assertEquals(MainActivity.class.getName(), seckill.getComponent().getClassName());
        // The activity is started from a receiver context, which requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((seckill.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(MainActivity.class.getName(), push("NOTIFICATION_CLICKED", "用户", "user").getComponent().getClassName());
        // An unknown type, and any action other than a click, starts nothing.
        assertNull(push("NOTIFICATION_CLICKED", "?", "other"));
        assertNull(push("NOTIFICATION_ARRIVED", "订单", "order"));
        assertNull(push("NOTIFICATION_DELETED", "订单", "order"));
    }

    @Test
    public void messageShowsItsDialogOnlyWithTheOverlayGrant() {
        push("MESSAGE", "发货通知", "order");
        assertEquals(app.getString(R.string.tip_floating_window_permission), lastToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With the overlay grant the same kind of push now shows the dialog instead of the toast.
        ShadowSettings.setCanDrawOverlays(true);
        // An empty title makes the dialog fall back to the generic tip title.
        push("MESSAGE", "", "coupon");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.tip), ((TextView) dialog.findViewById(R.id.tvXgTitle)).getText().toString());
        assertEquals("您的订单已发货", ((TextView) dialog.findViewById(R.id.tvXgMsg)).getText().toString());
        // Tapping the dialog body opens the screen for its type and dismisses the dialog.
        dialog.findViewById(R.id.llXgContains).performClick();
        assertEquals(CouponSelloutActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }
}
