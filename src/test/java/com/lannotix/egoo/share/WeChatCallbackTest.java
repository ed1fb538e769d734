/*
 * Checks that the two WeChat entry activities each accept a response sent through the WeChat SDK's
 * message channel, pass it on over the RxBus and finish. Each test subscribes a collector to one
 * bus key with listen, sends responses through answer, compares what was collected, then
 * unregisters the key.
 */
package com.lannotix.egoo.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.lannotix.egoo.AppTestCase;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.wxapi.WXEntryActivity;
import com.lannotix.egoo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.functions.Action1;

/** B3: WeChat hands its answers to the app's entry activities, which pass them on and finish. */
public class WeChatCallbackTest extends AppTestCase {

    /**
     * Collects every object posted on the key given to listen; JUnit makes a new instance for each
     * test, so it starts empty in each one.
     */
    private final List<Object> posted = new ArrayList<>();

    private void listen(String key) {
        RxBus.getInstance().register(key).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                posted.add(o);
            }
        });
    }

    /** Sends the response to the entry activity the way WeChat does, and starts it. */
    private boolean answer(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Travels in the bundle with the response, so the entry activity finds it among the
        // intent's extras.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // send must succeed in starting the entry activity; follow() then gives that activity, and
        // the result is whether it is already finishing after handling the response.
        assertTrue(MMessageActV2.send(app, args));
        return follow().isFinishing();
    }

    @Test
    public void authAnswerPassesTheCodeOnAndFinishes() {
        listen("wx_code_notification");
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "wx-code-1";
        assertTrue(answer(WXEntryActivity.class, granted));
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(answer(WXEntryActivity.class, denied));
        // A share response reaches the auth entry too, and it must also finish the screen.
        assertTrue(answer(WXEntryActivity.class, new SendMessageToWX.Resp()));
        // Three answers give two posts: the granted code first, then an empty string, so one of
        // the other two answers posts nothing.
        assertEquals("[wx-code-1, ]", posted.toString());
        RxBus.getInstance().unregister("wx_code_notification");
    }

    @Test
    public void payAnswerPassesItsCodeOnAndFinishes() {
        listen("wx_pay_notification");
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(WXPayEntryActivity.class, cancelled));
        assertTrue(answer(WXPayEntryActivity.class, new SendMessageToWX.Resp()));
        // Only the cancel posts, its errCode -2 shown as the list's single item; the share
        // response sent to the pay entry posts nothing.
        assertEquals("[-2]", posted.toString());
        RxBus.getInstance().unregister("wx_pay_notification");
    }
}
