/*
 * Drives the wallet's withdrawal, bank-card list and card-adding screens through Robolectric and
 * checks both the toasts and the test server's user records. Each test makes a fresh logged-in
 * user with loggedInUser, optionally with pay password 123456 and one card. It then taps through
 * screens, takes each newly started activity with follow() and hands results back with
 * returnResult. payPassword and chooseCard bundle two steps several tests share: typing the PIN
 * into whichever dialog shows the PIN view, and picking a card from the list the cash screen
 * opens.
 */
package com.lannotix.egoo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.user.bank.UserBankEditActivity;
import com.lannotix.egoo.ui.model.user.bank.UserBankManagerActivity;
import com.lannotix.egoo.ui.model.user.UserCashActivity;
import com.lannotix.egoo.ui.model.user.pay.UserSetPwdActivity;
import com.lannotix.egoo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** W3 withdrawal, W4 bank cards, W5 adding a card, each behind the pay password. */
public class BankCardTest extends WalletTestCase {

    /**
     * Takes the row at adapter position 1; if that position is not laid out,
     * findViewHolderForAdapterPosition returns null and this throws a NullPointerException.
     */
    private static View row(Activity list, int id, int position) {
        return ((RecyclerView) list.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the pay password into the dialog that asks for it. */
    private static void payPassword(String pin) {
        EditText pinInput = null;
        // Keeps the last shown dialog that holds the PIN view; if none does, pinInput stays null
        // and setText throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.pinInputView) != null) pinInput = dialog.findViewById(R.id.pinInputView);
        }
        pinInput.setText(pin);
        // Lets the app act on the typed PIN before the caller asserts on a toast or follows the
        // next screen.
        settle();
    }

    /** Picks the first card in the bank list the cash screen opened. */
    private void chooseCard(Activity cash) {
        tap(cash, R.id.rlBank);
        Activity manager = follow();
        row(manager, R.id.xrvUserBank, 1).performClick();
        // The chosen card reaches the cash screen only through this result, as the masked number
        // asserted after chooseCard shows.
        returnResult(manager, cash);
    }

    @Test
    public void withdrawalToChosenCardLowersBalanceAndIsLogged() {
        // One card and pay password 123456; the 300 points are written straight onto the server
        // record.
        String phone = loggedInUser(true, "6222020000000001");
        server.user(phone).points = 300;
        Activity scores = scores();
        tap(scores, R.id.tvScoreCash);
        Activity cash = follow();
        chooseCard(cash);
        // The card number is masked down to its last four digits: 6222020000000001 shows as ****
        // **** **** 0001.
        assertEquals("**** **** **** 0001", text(cash, R.id.tvBankNo));
        type(cash, R.id.etInputCash, "100");
        tap(cash, R.id.tvOptCash);
        settle();
        // 300 less the 100 withdrawn leaves 200 on the server.
        assertEquals(200, server.user(phone).points, 0);

        // The cash log opens from a popup; its entry shows the withdrawal as - 100.00, still
        // processing.
        clickInPopup(R.id.tvCashLog);
        Activity log = follow();
        assertEquals("- 100.00", text(log, R.id.tvLogNum));
        assertEquals(app.getString(R.string.cash_processing), text(log, R.id.tvLogStatus));
        tap(cash, R.id.rlCommonTitleBack);
        returnResult(cash, scores);
        // The points screen shows the new balance of 200.00 only after the cash screen's result is
        // handed back to it.
        assertEquals("200.00", text(scores, R.id.tvLostScore));
    }

    @Test
    public void withdrawalNeedsCardAtLeast100AndNoMoreThanBalance() {
        String phone = loggedInUser(true, "6222020000000003");
        server.user(phone).points = 300;
        Activity cash = start(UserCashActivity.class);
        // The button is disabled while the amount is empty; with 100 typed but no card, tapping it
        // asks for a card, so the card check comes before the amount checks.
        assertFalse(cash.findViewById(R.id.tvOptCash).isEnabled());
        type(cash, R.id.etInputCash, "100");
        tap(cash, R.id.tvOptCash);
        assertEquals(app.getString(R.string.t_add_bank_cardNo), lastToast());

        chooseCard(cash);
        type(cash, R.id.etInputCash, "99");
        tap(cash, R.id.tvOptCash);
        // 99 is under the minimum of 100; 301 is over the balance of 300, which shows the
        // tvsInputCash hint as soon as it is typed and gives t_cash_beyond when tapped.
        assertEquals(app.getString(R.string.t_cash_0), lastToast());
        type(cash, R.id.etInputCash, "301");
        assertEquals(View.VISIBLE, cash.findViewById(R.id.tvsInputCash).getVisibility());
        tap(cash, R.id.tvOptCash);
        assertEquals(app.getString(R.string.t_cash_beyond), lastToast());
        // a lone decimal point is typed on the way to an amount
        type(cash, R.id.etInputCash, ".");
        // A lone point hides the over-balance hint and, when tapped, is refused like an amount
        // under 100.
        assertEquals(View.GONE, cash.findViewById(R.id.tvsInputCash).getVisibility());
        tap(cash, R.id.tvOptCash);
        assertEquals(app.getString(R.string.t_cash_0), lastToast());
        type(cash, R.id.etInputCash, "301");

        // to WeChat: the amount is checked when WeChat hands back its authorisation
        tap(cash, R.id.rlWechat);
        tap(cash, R.id.tvOptCash);
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-code";
        weChatAnswers(WXEntryActivity.class, auth);
        // The over-balance amount gets a toast of its own, and the server still holds 300 points.
        assertEquals(app.getString(R.string.exceed_limit_pick_scores), lastToast());
        assertEquals(300, server.user(phone).points, 0);
    }

    @Test
    public void cardIsAddedAfterThePayPasswordIsChecked() {
        String phone = loggedInUser(true, null);
        tap(scores(), R.id.tvScoreCash);
        Activity cash = follow();
        tap(cash, R.id.rlBank);
        Activity manager = follow();
        tap(manager, R.id.tvAddBank);
        payPassword("111111");
        // The wrong PIN 111111 gives pwd_error and leaves the PIN dialog open for a second try;
        // 123456, the one loggedInUser set, opens the edit screen.
        assertEquals(app.getString(R.string.pwd_error), lastToast());
        payPassword("123456");
        Activity edit = follow();

        type(edit, R.id.etRealName, "张三");
        type(edit, R.id.etCardNo, "6222020000000002");
        tap(edit, R.id.rlSelectBank);
        // clickOnItem(2) picks the third entry of the bank list dialog, the bank name the server
        // record must hold below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tap(edit, R.id.tvSave);
        settle();
        assertEquals(app.getString(R.string.add_bank_success), lastToast());
        assertEquals("工商银行 6222020000000002 张三", server.user(phone).banks.get(0).bankName + " "
                + server.user(phone).banks.get(0).bankCard + " " + server.user(phone).banks.get(0).cardHold);
        returnResult(edit, manager);
        assertEquals(3, ((RecyclerView) manager.findViewById(R.id.xrvUserBank)).getAdapter().getItemCount());
    }

    @Test
    public void cardIsDeletedOnLongPressAfterPayPasswordAndConfirmation() {
        String phone = loggedInUser(true, "6222020000000004");
        Activity manager = start(UserBankManagerActivity.class);
        // A long press on the first card asks for the PIN, then for confirmation in a popup; after
        // that the server has no card and the add button shows again.
        row(manager, R.id.xrvUserBank, 1).performLongClick();
        settle();
        payPassword("123456");
        clickInPopup(R.id.tvConfirm);
        assertEquals(app.getString(R.string.remove_bank_success), lastToast());
        assertTrue(server.user(phone).banks.isEmpty());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.tvAddBank).getVisibility());
    }

    @Test
    public void withoutPayPasswordAddingACardLeadsToSettingOne() {
        loggedInUser(false, null);
        Activity manager = start(UserBankManagerActivity.class);
        tap(manager, R.id.tvAddBank);
        clickInPopup(R.id.tvConfirm);
        // Without a pay password, confirming the popup starts the screen for setting one.
        assertEquals(UserSetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newCardNeedsHolderNumberOf16AndBank() {
        Activity edit = start(UserBankEditActivity.class,
                new Intent(app, UserBankEditActivity.class).putExtra("extra_user_add_bank", true));
        // Each tap stops at the first failing check, in this order: holder name, card number
        // present, a 16-digit number (the 15-digit 622202000000000 fails), then a bank picked.
        tap(edit, R.id.tvSave);
        assertEquals(app.getString(R.string.h_hold_bank_name), lastToast());
        type(edit, R.id.etRealName, "张三");
        tap(edit, R.id.tvSave);
        assertEquals(app.getString(R.string.h_bank_no), lastToast());
        type(edit, R.id.etCardNo, "622202000000000");
        tap(edit, R.id.tvSave);
        assertEquals(app.getString(R.string.h_bank_no_error), lastToast());
        type(edit, R.id.etCardNo, "6222020000000005");
        tap(edit, R.id.tvSave);
        assertEquals(app.getString(R.string.select_bank), lastToast());
    }
}
