/*
 * Links WeChat to an account that is already logged in. Without a stored user id it opens
 * UserLoginActivity and closes. Otherwise it registers with the WeChat SDK and listens on RxBus
 * for an authorization code. Tapping the bind row shows a loading dialog and sends a SendAuth
 * request. The code arrives as a String on wx_code_notification and is sent with the user id to
 * bindWeChat, and a toast shows the reply. The dialog closes when the posted code is missing or
 * empty, and when the network call completes or fails.
 */
package com.lannotix.egoo.ui.model.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.StateCommonBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import rx.Observable;
import rx.functions.Action1;

/**
 * 用户-绑定微信
 *
 */

public class BindWeChatActivity extends AppBaseSlideFragmentActivity {

    private static final String TAG = "BindWeChatActivity";

    private BindWeChatActivity self;
    @BindView(R.id.tvCommonTitle)
    TextView                   tvCommonTitle;
    private IWXAPI             wxApi;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_wechat;
    }

    @Override
    protected void initViews() {
        super.initViews();
        self = this;
        tvCommonTitle.setText(getString(R.string.bind_wechat));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(self).getUserId())) {
            wxApi = WXAPIFactory.createWXAPI(self, "YOUR_WECHAT_APP_ID");
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            // Listening starts here, before any tap, so a code posted while this screen waits is
            // caught; onDestroy unregisters the same key.
            listenForWeChatCode();
        } else {
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    @OnClick(R.id.rlBindWechat)
    public void btnRlBindWechat(View view) {
        // The dialog stays open until either the RxBus listener or the bind request dismisses it.
        showLoadingDialog(false, false);
        // 绑定微信
        initSwipeBack();
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    private void initSwipeBack() {
        // 微信授权
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the snsapi_userinfo scope with a fixed state of "none"; sendReq returns no
        // code, and the listener waits for one on wx_code_notification.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister("wx_code_notification");
    }

    /***
     * 监听授权
     */
    private void listenForWeChatCode() {
        Observable<Object> observable = RxBus.getInstance().register("wx_code_notification");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only a non-empty String counts as a code; null, other types and empty strings
                // all close the dialog and show bind_failure.
                if ((o != null) && (o instanceof String)) {
                    String o1 = (String) o;
                    if (!TextUtils.isEmpty(o1)) {
                        // 成功
                        bindWeChatAccount(o1);
                    } else {
                        dismissLoadingDialog();
                        // 失败
                        ToastUtil.showToast(self, R.string.bind_failure);
                    }
                } else {
                    dismissLoadingDialog();
                    // 失败
                    ToastUtil.showToast(self, R.string.bind_failure);
                }
            }
        });
    }

    private void bindWeChatAccount(String code) {
        ApiUtils.bindWeChat(code, SpUserHelper.getSpUserHelper(self).getUserId()).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                StateCommonBean bean = (StateCommonBean) o;
                handleBindResponse(bean);
            }

            protected void handleBindResponse(StateCommonBean bean) {
                if (bean != null) {
                    // Code 200 shows bind_success, and a 204 whose data status is 3 shows
                    // bind_repeat. Anything else, including a null bean, shows bind_failure.
                    if (bean.code == 200) {
                        ToastUtil.showToast(self, R.string.bind_success);
                    } else if (bean.code == 204) {
                        if ((bean.data != null) && (bean.data.status == 3)) {
                            ToastUtil.showToast(self, R.string.bind_repeat);
                        } else {
                            ToastUtil.showToast(self, R.string.bind_failure);
                        }
                    } else {
                        ToastUtil.showToast(self, R.string.bind_failure);
                    }
                } else {
                    ToastUtil.showToast(self, R.string.bind_failure);
                }
            }

            @Override
            protected void _onCompleted() {
                // The dialog closes here rather than in _onNext, so it goes away only when the
                // stream ends.
                dismissLoadingDialog();
            }

            @Override
            protected void _onError(String msg) {
                dismissLoadingDialog();
                ToastUtil.showToast(self, R.string.no_wifi);
            }
        });
    }

}
