/*
 * Receives login-authorization callbacks from the WeChat SDK and relays the outcome through RxBus.
 * Both onCreate and onNewIntent hand the current intent to the API handle, which calls back onResp
 * on this activity. If the intent cannot be handled, the activity closes at once. Every onResp
 * ends by finishing, and no content view is ever set.
 */
package com.lannotix.egoo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannotix.egoo.utils.event.RxBus;
import com.base.util.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String LOG_TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns signature checking off, and the app is registered before any
        // intent is handled.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");

        boolean result = wxApi.handleIntent(getIntent(), this);
        LogUtils.d(LOG_TAG, "onCreate result " + result);
        if (!result) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    // Logs only whether a code arrived, never the code itself.
                    LogUtils.d(LOG_TAG, "===================code received= " + !TextUtils.isEmpty(code));
                    if (!TextUtils.isEmpty(code)) {
                        RxBus.getInstance().post("wx_code_notification", code);
                    }
                }
            } else {
                // Any non-OK result posts an empty string so listeners can tell a failure from a
                // code; an OK result with an empty code posts nothing.
                RxBus.getInstance().post("wx_code_notification", "");
            }
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so a reused instance handles the latest
        // callback.
        setIntent(intent);
        boolean result = wxApi.handleIntent(getIntent(), this);
        LogUtils.d(LOG_TAG, "onNewIntent result " + result);
        if (!result) {
            finish();
        }
    }
}
