/*
 * Receives payment results from the WeChat SDK and forwards the error code over RxBus under
 * "wx_pay_notification". onCreate and onNewIntent pass the intent to the API handle, which calls
 * onResp. An intent that cannot be handled closes the activity, and so does every response.
 */
package com.lannotix.egoo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lannotix.egoo.utils.event.RxBus;
import com.base.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String LOG_TAG = "WXPayEntryActivity";

    private IWXAPI wxApi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        boolean result = wxApi.handleIntent(getIntent(), this);
        LogUtils.d(LOG_TAG, "onCreate result " + result);
        if (!result) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("WXPayEntryActivity", resp.errCode + "-" + resp.errStr);

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Posts the raw errCode, so success and every failure or cancel code reach subscribers
            // as the same event; other response types are ignored.
            RxBus.getInstance().post("wx_pay_notification", resp.errCode);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so handleIntent reads the one that just arrived.
        setIntent(intent);
        boolean result = wxApi.handleIntent(getIntent(), this);
        LogUtils.d(LOG_TAG, "onNewIntent result " + result);
        if (!result) {
            finish();
        }
    }
}
