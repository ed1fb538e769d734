/*
 * Account registration. The user enters an 11-character phone number, a 4-character SMS code, a
 * non-empty password and an optional invite code, then submits them to ApiUtils.register with the
 * password replaced by its MD5 digest. Code requests work as on the quick login screen: a
 * throttled RxView click stream validates the number, starts a 60-second countdown on the
 * inherited subscription field and re-enables the button when the countdown ends. On a reply of
 * 200 with status 100, the activity returns the phone number and the plain password to its caller
 * with RESULT_OK and finishes.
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
import com.lannotix.egoo.bean.user.UserRegisterBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.KeyboardUtils;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.MaxLengthWatcher;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 用户注册
 */
public class UserRegisterActivity extends AppBaseSlideFragmentActivity {

    private static final String logTag = "UserRegisterActivity";


    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etMsgCode)
    EditText etMsgCode;
    @BindView(R.id.etInviteCode)
    EditText etInviteCode;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvObtainCode)
    TextView tvObtainCode;

    /**
     * Throttled click stream on tvObtainCode, unsubscribed in onDestroy.
     */
    private Subscription clickSubscription;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_register;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // The phone field is limited to 11 characters, the same length the code request and
        // registration check for.
        etUsername.addTextChangedListener(new MaxLengthWatcher(this,
                11, etUsername, getString(R.string.max_username), ivClose));

        // The password is capped at 20 characters here; on submit it is only checked for being
        // non-empty.
        etPassword.addTextChangedListener(new MaxLengthWatcher(this, 20,
                etPassword, getString(R.string.max_password)));

        etMsgCode.addTextChangedListener(new MaxLengthWatcher(this, 4,
                etMsgCode, getString(R.string.max_length)));

        // The invite code is capped at 20 characters and is never validated, so an empty invite
        // code is sent as is.
        etInviteCode.addTextChangedListener(new MaxLengthWatcher(this, 20,
                etInviteCode, getString(R.string.max_length)));

        setupObtainCodeClick();
    }

    /**
     * 绑定获取验证码的按钮
     */
    private void setupObtainCodeClick() {
        // throttleFirst drops further clicks for two seconds after each accepted one, so a double
        // tap sends a single code request.
        clickSubscription = RxView.clicks(tvObtainCode)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onObtainCodeClick(aVoid);
                    }

                    public void onObtainCodeClick(Void aVoid) {
                        KeyboardUtils.hideKeyboard(tvObtainCode);
                        String phone = etUsername.getText().toString();
                        // The countdown starts before the request, and the button is disabled
                        // afterwards; the filter re-enables the button only while it is disabled.
                        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                            startCountdown();
                            requestObtainCode(phone);
                            tvObtainCode.setEnabled(false);
                        } else {
                            ToastUtil.showToast(UserRegisterActivity.this, R.string.phone_num_error);
                        }
                    }
                });
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        etUsername.setText("");
    }

    /**
     * 开启注册协议
     */
    @OnClick(R.id.tvUserAgreement)
    public void btnTvUserAgreement(View view) {
        // Both agreement views open UserAgreementActivity.
        startActivity(UserAgreementActivity.class);
    }

    /**
     * 开启注册协议
     */
    @OnClick(R.id.llUserAgreement)
    public void btnLlUserAgreement(View view) {
        startActivity(UserAgreementActivity.class);
    }

    /**
     * 校验输入后注册
     */
    @OnClick(R.id.ivRegisterLogin)
    public void btnIvRegisterLogin(View view) {
        KeyboardUtils.hideKeyboard(view);
        String phone = etUsername.getText().toString();
        String msgCode;
        String password;

        // Checks run in order: phone, then code, then password. The first failure shows its toast
        // and stops.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            msgCode = etMsgCode.getText().toString();
            if (!TextUtils.isEmpty(msgCode) && msgCode.length() == 4) {
                password = etPassword.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    registerAccount(msgCode, phone, password);

                } else {
                    ToastUtil.showToast(this, R.string.password_is_null);
                }

            } else {
                ToastUtil.showToast(this, R.string.input_msgcode_error);
            }
        } else {
            ToastUtil.showToast(this, R.string.phone_num_error);
        }
    }

    /**
     * 注册账号
     *
     * @param msgCode  验证码
     * @param phone    手机号
     * @param password 密码
     */
    private void registerAccount(final String msgCode, final String phone, final String password) {
        // The password is sent as the MD5 digest of its bytes in the platform default charset; the
        // invite code is sent exactly as typed.
        ApiUtils.register(msgCode, phone, MD5.getMessageDigest(password.getBytes()),
                etInviteCode.getText().toString())
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object data) {
                        handleRegisterResult((UserRegisterBean) data);
                    }

                    @Override
                    protected void _onError(String message) {
                        LogUtils.d(logTag, "_onError:" + message);
                        ToastUtil.showToast(UserRegisterActivity.this, R.string.register_failure);
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    protected void handleRegisterResult(UserRegisterBean data) {
                        if (null != data) {
                            if (data.code == 200 && data.data != null) {
                                // Only status 100 counts as success. A reply of 200 with any other
                                // status is reported as a failure.
                                if (data.data.status == 100) {//注册成功
                                    returnResult(phone, password);
                                } else {
                                    ToastUtil.showToast(UserRegisterActivity.this, R.string.register_failure);
                                }
                            } else if (data.code == 204 && data.data != null) {
                                // With code 204, status -1004 means the number is already
                                // registered and -1007 means a wrong SMS code; any other status
                                // gives the general failure toast.
                                int status = data.data.status;
                                if (status == -1004) {//用户已注册
                                    ToastUtil.showToast(UserRegisterActivity.this, R.string.user_registered);
                                } else if (status == -1007) {//验证错误
                                    ToastUtil.showToast(UserRegisterActivity.this, R.string.msg_code_error);
                                } else {
                                    ToastUtil.showToast(UserRegisterActivity.this, R.string.register_failure);
                                }
                            } else {
                                ToastUtil.showToast(UserRegisterActivity.this, R.string.register_failure);
                            }
                        } else {
                            ToastUtil.showToast(UserRegisterActivity.this, R.string.register_failure);
                        }

                    }
                });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    /**
     * 请求验证码
     */
    private void requestObtainCode(final String phone) {
        ApiUtils.obtainCode(phone).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object data) {
                handleObtainCodeResult((ObtainCodeBean) data);
            }

            @Override
            protected void _onError(String message) {
                // The error is logged, then the obtain-code button is restored so the user can try
                // again.
                LogUtils.d(logTag, "obtainCode _onError:" + message);
                ToastUtil.showToast(UserRegisterActivity.this, R.string.no_wifi);
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                tvObtainCode.setEnabled(true);
                tvObtainCode.setText(getString(R.string.obtain_code));
            }

            @Override
            protected void _onCompleted() {

            }

            // A reply with code 200 is only logged; other replies show nothing.
            protected void handleObtainCodeResult(ObtainCodeBean obtainCodeBean) {
                if (null != obtainCodeBean) {
                    if (obtainCodeBean.code == 200) {
                        LogUtils.d(logTag, "obtainCode success!");
                    }
                }
            }
        });
    }

    /**
     * 开始验证码倒计时
     */
    private void startCountdown() {

        // Stops any countdown that is already running before a new one starts.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Ticks 0, 1, 2 and so on arrive once a second from the moment of the click, and are moved
        // to the main thread before touching tvObtainCode.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return filterTick(aLong);
                    }

                    public Boolean filterTick(Long aLong) {
                        boolean shouldContinueCountdown = true;
                        // Tick 61, about 61 seconds after the click, is the first one dropped. It
                        // restores the button, and the enabled check keeps later ticks from
                        // touching it again.
                        if (aLong > 60) {
                            shouldContinueCountdown = false;
                            if (!tvObtainCode.isEnabled()) {
                                tvObtainCode.setEnabled(true);
                                tvObtainCode.setText(getString(R.string.obtain_code));
                            }
                        }
                        return shouldContinueCountdown;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(logTag, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(logTag, "onError");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        shouldContinueCountdown(aLong);
                    }

                    public void shouldContinueCountdown(Long aLong) {
                        LogUtils.d(logTag, "onNext" + aLong);
                        // The remaining seconds are 60 minus the tick, so the label runs from 60
                        // down to 0.
                        tvObtainCode.setText(String.format(getString(R.string.again_code_time), "" + (60 - aLong)));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes the click stream so no code request starts after the activity is destroyed.
        if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
            clickSubscription.unsubscribe();
        }
    }

    /**
     * 返回给登陆界面数据
     *
     * @param account 账户
     * @param pwd     密码
     */
    private void returnResult(String account, String pwd) {
        // The caller receives the phone number and the plain password, not the digest, under
        // extra_user_account and extra_user_pwd.
        setResult(RESULT_OK, new Intent()
                .putExtra("extra_user_account", account)
                .putExtra("extra_user_pwd", pwd));
        finish();
    }


}
