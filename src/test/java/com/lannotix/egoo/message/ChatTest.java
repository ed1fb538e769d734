/*
 * Drives the chat screens through Robolectric and checks them against the shop server held by the
 * base test case. Each test logs in, taps through to a chat, sends messages or changes a price,
 * then checks the chat list, the conversation list or the server's records. The seller test logs
 * in as the second account partway through, so that account sees the conversation the first one
 * opened. The private helpers build the coupon intent, send a message, find a conversation row
 * once its nickname has arrived, read a view's text, and tap with an idle of the main looper.
 */
package com.lannotix.egoo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;

import java.util.concurrent.Callable;

import org.junit.Test;

/** M1-M2: chat with a coupon's seller or with customer service, and the conversation list. */
public class ChatTest extends AppTestCase {

    /** A coupon on sale of the seller 13800000032; the buyer is 13800000031 (both pw 123456). */
    private static final String COUPON = "100000000311";

    @Test
    public void chatWithSellerKeepsMessagesAndIsListedFromMeTab() {
        loginAs("13800000031", "123456");
        // The coupon screen is opened as the buyer, so its chat button leads to the coupon's
        // seller, whose nickname becomes the chat title.
        Activity coupon = start(UseCouponActivity.class, couponIntent(COUPON));
        tap(coupon.findViewById(R.id.llChat));
        Activity chat = follow();
        assertEquals(server.user("13800000032").buyerNick, text(chat, R.id.tvCommonTitle));
        ListView messages = chat.findViewById(R.id.lvChat);
        int count = messages.getCount();
        assertTrue(count > 0);  // the coupon card
        send(chat, "你好");
        // The blank send must not add a row: two sends leave the count only one higher, so the
        // next assertion holds only if a message of spaces is refused.
        send(chat, "   ");
        assertEquals(count + 1, messages.getCount());

        // The Me tab must be selected and settled before its notify icon can be clicked. Reopening
        // the chat from the conversation list shows the message was kept after the chat screen
        // closed.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_main_user).performClick();
        settle();
        main.findViewById(R.id.ivUserNotify).performClick();
        Activity list = follow();
        View row = conversationRow(list, server.user("13800000032").buyerNick);
        assertEquals("你好", ((TextView) row.findViewById(R.id.last_message)).getText().toString());
        ListView conversations = list.findViewById(R.id.lvConversation);
        // performItemClick receives the row's index among the list's visible children, which
        // matches its adapter position only while the list is not scrolled.
        conversations.performItemClick(row, conversations.indexOfChild(row), 0);
        chat = follow();
        // The reopened chat has the same rows as after sending: the coupon card plus the one
        // message that was not blank.
        assertEquals(count + 1, ((ListView) chat.findViewById(R.id.lvChat)).getCount());
    }

    @Test
    public void sellerChangesPriceFromTheCouponCard() {
        loginAs("13800000031", "123456");
        // Opening the buyer's chat from the coupon is enough to give the seller a conversation; no
        // message is sent here.
        tap(start(UseCouponActivity.class, couponIntent(COUPON)).findViewById(R.id.llChat));
        follow();

        loginAs("13800000032", "123456");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btn_main_user).performClick();
        settle();
        main.findViewById(R.id.ivUserNotify).performClick();
        Activity list = follow();
        View row = conversationRow(list, server.user("13800000031").buyerNick);
        // The unread badge on the row is visible, so the seller has not yet read the buyer's
        // conversation.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_num).getVisibility());
        ListView conversations = list.findViewById(R.id.lvConversation);
        conversations.performItemClick(row, conversations.indexOfChild(row), 0);
        Activity chat = follow();
        tap(chat.findViewById(R.id.tvUpdateScore));
        // The price editor is a popup window rather than part of the chat layout, so it is taken
        // as the application's latest popup.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.etContext)).setText("33");
        tap(pop.getContentView().findViewById(R.id.tvConfirm));
        // The new price reaches the server asynchronously. The check polls the server's coupon
        // record until it holds the typed value, and only then settles and reads the toast.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "33".equals(server.coupon(COUPON).transactionMoney);
            }
        });
        settle();
        assertEquals(app.getString(R.string.update_transaction_money_success), lastToast());
    }

    @Test
    public void chatWithCustomerServiceFromHome() {
        loginAs("13800000031", "123456");
        MainActivity main = start(MainActivity.class);
        // The contact entry belongs to the home fragment's view, not the activity layout, so it is
        // looked up through the current fragment.
        tap(main.getCurrentFragment().getView().findViewById(R.id.llContact));
        // The intent the app started is captured and started by hand, so the same intent can open
        // the chat a second time below.
        Intent intent = nextStarted();
        Activity chat = start(ChatActivity.class, intent);
        // The expected title is the nickname the app passed in the intent's extra_user_nickname
        // extra.
        assertEquals(intent.getStringExtra("extra_user_nickname"), text(chat, R.id.tvCommonTitle));
        int count = ((ListView) chat.findViewById(R.id.lvChat)).getCount();
        send(chat, "请问怎么兑换");

        // A fresh chat activity built from the same intent still shows the sent message, so
        // messages outlast the screen.
        chat = start(ChatActivity.class, intent);
        assertEquals(count + 1, ((ListView) chat.findViewById(R.id.lvChat)).getCount());
    }

    private Intent couponIntent(String couponInsNo) {
        // Every coupon screen in this class is opened with these two extras; the coupon number
        // goes in extra_data and extra_src is passed as 1.
        return new Intent(app, UseCouponActivity.class).putExtra("extra_src", 1).putExtra("extra_data", couponInsNo);
    }

    /**
     * The input text is set, then send is tapped. settle lets the send finish before the caller
     * counts rows.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.etChatInput)).setText(text);
        tap(chat.findViewById(R.id.tvChatSend));
        settle();
    }

    /** The row of the conversation with this peer, once its nickname has come. */
    private static View conversationRow(Activity list, final String nick) {
        final ListView conversations = list.findViewById(R.id.lvConversation);
        // A one-element array lets the anonymous Callable hand the matching row back out, because
        // locals it captures must be final.
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only child views that are currently laid out are searched. A conversation
                // outside them makes the check return false.
                for (int i = 0; i < conversations.getChildCount(); i++) {
                    View child = conversations.getChildAt(i);
                    if (nick.equals(((TextView) child.findViewById(R.id.name)).getText().toString())) {
                        row[0] = child;
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click runs the work the click posted, so the caller's next
     * assertion sees its effects.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
