/*
 * Links a phone number to a WeChat login. The launch intent supplies the openid, nickname and
 * portrait. A throttled tap on the obtain-code view checks that the phone number is 11 characters
 * long, then starts a 60-second countdown and requests an SMS code. The countdown and the
 * request's error handler share control of that view's enabled state and text. A successful bind
 * stores the account in SpUserHelper, posts the login change on RxBus and returns RESULT_OK to the
 * caller.
 */
package com.lannotix.egoo.ui.model.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.ObtainCodeBean;
import com.lannotix.egoo.bean.user.UserLoginBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.KeyboardUtils;
import com.lannotix.egoo.utils.MaxLengthWatcher;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.tac.TACApplication;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 用户--绑定手机号码
 *
 */

public class BindPhoneActivity extends AppBaseSlideFragmentActivity {

    private static final String TAG = "BindPhoneActivity";

    /**
     * Set in initViews and used as the Context for toasts and helpers, including inside the
     * anonymous subscribers.
     */
    private BindPhoneActivity  self;
    @BindView(R.id.tvCommonTitle)
    TextView                   tvCommonTitle;
    @BindView(R.id.etUsername)
    EditText                   etUsername;
    @BindView(R.id.etMsgCode)
    EditText                   etMsgCode;
    @BindView(R.id.ivClose)
    ImageView                  ivClose;
    @BindView(R.id.tvObtainCode)
    TextView                   tvObtainCode;

