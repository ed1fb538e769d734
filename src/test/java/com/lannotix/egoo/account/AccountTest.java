/*
 * Drives the account screens as a user would, against the local shop server: password and SMS
 * log-in, registration and the agreement page, password reset, WeChat log-in with phone binding,
 * WeChat binding from settings, and log-out. Screens are started from the Me tab of MainActivity
 * and followed through the intents they send. returnTo hands each finished screen's result back to
 * its caller, as the system does when a started activity finishes. SMS codes are read back from
 * the server, and WeChat answers go through the SDK's message channel so the app's WXEntryActivity
 * receives them.
 */
package com.lannotix.egoo.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.user.BindPhoneActivity;
import com.lannotix.egoo.ui.model.user.BindWeChatActivity;
import com.lannotix.egoo.ui.model.user.ForgetPasswordActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.UserQuickLoginActivity;
import com.lannotix.egoo.ui.model.user.UserRegisterActivity;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import androidx.test.platform.app.InstrumentationRegistry;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A1-A9: log in, SMS log-in, register, agreement, reset password, WeChat log-in and binding, log out. */
public class AccountTest extends AppTestCase {

    /**
     * Set by loginFromMeTab; the tests that call it read the Me tab through this field afterwards.
     */
    private MainActivity main;

    @Before
    public void dropStaleWeChatListeners() {
        // screens of earlier tests are never destroyed here; destroying them drops these listeners
        RxBus.getInstance().unregister("wx_code_notification");
    }

    /**
     * With nobody logged in, tapping the account line asks for the login screen, and follow starts
     * it.
     */
    private Activity loginFromMeTab() {
        main = start(MainActivity.class);
        main.findViewById(R.id.btn_main_user).performClick();
        // Runs the looper after the tab switch so the tab's content is in place before
        // tvUserAccount is looked up.
        settle();
        main.findViewById(R.id.tvUserAccount).performClick();
        return follow();
    }

    private MainActivity meTabLoggedIn(String phone, String password) {
        Activity login = loginFromMeTab();
        type(login, R.id.etUsername, phone);
        type(login, R.id.etPassword, password);
        login.findViewById(R.id.ivLogin).performClick();
        // The login screen finishes itself once the server accepts the log-in.
        waitFor(login::isFinishing);
        returnTo(main, login);
        return main;
    }

    /** Hands a finished screen's result to the screen that started it; the system then destroys it. */
    private static void returnTo(Activity caller, Activity finished) {
        ShadowActivity s = shadowOf(finished);
        // receiveResult delivers the finished screen's result code and data to the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), s.getResultCode(), s.getResultIntent());
        // Destroying the finished screen drops its subscriptions, as the system would; settle then
        // lets the caller react to the result.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(finished);
        settle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the toast that answers. */
    private static String toastOf(Activity a, int id) {
        // Reset first so a toast from before the click cannot satisfy the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> lastToast() != null);
        return lastToast();
    }

    /** Asks the stand-in for an SMS code through the screen's button and types it in. */
    private void obtainCode(Activity a, String phone) {
        type(a, R.id.etUsername, phone);
        // Forgetting the old code first means the wait ends only on a code sent for this click.
        server.forgetSmsCode(phone);
        a.findViewById(R.id.tvObtainCode).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        // Types exactly the code the server recorded for this phone.
        type(a, R.id.etMsgCode, server.lastSmsCode(phone));
    }

    /** WeChat's answer to an auth request, sent through the SDK to the app's WXEntryActivity. */
    private Activity weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // send returns true once the intent to the target package has been started.
        assertTrue(MMessageActV2.send(app, args));
        Activity entry = follow();
        // The entry screen hands the answer on and finishes at once.
        assertTrue(entry.isFinishing());
        return entry;
    }

    /** An account made on the stand-in the way the register screen makes one. */
    private static void newUser(String phone, String password) throws Exception {
        // The same two steps as the register screen: ask for a code, then register with that code
        // and the MD5 of the password.
        post("user/message/code/" + phone, "");
        post("user/v1/buyer/register", "username=" + phone + "&code=" + server.lastSmsCode(phone)
                + "&password=" + MD5.getMessageDigest(password.getBytes()));
    }

    private static void post(String path, String form) throws Exception {
        // Goes to the server's port directly, without passing through the app.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // Reading the response completes the request; an error status makes getInputStream throw,
        // so newUser fails loudly.
        c.getInputStream().close();
    }

    // ---------------------------------------------------------------- A1 log in

