/*
 * Exercises setting, changing and resetting the six-digit pay password reached from the Me tab,
 * checking the toasts and the MD5 value the test server stores. Every PIN goes through pin, which
 * types into the screen's PIN view and lets the app react; a set screen takes each new PIN twice.
 * The reset test walks the reset popup's checks in a fixed order, calling popup() again before
 * each step because it gives the popup shown last.
 */
package com.lannotix.egoo.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.user.pay.UserPayUpdateActivity;
import com.lannotix.egoo.ui.model.user.pay.UserSetPwdActivity;

import org.junit.Test;

/** W7 pay-password menu, W8 setting it, W9 changing it, W10 resetting it by SMS (and bank card). */
public class PayPasswordTest extends WalletTestCase {

    /** Me tab, settings, the pay-password menu, and its entry. */
    private Activity payPasswordEntry() {
        // Three taps, each followed to the screen it opened; the last one returned holds the
        // pay-password entries.
        tap(meTab(), R.id.ivUserSet);
        tap(follow(), R.id.rlExchangePwd);
        tap(follow(), R.id.rlPayPwd);
        return follow();
    }

    private static void pin(Activity a, String pin) {
        type(a, R.id.pinInputView, pin);
        settle();
    }

    @Test
    public void payPasswordIsSetWithSixDigitsEnteredTwice() {
        String phone = loggedInUser(false, null);
        Activity set = payPasswordEntry();
        pin(set, "123456");
        pin(set, "654321");
        // The second entry must match the first: 123456 then 654321 is refused, and the server
        // stores nothing.
        assertEquals(app.getString(R.string.pwd_twice_error), lastToast());
        assertNull(server.user(phone).payPassword);
        pin(set, "123456");
        pin(set, "123456");
        assertEquals(app.getString(R.string.success_six_pay_pwd), lastToast());
        // The server holds the MD5 of the PIN, not the digits.
        assertEquals(md5("123456"), server.user(phone).payPassword);
        assertEquals(UserPayUpdateActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity again = start(UserSetPwdActivity.class);
        pin(again, "111111");
        pin(again, "111111");
        // Once a password exists, the set screen refuses even two matching entries.
        assertEquals(app.getString(R.string.already_set_six_pay_pwd), lastToast());
    }

    @Test
    public void payPasswordIsChangedAfterTheOldOneIsVerified() {
        String phone = loggedInUser(true, null);
        tap(payPasswordEntry(), R.id.rlUpdatePay);
        Activity validate = follow();
        pin(validate, "111111");
        // The old password is checked first: 111111 fails, 123456 moves on to the set screen.
        assertEquals(app.getString(R.string.pwd_error), lastToast());
        pin(validate, "123456");
        Activity set = follow();
        pin(set, "123456");
        pin(set, "123456");
        // The new password may not equal the old one.
        assertEquals(app.getString(R.string.pay_pwd_same), lastToast());
        pin(set, "654321");
        pin(set, "654321");
        assertEquals(app.getString(R.string.success_six_pay_pwd), lastToast());
        assertEquals(md5("654321"), server.user(phone).payPassword);
    }

    @Test
    public void lockedPayPasswordIsResetWithSmsCodeAndBankCard() {
        String phone = loggedInUser(true, "6222020000000006");
        tap(payPasswordEntry(), R.id.rlUpdatePay);
        Activity validate = follow();
        pin(validate, "111111");
        pin(validate, "111111");
        pin(validate, "111111");
        // Three wrong entries in a row bring up a popup whose confirm opens the reset screen.
        clickInPopup(R.id.tvConfirm);
        Activity reset = follow();

        // Cleared first, so the waitFor below waits for a code sent from this screen rather than
        // the one sent at registration.
        server.forgetSmsCode(phone);
        tap(reset, R.id.rlBindPhone);
        settle();
        tap(popup(), R.id.tvConfirm);
        // With nothing typed, confirming asks for the SMS code before anything else.
        assertEquals(app.getString(R.string.h_code_input), lastToast());
        waitFor(() -> server.lastSmsCode(phone) != null);
        String code = server.lastSmsCode(phone);
        type(popup(), R.id.etMsgCode, code);
        tap(popup(), R.id.tvConfirm);
        // Then the card number must be present, must match the account's card (…0007 fails against
        // …0006) and the code must match (code + "0" fails), each refused with its own toast.
        assertEquals(app.getString(R.string.h_bank_no), lastToast());
        type(popup(), R.id.etMyBankNo, "6222020000000007");
        tap(popup(), R.id.tvConfirm);
        settle();
        assertEquals(app.getString(R.string.h_bank_no_error), lastToast());
        type(popup(), R.id.etMyBankNo, "6222020000000006");
        type(popup(), R.id.etMsgCode, code + "0");
        tap(popup(), R.id.tvConfirm);
        settle();
        assertEquals(app.getString(R.string.msg_code_error), lastToast());
        type(popup(), R.id.etMsgCode, code);
        tap(popup(), R.id.tvConfirm);
        settle();
        // A successful reset clears the stored password and sends the user to set a new one.
        assertNull(server.user(phone).payPassword);
        assertEquals(UserSetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