    // 验证码发送状态
    private static final int STATE_IDLE            = 0;
    private static final int STATE_WAITING         = 1;
    private static final int STATE_COUNTDOWN_DONE  = 2;
    // 倒计时时间
    private static final int COUNTDOWN_SECONDS = 60;
    // 获取验证码按钮点击的观察者对象
    private Subscription doCodeSubscription;
    // 用户openid
    private String openId;
    /**
     * The nickname and portrait URL come from the same intent as the openid and are sent unchanged
     * with the bind request.
     */
    private String nickname;
    private String portraitUrl;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.wechat_union_login));
        // initDatas reads self for its toasts, so this assignment has to happen before initDatas
        // runs.
        self = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        if ((getIntent() != null)) {
            // The launching screen must use these three fixed extra keys; a missing or empty
            // openid shows login_failure and finishes the screen.
            openId = getIntent().getStringExtra("extra_user_openid");
            portraitUrl = getIntent().getStringExtra("extra_user_portrait");
            nickname = getIntent().getStringExtra("extra_user_nickname");
            if (TextUtils.isEmpty(openId)) {
                ToastUtil.showToast(self, R.string.login_failure);
                finish();
            }
            // The phone field's limit of 11 matches the length checks in both click paths and also
            // drives ivClose; the code field's limit of 4 matches btnTvBind.
            etUsername.addTextChangedListener(new MaxLengthWatcher(self, 11, etUsername, getString(R.string.max_username), ivClose));
            etMsgCode.addTextChangedListener(new MaxLengthWatcher(self, 4, etMsgCode, getString(R.string.max_length)));
            // Subscribes to obtain-code clicks, but only when an intent is present; without one,
            // taps on tvObtainCode do nothing.
            initSwipeBack();
        } else {
            ToastUtil.showToast(self, R.string.login_failure);
            finish();
        }
    }

    /**
     * Turns taps on tvObtainCode into an Rx stream. throttleFirst passes the first tap and drops
     * the others for 2 seconds, and onDestroy uses the stored subscription to stop the stream.
     */
    private void initSwipeBack() {
        // 倒计时
        doCodeSubscription = RxView.clicks(tvObtainCode).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                KeyboardUtils.hideKeyboard(tvObtainCode);
                String phone = etUsername.getText().toString();
                // Only the length is checked: "138" is rejected, but any 11 characters are sent on
                // to the server.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtil.showToast(self, R.string.phone_num_error);
                } else {
                    // 开始倒计时
                    startCountdown();
                    // 请求验证码
                    requestVerifyCode(phone);
                    // The button is re-enabled by the countdown filter on the first tick after 60, or at
                    // once when the code request fails.
                    tvObtainCode.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.tvBind)
    public void btnTvBind(View view) {
        // 绑定
        KeyboardUtils.hideKeyboard(view);
        // The phone is checked before the code, so a bad phone number reports only the phone error
        // even when the code is also wrong.
        String phone = etUsername.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtil.showToast(self, R.string.phone_num_error);
        } else {
            String msgCode = etMsgCode.getText().toString();
            // The code must be exactly 4 characters; "12", for example, shows input_msgcode_error
            // and sends no request.
            if (TextUtils.isEmpty(msgCode) || msgCode.length() != 4) {
                ToastUtil.showToast(self, R.string.input_msgcode_error);
            } else {
                bindPhone(phone, msgCode);
            }
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        etUsername.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen that finished before initSwipeBack ran, for example one
        // started without an intent.
        if ((null != doCodeSubscription) && (!doCodeSubscription.isUnsubscribed())) {
            doCodeSubscription.unsubscribe();
        }
    }

    /***
     * 请求绑定手机号码
     */
    private void bindPhone(final String phone, String code) {
        ApiUtils.bindPhone(nickname, portraitUrl, openId, phone, code).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                UserLoginBean bean = (UserLoginBean) o;
                handleBindResponse(bean);
            }

            protected void handleBindResponse(UserLoginBean bean) {
                if (bean != null) {
                    // Success needs code 200 and non-null data, because saveLoginState reads
                    // points, ids and profile fields from data. On success the caller gets
                    // RESULT_OK with extra_user_bind_phone set to true.
                    if ((bean.code == 200) && (bean.data != null)) {
                        // 保存登录状态
                        saveLoginState(phone, bean.data);
                        // 绑定成功
                        setResult(RESULT_OK, new Intent().putExtra("extra_user_bind_phone", true));
                        finish();
                    } else if ((bean.code == 204) && (bean.data != null)) {
                        // For code 204 the status field chooses the message; any status other than
                        // the two listed falls back to bind_failure.
                        int status = bean.data.status;
                        if (status == -1007) {
                            // 验证码错误
                            ToastUtil.showToast(self, R.string.msg_code_error);
                        } else if (status == -1004) {
                            // 用户已绑定
                            ToastUtil.showToast(self, R.string.user_registered);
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

            }

            @Override
            protected void _onError(String msg) {
                // Every transport error shows the same network toast, and the entered values stay
                // in place so the user can retry.
                ToastUtil.showToast(self, R.string.no_wifi);
            }
        });
    }

    /**
     * Stores the bound phone as the account with an empty password, copies score, id, experience,
     * nickname and avatar from the response, then posts 1 on notify_login_status.
     */
    private void saveLoginState(String username, UserLoginBean.Data data) {
        SpUserHelper.getSpUserHelper(self).saveAccount(username);
        SpUserHelper.getSpUserHelper(self).savePwd("");
        SpUserHelper.getSpUserHelper(self).saveScore(data.points);
        SpUserHelper.getSpUserHelper(self).saveUserId(data.userId);
        SpUserHelper.getSpUserHelper(self).saveLogin(true);
        SpUserHelper.getSpUserHelper(self).saveExperience(data.experience);
        SpUserHelper.getSpUserHelper(self).saveNickname(data.buyerNick);
        SpUserHelper.getSpUserHelper(self).savePortrait(data.avatar);
        UserLoginActivity.loadTotalScore(self, data.userId);
        RxBus.getInstance().post("notify_login_status", 1);

        // TAC
        TACApplication.bindUserId(data.userId);
    }

    private void requestVerifyCode(String phone) {
        // 获取验证码
        ApiUtils.obtainCode(phone).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                ObtainCodeBean bean = (ObtainCodeBean) o;
                handleObtainCodeResponse(bean);
            }

            protected void handleObtainCodeResponse(ObtainCodeBean bean) {
                if (bean != null) {
                    int code = bean.code;
                }
            }

            @Override
            protected void _onCompleted() {

            }

            @Override
            protected void _onError(String msg) {
                ToastUtil.showToast(self, R.string.no_wifi);
                // Cancelling the countdown first stops a later tick from overwriting the restored
                // obtain_code text.
                if ((null != subscription) && (!subscription.isUnsubscribed())) {
                    subscription.unsubscribe();
                }
                tvObtainCode.setEnabled(true);
                tvObtainCode.setText(getString(R.string.obtain_code));
            }
        });
    }

    /**
     * 开始计时读秒
     */
    private void startCountdown() {
        // Any countdown still running is cancelled, so two timers never write to the view at the
        // same time.
        if ((null != subscription) && (!subscription.isUnsubscribed())) {
            subscription.unsubscribe();
        }
        // interval emits 0 at once, then 1, 2 and so on each second. Ticks 0 to 60 pass the
        // filter, so the text counts down from 60 to 0 over about a minute.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                // 过滤读秒
                if (aLong <= COUNTDOWN_SECONDS) {
                    return true;
                }
                // 重置验证码按钮
                if (!tvObtainCode.isEnabled()) {
                    // From tick 61 on, every tick is dropped. The isEnabled check makes the reset
                    // happen on the first dropped tick, and later ticks change nothing.
                    tvObtainCode.setEnabled(true);
                    tvObtainCode.setText(getString(R.string.obtain_code));
                }
                return false;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            // Each tick that passes is the elapsed seconds; tick 15, for example, puts "45" into
            // again_code_time.
            @Override
            public void onNext(Object o) {
                // 发送验证码倒计时
                updateCountdownText((Long) o);
            }

            /***
             * 按钮倒计时读秒
             *
             * @param s 已经过的秒数
             */
            public void updateCountdownText(Long s) {
                // 更新倒计时
                tvObtainCode.setText(String.format(getString(R.string.again_code_time), String.valueOf(COUNTDOWN_SECONDS - s)));
            }
        });
    }

}
