/*
 * Checks the points screen, buying points through Alipay and WeChat Pay, the cash log and the
 * pay-way dialog. Purchases are traced to the test server's cash log, and a WeChat Pay answer
 * reaches WXPayEntryActivity through weChatAnswers. The dialog test hosts DialogPayWayFragment in
 * a minimal Host activity that implements its click listener, so every choice the dialog reports
 * is appended to one string.
 */
package com.lannotix.egoo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.user.treasure.DialogPayWayFragment;
import com.lannotix.egoo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.shop.ShopState;

/** W1 points, W2 purchase of points (WeChat Pay stays unpaid), W6 cash log, DialogPayWayFragment. */
public class ScoresTest extends WalletTestCase {

    @Test
    public void pointsScreenShowsTotalAndTodaysInAndOut() {
        String phone = loggedInUser(false, null);
        server.user(phone).points = 300;
        Activity scores = scores();
        // Points written straight onto the server record count in neither today's in nor out, and
        // all three figures show two decimals.
        assertEquals("300.00", text(scores, R.id.tvLostScore));
        assertEquals("0.00", text(scores, R.id.tvInPoint));
        assertEquals("0.00", text(scores, R.id.tvOutPoint));
    }

    @Test
    public void purchaseSendsAmountStaysUnpaidAndIsLogged() {
        String phone = loggedInUser(false, null);
        Activity scores = scores();
        tap(scores, R.id.tvScorePurchase);
        Activity buy = follow();
        tap(buy, R.id.tvPay);
        // Paying with no amount asks for the price first.
        assertEquals(app.getString(R.string.h_purchase_price), lastToast());

        type(buy, R.id.etContext, "50");
        tap(buy, R.id.rlAlipay);
        tap(buy, R.id.tvPay);
        settle();
        assertEquals(app.getString(R.string.purchase_failure), lastToast());
        // Clears the Alipay toast, so the later purchase_failure check can only pass on a toast
        // from the WeChat route.
        ShadowToast.reset();

        tap(buy, R.id.rlWechat);
        tap(buy, R.id.tvPay);
        settle();
        ShopState.CashLog log = server.user(phone).cashLogs.get(0);
        // The WeChat route records a RECHARGE log of 50.00 in state INIT on the server before any
        // payment answer arrives.
        assertEquals("RECHARGE 50.00 INIT", log.status + " " + log.money + " " + log.state);
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        weChatAnswers(WXPayEntryActivity.class, cancelled);
        assertEquals(app.getString(R.string.purchase_failure), lastToast());
        assertFalse(buy.isFinishing());
        // A cancelled payment answer gives purchase_failure, leaves the purchase screen open and
        // adds no points.
        assertEquals(0, server.user(phone).points, 0);

        tap(scores, R.id.rlCommonRight);
        Activity cashLog = follow();
        RecyclerView list = cashLog.findViewById(R.id.xrvCashLog);
        // One log gives three adapter rows, with the purchase at position 1 shown as + 50.00.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvLogNum);
        assertEquals("+ 50.00", row.getText().toString());
    }

    public static class Host extends Activity implements DialogPayWayFragment.OnPayClickListener {
        /**
         * Each pay callback is appended as "choice:amount ", so the order and amount of every call
         * can be checked in one string.
         */
        String paid = "";

        @Override
        public void setOnPayClickListener(int i, String context) {
            paid += i + ":" + context + " ";
        }
    }

    @Test
    public void payWayDialogHandsAmountAndChoiceToItsHost() {
        Host host = Robolectric.setupActivity(Host.class);
        DialogPayWayFragment.newInstance("").show(host.getFragmentManager(), "pay");
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, R.id.rlWechat);
        // With no amount, choosing a way only shows a toast; nothing reaches the host, as the
        // final string shows.
        assertEquals(app.getString(R.string.h_purchase_price), lastToast());
        ((EditText) dialog.findViewById(R.id.etContext)).setText("30");
        tap(dialog, R.id.rlWechat);
        tap(dialog, R.id.rlAlipay);
        // 30 typed once, then two choices: the host gets the WeChat choice and then the Alipay
        // choice, each with 30.
        assertEquals(DialogPayWayFragment.CLICK_WECHAT + ":30 " + DialogPayWayFragment.CLICK_ALIPAY + ":30 ", host.paid);
        tap(dialog, R.id.rlClose);
        settle();
        assertFalse(dialog.isShowing());
    }
}