    @Test
    public void passwordLoginShowsUserOnMeTabAndLogsIntoIm() {
        meTabLoggedIn("13800000002", "654321");
        // The Me tab shows the server's nickname for the account.
        assertEquals(server.user("13800000002").buyerNick, text(main, R.id.tvUserAccount));
        assertEquals("10002", SpUserHelper.getSpUserHelper(app).getUserId());
        assertFalse(app.getSharedPreferences("sp_user", 0).contains("user_pwd")); // the password is not kept
        // The IM log-in finishes later, so it is polled for.
        waitFor(() -> "13800000002".equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void loginChecksInputAndServerRefusals() {
        UserLoginActivity login = start(UserLoginActivity.class);
        // Ten digits is refused before any request is made.
        type(login, R.id.etUsername, "1380000000");
        assertEquals(app.getString(R.string.phone_num_error), toastOf(login, R.id.ivLogin));
        // A twelve-digit entry shows max_username, and the field keeps only the first eleven
        // digits, 13800000002.
        type(login, R.id.etUsername, "138000000021");
        assertEquals(app.getString(R.string.max_username), lastToast());
        assertEquals("13800000002", text(login, R.id.etUsername));
        assertEquals(app.getString(R.string.password_is_null), toastOf(login, R.id.ivLogin));
        type(login, R.id.etPassword, "123456");
        // The user exists but the password is wrong.
        assertEquals(app.getString(R.string.pwd_error), toastOf(login, R.id.ivLogin));
        type(login, R.id.etUsername, "13899999999");
        // An unknown number is refused even with a password.
        assertEquals(app.getString(R.string.user_not_exist), toastOf(login, R.id.ivLogin));
        assertFalse(login.isFinishing());
    }

    // ---------------------------------------------------------------- A4 SMS log-in

    @Test
    public void smsLoginWithCountdown() {
        Activity login = loginFromMeTab();
        login.findViewById(R.id.tvQuickLogin).performClick();
        Activity quick = follow();
        obtainCode(quick, "13800000003");
        // The countdown starts at 60 and the button stays disabled while it runs.
        assertEquals(String.format(app.getString(R.string.again_code_time), "60"), text(quick, R.id.tvObtainCode));
        assertFalse(quick.findViewById(R.id.tvObtainCode).isEnabled());
        quick.findViewById(R.id.ivLogin).performClick();
        waitFor(quick::isFinishing);
        returnTo(login, quick);
        // The login screen finishes once the SMS screen returns a successful log-in.
        assertTrue(login.isFinishing());
        returnTo(main, login);
        assertEquals(server.user("13800000003").buyerNick, text(main, R.id.tvUserAccount));
    }

    @Test
    public void smsLoginRefusesWrongCode() {
        Activity quick = start(UserQuickLoginActivity.class);
        type(quick, R.id.etUsername, "1380000000");
        assertEquals(app.getString(R.string.phone_num_error), toastOf(quick, R.id.tvObtainCode));
        type(quick, R.id.etUsername, "13800000001");
        type(quick, R.id.etMsgCode, "123");
        // A three-digit code is refused by the input check.
        assertEquals(app.getString(R.string.input_msgcode_error), toastOf(quick, R.id.ivLogin));
        String code = server.lastSmsCode("13800000001");
        // Picks a code that differs from whatever the server last sent to this number: 4321 if
        // that was 1234, otherwise 1234.
        type(quick, R.id.etMsgCode, "1234".equals(code) ? "4321" : "1234");
        assertEquals(app.getString(R.string.msg_code_error), toastOf(quick, R.id.ivLogin));
        assertFalse(SpUserHelper.getSpUserHelper(app).isLogin());
    }

    // ---------------------------------------------------------------- A5, A6 register

    @Test
    public void registerFillsLoginFormAndAgreementOpens() {
        Activity login = loginFromMeTab();
        login.findViewById(R.id.tvRegister).performClick();
        Activity register = follow();
        register.findViewById(R.id.tvUserAgreement).performClick();
        Activity agreement = follow();
        assertEquals(app.getString(R.string.user_agreement), text(agreement, R.id.tvCommonTitle));
        // The agreement page loads its text into the WebView from this address.
        assertEquals("https://h5.shop.example/rules/userLoginAgre.html",
                shadowOf((WebView) agreement.findViewById(R.id.wvUserAgreement)).getLastLoadedUrl());

        obtainCode(register, "13700090001");
        type(register, R.id.etPassword, "abc123");
        // The invite code ends up stored as the new user's refUserId.
        type(register, R.id.etInviteCode, "10001");
        register.findViewById(R.id.ivRegisterLogin).performClick();
        waitFor(register::isFinishing);
        returnTo(login, register);
        // A successful registration fills the login form with the new phone and password.
        assertEquals("13700090001", text(login, R.id.etUsername));
        assertEquals("abc123", text(login, R.id.etPassword));
        assertEquals("10001", server.user("13700090001").refUserId);
        login.findViewById(R.id.ivLogin).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void registerRefusesRegisteredPhoneAndWrongCode() {
        Activity register = start(UserRegisterActivity.class);
        obtainCode(register, "13800000001");
        // A missing password is refused before the server is asked.
        assertEquals(app.getString(R.string.password_is_null), toastOf(register, R.id.ivRegisterLogin));
        type(register, R.id.etPassword, "abc123");
        // The phone already has an account.
        assertEquals(app.getString(R.string.user_registered), toastOf(register, R.id.ivRegisterLogin));
        type(register, R.id.etUsername, "13700090002");
        // The code was sent to another number, so the server refuses it for this one.
        assertEquals(app.getString(R.string.msg_code_error), toastOf(register, R.id.ivRegisterLogin));
        assertNull(server.user("13700090002"));
    }

    // ---------------------------------------------------------------- A7 reset password

    @Test
    public void resetPasswordLogsInWithNewOnly() throws Exception {
        // Created over HTTP so the test starts with an account that has a known old password.
        newUser("13700090003", "old111");
        Activity login = loginFromMeTab();
        login.findViewById(R.id.tvForgetPwd).performClick();
        Activity forget = follow();
        obtainCode(forget, "13700090003");
        type(forget, R.id.etPassword, "new222");
        forget.findViewById(R.id.ivRegisterLogin).performClick();
        waitFor(forget::isFinishing);
        returnTo(login, forget);
        assertEquals("new222", text(login, R.id.etPassword));
        login.findViewById(R.id.ivLogin).performClick();
        waitFor(login::isFinishing);

        UserLoginActivity again = start(UserLoginActivity.class);
        type(again, R.id.etUsername, "13700090003");
        type(again, R.id.etPassword, "old111");
        // After the reset, the old password is refused.
        assertEquals(app.getString(R.string.pwd_error), toastOf(again, R.id.ivLogin));
    }

    @Test
    public void resetPasswordRefusesUnknownUserAndWrongCode() throws Exception {
        newUser("13700090007", "old777");
        Activity forget = start(ForgetPasswordActivity.class);
        // The code is sent for a number with no account, so the reset is refused with
        // user_not_exist.
        obtainCode(forget, "13700090009");
        type(forget, R.id.etPassword, "new222");
        assertEquals(app.getString(R.string.user_not_exist), toastOf(forget, R.id.ivRegisterLogin));
        type(forget, R.id.etUsername, "13700090007");
        assertEquals(app.getString(R.string.msg_code_error), toastOf(forget, R.id.ivRegisterLogin));
        // The stored password is still the MD5 of the old one.
        assertEquals(MD5.getMessageDigest("old777".getBytes()), server.user("13700090007").password);
    }

    // ---------------------------------------------------------------- A2, A3 WeChat log-in

    @Test
    public void weChatLoginBindsPhoneThenLogsStraightIn() {
        Activity login = loginFromMeTab();
        login.findViewById(R.id.ivWechatLogin).performClick();
        settle();
        assertNull(nextStarted()); // no WeChat app: the request goes nowhere
        // server.weChatCode issues a code for this openid, which the app exchanges for the user.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, server.weChatCode("oWx3f9a1c52"));
        Activity bind = follow();
        // The bind screen receives the nickname the server holds for this openid.
        assertEquals("微信小李", bind.getIntent().getStringExtra("extra_user_nickname"));
        obtainCode(bind, "13700090004");
        bind.findViewById(R.id.tvBind).performClick();
        waitFor(bind::isFinishing);
        returnTo(login, bind);
        assertTrue(login.isFinishing());
        returnTo(main, login);
        assertEquals("微信小李", text(main, R.id.tvUserAccount));
        assertEquals("oWx3f9a1c52", server.user("13700090004").openId);

        // Clearing the stored user logs out locally, so the next WeChat answer has to log in
        // again.
        SpUserHelper.getSpUserHelper(app).clearConfig();
        UserLoginActivity again = start(UserLoginActivity.class);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, server.weChatCode("oWx3f9a1c52"));
        waitFor(again::isFinishing);
        // The openid is now bound, so no bind screen is started and the user is logged in
        // directly.
        assertNull(nextStarted());
        assertEquals(server.user("13700090004").userId, SpUserHelper.getSpUserHelper(app).getUserId());
    }

    @Test
    public void weChatLoginRefusalsAlsoAfterSmsLoginWasClosed() {
        UserLoginActivity login = start(UserLoginActivity.class);
        login.findViewById(R.id.tvQuickLogin).performClick();
        Activity quick = follow();
        // The SMS screen is opened and closed first, so the login screen's WeChat handling is
        // checked after it.
        quick.findViewById(R.id.rlCommonTitleBack).performClick();
        returnTo(login, quick);
        // A cancelled request starts nothing and shows no toast.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        settle();
        assertNull(nextStarted());
        assertNull(lastToast());
        // A code the server did not issue is answered with login_failure.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "code-not-from-wechat");
        waitFor(() -> lastToast() != null);
        assertEquals(app.getString(R.string.login_failure), lastToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindPhoneChecks() {
        // Without an openid extra the bind screen shows login_failure and finishes.
        BindPhoneActivity noOpenId = start(BindPhoneActivity.class);
        assertEquals(app.getString(R.string.login_failure), lastToast());
        assertTrue(noOpenId.isFinishing());

        Intent intent = new Intent(app, BindPhoneActivity.class).putExtra("extra_user_openid", "oWx7b2e4d18");
        BindPhoneActivity bind = start(BindPhoneActivity.class, intent);
        obtainCode(bind, "13800000002");
        assertEquals(app.getString(R.string.user_registered), toastOf(bind, R.id.tvBind));
        type(bind, R.id.etUsername, "13700090005");
        assertEquals(app.getString(R.string.msg_code_error), toastOf(bind, R.id.tvBind));
        // A two-digit code is refused by the input check.
        type(bind, R.id.etMsgCode, "12");
        assertEquals(app.getString(R.string.input_msgcode_error), toastOf(bind, R.id.tvBind));
        assertNull(server.user("13700090005"));
    }

    // ---------------------------------------------------------------- A8 bind WeChat

    @Test
    public void bindWeChatFromSettingsThenRepeatIsRefused() throws Exception {
        newUser("13700090006", "pw6666");
        meTabLoggedIn("13700090006", "pw6666");
        main.findViewById(R.id.ivUserSet).performClick();
        Activity set = follow();
        set.findViewById(R.id.rlBindAccount).performClick();
        Activity bind = follow();
        // Reset so the toast asserted next can only come from this bind.
        ShadowToast.reset();
        bind.findViewById(R.id.rlBindWechat).performClick();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, server.weChatCode("oWx7b2e4d18"));
        waitFor(() -> lastToast() != null);
        assertEquals(app.getString(R.string.bind_success), lastToast());
        assertEquals("oWx7b2e4d18", server.user("13700090006").openId);

        ShadowToast.reset();
        bind.findViewById(R.id.rlBindWechat).performClick();
        // Binding the same openid a second time is refused with bind_repeat.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, server.weChatCode("oWx7b2e4d18"));
        waitFor(() -> lastToast() != null);
        assertEquals(app.getString(R.string.bind_repeat), lastToast());
    }

    @Test
    public void bindWeChatNeedsLoginAndWeChatConsent() {
        // Logged out, the bind screen sends the user to the login screen and finishes.
        BindWeChatActivity loggedOut = start(BindWeChatActivity.class);
        assertTrue(loggedOut.isFinishing());
        assertEquals(UserLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loginAs("13800000003", "111111");
        BindWeChatActivity bind = start(BindWeChatActivity.class);
        bind.findViewById(R.id.rlBindWechat).performClick();
        // A denied authorisation shows bind_failure.
        weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        settle();
        assertEquals(app.getString(R.string.bind_failure), lastToast());
    }

    // ---------------------------------------------------------------- A9 log out

    @Test
    public void logoutClearsUserAndImAndMeTabShowsLoggedOut() {
        meTabLoggedIn("13800000002", "654321");
        // Waits for the IM log-in first, so the later null check shows that log-out ended it.
        waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
        main.findViewById(R.id.ivUserSet).performClick();
        Activity set = follow();
        set.findViewById(R.id.tvLogout).performClick();
        assertTrue(set.isFinishing());
        returnTo(main, set);
        assertEquals(app.getString(R.string.register_login), text(main, R.id.tvUserAccount));
        assertFalse(SpUserHelper.getSpUserHelper(app).isLogin());
        // After log-out the stored user id is the empty string.
        assertEquals("", SpUserHelper.getSpUserHelper(app).getUserId());
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
