/*
 * Runs the login screen, which offers phone-and-password login, WeChat login, and links to the
 * register, quick-login and forgot-password screens. Password login checks the two fields, then
 * sends the phone number, an MD5 digest of the password and the IMEI, which is read only once
 * READ_PHONE_STATE is granted. WeChat login sends an auth request, takes the code from the
 * wx_code_notification RxBus event and fetches the WeChat user, then either opens phone binding or
 * checks the existing binding. Both successful paths go through saveLoginInfo, which stores the
 * profile in SpUserHelper, announces the login, loads the score total and logs in to Tencent IM,
 * and then finishWithResult returns RESULT_OK. Child screens report back through onActivityResult,
 * keyed by the REQ_CODE constants.
 */
package com.lannotix.egoo.ui.model.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.message.UserSigBean;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.bean.user.UserLoginBean;
import com.lannotix.egoo.bean.user.WechatInfoBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.utils.DeviceUtils;
import com.lannotix.egoo.utils.KeyboardUtils;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.MaxLengthWatcher;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.message.TIMCloudMsgManager;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.event.RefreshEvent;
import com.tencent.tac.TACApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import rx.Observable;
import rx.functions.Action1;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends AppBaseSlideFragmentActivity {

    private static final String TAG = "UserLoginActivity";

    /**
     * Bound by UserLoginActivity_ViewBinding; it holds the phone number, which btnIvLogin requires
     * to be exactly 11 characters.
     */
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etPassword)
    EditText etPassword;
    /**
     * Bound both as a field and as a click target: tapping it runs btnIvClose, which empties the
     * username, and it is also handed to the username's length watcher.
     */
    @BindView(R.id.ivClose)
    ImageView ivClose;

    /**
     * Alias of this, set in initViews, so the anonymous subscribers and listeners below can pass
     * the activity where a Context is needed.
     */
    private UserLoginActivity activity;
    /**
     * Created and registered in initDatas; sendWechatAuthRequest uses it to start WeChat
     * authorization.
     */
    private IWXAPI wxApi;
    private RxPermissions rxPermissions;
    /**
     * Set only when READ_PHONE_STATE is granted, so a password login before that, or after a
     * denial, sends null for it.
     */
    private String imei;

    /**
     * Request codes for child screens: register and forget-password results prefill the form,
     * while bind-phone and quick-login results may finish this screen as logged in.
     */
    public static final int REQ_CODE_REGISTER = 1000;
    public static final int REQ_CODE_FORGET_PWD = 1001;
    public static final int REQ_CODE_BIND_PHONE = 1002;
    public static final int REQ_CODE_QUICK_PHONE = 1003;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // The 11-character cap on the username matches the exact length btnIvLogin requires; the
        // password gets a 20-character cap, and only the username watcher receives ivClose.
        etUsername.addTextChangedListener(
                new MaxLengthWatcher(
                        activity,
                        11,
                        etUsername,
                        getString(R.string.max_username),
                        ivClose));
        etPassword.addTextChangedListener(
                new MaxLengthWatcher(
                        activity,
                        20,
                        etPassword,
                        getString(R.string.max_password)));

        // The same app id is used to create the API and to register it with WeChat, which has to
        // happen before sendWechatAuthRequest calls sendReq.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        rxPermissions = new RxPermissions(activity);

        // Registers the handler for the WeChat auth code; onDestroy removes the registration under
        // the same event name.
        initWxCodeListener();

        // Asks for READ_PHONE_STATE right away so imei can be filled before the user submits the
        // password form.
        requestPhoneStatePermission();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_login;
    }

    private void initWxCodeListener() {
        // The event name must match the one onDestroy unregisters; a code arriving under this name
        // is what drives the whole WeChat login.
        Observable<Object> code = RxBus.getInstance().register("wx_code_notification");
        RxBus.getInstance().OnEventMainThread(code, new Action1<Object>() {

            @Override
            public void call(Object o) {
                // A payload that is not a String is treated as a failed authorization and shown as
                // login_failure, while an empty string below is dropped without any message.
                if (o == null || !(o instanceof String)) {
                    ToastUtil.showToast(activity, R.string.login_failure);
                    return;
                }
                String code = (String) o;
                if (TextUtils.isEmpty(code)) return;

                LogUtils.d(TAG, "======code received======");
                loginWithWechatCode(code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the wx_code_notification registration, so codes posted after this screen is
        // destroyed no longer reach loginWithWechatCode.
        RxBus.getInstance().unregister("wx_code_notification");
    }

    /**
     * Exchanges the WeChat code for the WeChat user through ApiUtils; the phone field in the reply
     * decides between BindPhoneActivity and checkBindStatus.
     */
    private void loginWithWechatCode(final String code) {
        ApiUtils.getWeChatMessage(code)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleWechatInfo((WechatInfoBean) o);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.login_failure);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    protected void handleWechatInfo(WechatInfoBean response) {
                        // Any code other than 200 shows login_failure, but missing data, a missing
                        // weChatUser or an empty openId below end with no message at all.
                        if (response == null || response.code != 200) {
                            ToastUtil.showToast(activity, R.string.login_failure);
                            return;
                        }
                        if (response.data == null || response.data.weChatUser == null) return;

                        String openId = response.data.weChatUser.openId;
                        String phone = response.data.weChatUser.phone;

                        if (TextUtils.isEmpty(openId)) return;
                        // With no phone on the WeChat account, BindPhoneActivity receives the
                        // openId, nickname and avatar, and its result comes back to
                        // onActivityResult under REQ_CODE_BIND_PHONE.
                        if (TextUtils.isEmpty(phone)) {
                            // 跳转到绑定界面
                            Intent intent = new Intent(activity, BindPhoneActivity.class);
                            intent.putExtra("extra_user_openid", openId);
                            intent.putExtra("extra_user_nickname", response.data.weChatUser.nickName);
                            intent.putExtra("extra_user_portrait", response.data.weChatUser.headImgUrl);
                            startActivityForResult(intent, REQ_CODE_BIND_PHONE);

                        } else {
                            // 检查绑定
                            checkBindStatus(openId, phone);
                        }
                    }
                });
    }

    /**
     * Checks the binding of openId and phone; on success the login is saved with an empty
     * password, because this path never has one, and the screen finishes.
     */
    private void checkBindStatus(final String openId, final String phone) {
        ApiUtils.judgeBind(openId, phone)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleBindResult((UserLoginBean) o);
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.login_failure);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    protected void handleBindResult(UserLoginBean response) {
                        if (response == null) {
                            ToastUtil.showToast(activity, R.string.login_failure);
                            return;
                        }

                        // Both code 200 and non-null data are required, since saveLoginInfo reads
                        // many fields of data.
                        if (response.code == 200 && response.data != null) {
                            // 保存本地
                            saveLoginInfo(phone, "", response.data);
                            finishWithResult(true);

                        } else {
                            ToastUtil.showToast(activity, R.string.login_failure);
                        }
                    }
                });
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        etUsername.setText("");
    }

    @OnClick(R.id.ivLogin)
    public void btnIvLogin(View view) {
        KeyboardUtils.hideKeyboard(view);

        String phone = etUsername.getText().toString();
        // The phone must be exactly 11 characters. For example, a 10-digit entry shows
        // phone_num_error and nothing is sent.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.showToast(activity, R.string.phone_num_error);
            return;
        }

        String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(activity, R.string.password_is_null);
            return;
        }

        loginWithPassword(phone, pwd);
    }

    @OnClick(R.id.tvRegister)
    public void btnTvRegister(View view) {
        // The register screen may return the new account and password, and onActivityResult copies
        // them into the form.
        startActivityForResult(new Intent(activity, UserRegisterActivity.class), REQ_CODE_REGISTER);
    }

    @OnClick(R.id.tvQuickLogin)
    public void btnTvQuickLogin(View view) {
        startActivityForResult(new Intent(activity, UserQuickLoginActivity.class), REQ_CODE_QUICK_PHONE);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read here; only the request code and the extras decide what happens.
        switch (requestCode) {
            case REQ_CODE_REGISTER:
            case REQ_CODE_FORGET_PWD:
                // Both extras must be non-empty before either field is filled, so a result
                // carrying only the account leaves the form unchanged.
                if (data != null) {
                    String phone = data.getStringExtra("extra_user_account");
                    String pwd = data.getStringExtra("extra_user_pwd");
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) return;

                    etUsername.setText(phone);
                    etPassword.setText(pwd);
                }
                break;

            case REQ_CODE_BIND_PHONE:
            case REQ_CODE_QUICK_PHONE:
                // The extra must be present and true to finish with success; a missing extra or a
                // false value keeps this screen open.
                if (data == null) return;
                if (!data.hasExtra("extra_user_bind_phone")) return;
                boolean loginStatus = data.getBooleanExtra("extra_user_bind_phone", false);
                if (loginStatus == true) {
                    // 直接返回登录成功即可
                    finishWithResult(true);
                }

                break;
        }
    }

    @OnClick(R.id.tvForgetPwd)
    public void btnTvForgetPwd(View view) {
        startActivityForResult(new Intent(activity, ForgetPasswordActivity.class), REQ_CODE_FORGET_PWD);
    }

    @OnClick(R.id.ivWechatLogin)
    public void btnIvWechatLogin(View view) {
        LogUtils.d(TAG, "ivWechatLogin");
        sendWechatAuthRequest();
    }

    /**
     * The password is sent as an MD5 digest of its platform-default-charset bytes, together with
     * imei, which may be null.
     */
    private void loginWithPassword(final String phone, final String pwd) {
        ApiUtils.login(
                phone,
                MD5.getMessageDigest(pwd.getBytes()),
                imei)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleLoginResult((UserLoginBean) o);
                    }

                    @Override
                    protected void _onError(String message) {
                        LogUtils.d(TAG, message + "");
                        ToastUtil.showToast(activity, R.string.login_failure);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    protected void handleLoginResult(UserLoginBean response) {
                        if (response == null) {
                            ToastUtil.showToast(activity, R.string.login_failure);
                            return;
                        }
                        // Only code 200 with status 100 logs in, and it saves the plain password
                        // rather than the digest. Code 204 maps status -1002 to user_not_exist and
                        // -1006 to pwd_error, and every other combination, including null data,
                        // shows login_failure.
                        if (response.code == 200 && response.data != null) {

                            if (response.data.status == 100) {

                                saveLoginInfo(phone, pwd, response.data);
                                finishWithResult(true);
                            } else {
                                ToastUtil.showToast(activity, R.string.login_failure);
                            }

                        } else if (response.code == 204 && response.data != null) {
                            int status = response.data.status;
                            if (status == -1002) {
                                ToastUtil.showToast(activity, R.string.user_not_exist);
                            } else if (status == -1006) {
                                ToastUtil.showToast(activity, R.string.pwd_error);
                            } else {
                                ToastUtil.showToast(activity, R.string.login_failure);
                            }
                        } else {
                            ToastUtil.showToast(activity, R.string.login_failure);
                        }
                    }
                });
    }

    /**
     * Reports the login to the caller as RESULT_OK with the extra_user_login boolean, then closes
     * this screen.
     */
    private void finishWithResult(boolean loginStatus) {
        Intent intent = new Intent().putExtra("extra_user_login", loginStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Stores the login in SpUserHelper and then starts the follow-up work; pwd is the typed
     * password for password login and empty for WeChat login.
     */
    private void saveLoginInfo(String phone, String pwd, UserLoginBean.Data loginData) {
        // The account must be saved before initQQCloud runs, because loginToIm reads it back from
        // SpUserHelper and does nothing when it is empty.
        SpUserHelper.getSpUserHelper(activity).saveAccount(phone);
        SpUserHelper.getSpUserHelper(activity).savePwd(pwd);
        SpUserHelper.getSpUserHelper(activity).savePayPwd(loginData.payPassword);
        SpUserHelper.getSpUserHelper(activity).saveScore(loginData.points);
        SpUserHelper.getSpUserHelper(activity).saveUserId(loginData.userId);
        SpUserHelper.getSpUserHelper(activity).saveLogin(true);
        SpUserHelper.getSpUserHelper(activity).saveExperience(loginData.experience);
        SpUserHelper.getSpUserHelper(activity).saveNickname(loginData.buyerNick);
        SpUserHelper.getSpUserHelper(activity).savePortrait(loginData.avatar);
        SpUserHelper.getSpUserHelper(activity).saveReferId(loginData.refUserId);

        // Called after saveUserId; when the request returns, the points saved just above may be
        // overwritten with the fetched value.
        loadTotalScore(activity, loginData.userId);

        // notify login status
        RxBus.getInstance().post("notify_login_status", Integer.valueOf(1));

        // bind user id with TAC
        TACApplication.bindUserId(loginData.userId);

        // init Tencent im sdk
        initQQCloud();

        // open the coupon page when a share number is returned
        String shareInsNo = loginData.shareInsNo;
        // A non-empty shareInsNo opens UseCouponActivity with extra_src 1 and the number as
        // extra_data. Both callers still run finishWithResult afterwards, so this screen closes
        // behind the coupon page.
        if (!TextUtils.isEmpty(shareInsNo)) {
            Intent intent = new Intent(activity, UseCouponActivity.class);
            intent.putExtra("extra_src", 1);
            intent.putExtra("extra_data", shareInsNo);
            startActivity(intent);
        }
    }

    /**
     * The login answer holds the points but not the total that the games and payments check, so
     * each login screen loads it, and the open games show it once it is saved.
     */
    static void loadTotalScore(final Context context, String userId) {
        ApiUtils.obtainScores(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        ObtainScoresBean scores = (ObtainScoresBean) o;
                        // Only code 200 with data saves pointsTotal and points and posts
                        // notify_score_change; on a failure, including _onError, the stored values
                        // stay as they were.
                        if (scores != null && scores.code == 200 && scores.data != null) {
                            SpUserHelper.getSpUserHelper(context).saveTotalScore(scores.data.pointsTotal);
                            SpUserHelper.getSpUserHelper(context).saveScore(scores.data.points);
                            RxBus.getInstance().post("notify_score_change", 1);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                });
    }

    private void sendWechatAuthRequest() {
        // The snsapi_userinfo scope asks WeChat for the user's profile. Nothing is read back here;
        // loginWithWechatCode runs only when a code arrives on wx_code_notification.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    /**
     * 腾讯im sdk
     */
    public void initQQCloud() {
        // The listeners below only log. The config is extended step by step and handed to
        // TIMManager before loginToIm is called.
        TIMUserConfig userConfig = new TIMUserConfig();

        userConfig = userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.d(TAG, "onForceOffline");
            }

            @Override
            public void onUserSigExpired() {
                //票据过期
                Log.d(TAG, "onUserSigExpired");
            }
        });

        //设置连接状态事件监听器
        userConfig = userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Log.i(TAG, "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
                Log.i(TAG, "onWifiNeedAuth");
            }
        });

        //初始化刷新事件
        RefreshEvent.getInstance().init(userConfig);

        // FriendshipEvent and MessageEvent each return the config they extend, so it is reassigned
        // after each call.
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = MessageEvent.getInstance().init(userConfig);

        //将用户配置与通讯管理器进行绑定
        TIMManager.getInstance().setUserConfig(userConfig);

        // login
        loginToIm();
    }

    /**
     * Uses the saved account, the phone number, as the IM identifier. With no account it does
     * nothing, and a cached user signature skips the network fetch.
     */
    private void loginToIm() {
        String id = SpUserHelper.getSpUserHelper(this).getAccount();
        if (TextUtils.isEmpty(id)) return;

        String sig = SpUserHelper.getSpUserHelper(this).getUserSig();
        if (TextUtils.isEmpty(sig)) {
            // get user sign
            fetchUserSigAndLogin(id);
        } else {
            // login im
            TIMCloudMsgManager.login(activity, id, sig);
        }
    }

    /**
     * Fetches a signature for the id, caches it in SpUserHelper and logs in to IM; errors and
     * codes other than 200 end with no message and no IM login.
     */
    private void fetchUserSigAndLogin(final String id) {
        ApiUtils.getUserSigByUserName(id)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleUserSig((UserSigBean) o);
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    protected void handleUserSig(UserSigBean response) {
                        if (response != null && response.code == 200) {
                            SpUserHelper.getSpUserHelper(activity).saveUserSig(response.data);
                            TIMCloudMsgManager.login(activity, id, response.data);
                        }
                    }
                });
    }

    private void requestPhoneStatePermission() {
        // RxPermissions emits one boolean for the single permission. Only a grant reads the IMEI;
        // a denial or an error leaves imei null.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handlePermissionResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    protected void handlePermissionResult(Boolean response) {
                        if (response) {
                            imei = DeviceUtils.getIMEI(activity);
                        }
                    }
                });
    }
}
