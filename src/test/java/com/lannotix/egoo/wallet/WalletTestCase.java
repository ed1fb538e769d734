package com.lannotix.egoo.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.utils.MD5;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the wallet tests: own users on the stand-in, the Me tab, popups and WeChat's answers. */
abstract class WalletTestCase extends AppTestCase {

    /** Registers a new user (password 123456) on the stand-in, invited by inviterId if not null. */
    static String newUser(String inviterId) {
        String phone;
        do {
            phone = String.format("137%08d", new Random().nextInt(100000000));
        } while (server.user(phone) != null);
        post("user/message/code/" + phone, "");
        post("user/v1/buyer/register", "username=" + phone + "&code=" + server.lastSmsCode(phone)
                + "&password=" + md5("123456") + (inviterId == null ? "" : "&inviteCode=" + inviterId));
        return phone;
    }

    /** A new user, logged in, with pay password 123456 if asked and a bank card if cardNo is not null. */
    String loggedInUser(boolean payPassword, String cardNo) {
        String phone = newUser(null);
        String userId = server.user(phone).userId;
        if (payPassword) {
            post("user/v1/buyer/addPayPassword", "userId=" + userId + "&payPassword=" + md5("123456"));
        }
        if (cardNo != null) {
            post("user/v1/bank/addBankMessage", "userId=" + userId + "&bankCard=" + cardNo
                    + "&bankName=%E5%B7%A5%E5%95%86%E9%93%B6%E8%A1%8C&cardHold=Tester");
        }
        loginAs(phone, "123456");
        return phone;
    }

    static String md5(String text) {
        return MD5.getMessageDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static void post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            c.getInputStream().close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen on its Me tab. */
    MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.btn_main_user);
        settle();
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** The points screen, opened from the Me tab. */
    Activity scores() {
        tap(meTab(), R.id.rlMyScore);
        return follow();
    }

    /** Clicks a view as a user does, letting ButterKnife's one-click-a-frame guard reset. */
    static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    static void tap(Dialog dialog, int id) {
        tap(dialog.getWindow().getDecorView(), id);
    }

    /** The content of the popup shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Clicks a view of the popup shown last. */
    static void clickInPopup(int id) {
        tap(popup(), id);
        settle();
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** WeChat answering the app: the SDK's intent to the app's entry activity, which is started. */
    Activity weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = nextStarted().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return start(entry, intent);
    }
}
