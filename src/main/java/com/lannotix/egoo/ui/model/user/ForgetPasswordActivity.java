/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. A tap on the
 * code button, throttled to one per two seconds, checks for an 11-character number, starts a
 * 60-second countdown shown on the button and requests a code. If that request fails, the
 * countdown stops and the button is restored. Submitting checks the three fields in turn and sends
 * an MD5 digest of the new password. On success it returns the account and the plain password to
 * the caller as the activity result and finishes.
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

public class ForgetPasswordActivity extends AppBaseSlideFragmentActivity {

    private static final String TAG = UserRegisterActivity.class.getSimpleName();

    /**
     * 手机号
     */
    @BindView(R.id.etUsername)
    EditText etUsername;
    /**
     * 密码
     */
    @BindView(R.id.etPassword)
    EditText etPassword;
    /**
     * 验证码
     */
    @BindView(R.id.etMsgCode)
    EditText etMsgCode;
    /**
     * 清空
     */
    @BindView(R.id.ivClose)
    ImageView ivClose;
    /**
     * 获取验证码
     */
    @BindView(R.id.tvObtainCode)
    TextView tvObtainCode;
    
    /**
     * Kept so onDestroy can unsubscribe the click stream set up in bindObtainCodeClick.
     */
    private Subscription obtainCodeClickSubscription;

    @Override
    protected void initDatas() {
        super.initDatas();
        // The 11 and 4 character limits match the exact lengths that the code button and submit
        // require; only the username watcher is also given ivClose.
        etUsername.addTextChangedListener(new MaxLengthWatcher(
                ForgetPasswordActivity.this, 11, etUsername,
                getString(R.string.max_username), ivClose));

        etPassword.addTextChangedListener(new MaxLengthWatcher(
                ForgetPasswordActivity.this, 20, etPassword,
                getString(R.string.max_password)));

        etMsgCode.addTextChangedListener(new MaxLengthWatcher(
                ForgetPasswordActivity.this, 4, etMsgCode,
                getString(R.string.max_length)));
        bindObtainCodeClick();
    }

    /**
     * throttleFirst passes the first tap and drops the others for two seconds, e.g. taps at 0 s,
     * 1.5 s and 2.5 s let the first and third through. A valid tap also disables the button, so
     * later taps are ignored until the countdown or an error enables it again.
     */
    private void bindObtainCodeClick() {
        // 获取验证码点击事件，2秒内只响应一次
        obtainCodeClickSubscription = RxView.clicks(tvObtainCode)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void view) {
                        KeyboardUtils.hideKeyboard(tvObtainCode);
                        String phoneNo = etUsername.getText().toString();
                        // Only a non-empty 11-character string passes; the characters themselves
                        // are not checked here.
                        if (!TextUtils.isEmpty(phoneNo) && phoneNo.length() == 11) {
                            // The countdown starts before the request is sent, so the timer shows
                            // at once; _onError in requestObtainCode undoes it if the request
                            // fails.
                            startCountdown();
                            requestObtainCode(phoneNo);
                            // The countdown filter checks this disabled state to restore the
                            // button exactly once, after tick 60.
                            tvObtainCode.setEnabled(false);
                        } else {
                            ToastUtil.showToast(ForgetPasswordActivity.this,
                                    R.string.phone_num_error);
                        }
                    }
                });
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        etUsername.setText("");
    }

    @OnClick(R.id.ivRegisterLogin)
    public void btnIvRegisterLogin(View view) {
        KeyboardUtils.hideKeyboard(view);
        String username = etUsername.getText().toString();

        // The checks run in this order and stop at the first failure, so one message is shown:
        // phone length, then a 4-character code, then a non-empty password.
        if (TextUtils.isEmpty(username) || username.length() != 11) {
            ToastUtil.showToast(this, R.string.phone_num_error);
            return;
        }

        String msgCode = etMsgCode.getText().toString();
        if (TextUtils.isEmpty(msgCode) || msgCode.length() != 4) {
            ToastUtil.showToast(this, R.string.input_msgcode_error);
            return;
        }

        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.password_is_null);
            return;
        }

        // The password only has to be non-empty; its length is capped by the 20-character watcher.
        requestPasswordReset(msgCode, username, password);
    }

    private void requestPasswordReset(String msgCode, final String username, final String password) {
        // The server receives an MD5 digest of the password's bytes in the platform default
        // charset, while the plain password is kept for the activity result.
        ApiUtils.forgetPwd(msgCode, username, MD5.getMessageDigest(password.getBytes()))
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleResetResponse((UserRegisterBean) o);
                    }

                    protected void handleResetResponse(UserRegisterBean bean) {
                        // Success needs code 200 with data.status 100; a 200 with any other status
                        // counts as failure. With code 204, statuses -1002 and -1007 get their own
                        // messages. A non-null bean with any other code, or a 204 without data,
                        // shows no message.
                        if (bean != null) {
                            if (bean.code == 200 && bean.data != null) {
                                if (bean.data.status == 100) {
                                    setResultAndFinish(username, password);
                                } else {
                                    ToastUtil.showToast(ForgetPasswordActivity.this,
                                            R.string.update_pwd_failure);
                                }
                            } else if (bean.code == 204 && bean.data != null) {
                                int status = bean.data.status;
                                if (status == -1002) { //用户不存在
                                    ToastUtil.showToast(ForgetPasswordActivity.this,
                                            R.string.user_not_exist);
                                } else if (status == -1007) { //验证码错误
                                    ToastUtil.showToast(ForgetPasswordActivity.this,
                                            R.string.msg_code_error);
                                } else {//异常
                                    ToastUtil.showToast(ForgetPasswordActivity.this,
                                            R.string.update_pwd_failure);
                                }
                            }
                        } else {
                            ToastUtil.showToast(ForgetPasswordActivity.this,
                                    R.string.update_pwd_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String error) {
                        LogUtils.d(TAG, "_onError:" + error);
                        ToastUtil.showToast(ForgetPasswordActivity.this,
                                R.string.update_pwd_failure);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the click stream so the listener set by RxView no longer refers to this
        // activity; the checks let this run if it was never bound or has already ended.
        if (obtainCodeClickSubscription != null
                && !obtainCodeClickSubscription.isUnsubscribed()) {
            obtainCodeClickSubscription.unsubscribe();
        }
    }

    private void requestObtainCode(String phoneNo) {
        ApiUtils.obtainCode(phoneNo)
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        handleObtainCodeResponse((ObtainCodeBean) o);
                    }

                    protected void handleObtainCodeResponse(ObtainCodeBean bean) {
                        // A successful request is only logged, and the running countdown is the
                        // user's feedback; a non-null bean with another code leaves the countdown
                        // running with no message.
                        if (bean != null) {
                            if (bean.code == 200) {
                                LogUtils.d(TAG, "obtainCode success!");
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String error) {
                        LogUtils.d(TAG, "obtainCode _onError:" + error);
                        ToastUtil.showToast(ForgetPasswordActivity.this, R.string.no_wifi);
                        // Stops the countdown and restores the button's label and enabled state at
                        // once, so the user can retry without waiting out the 60 seconds.
                        if (subscription != null && !subscription.isUnsubscribed()) {
                            subscription.unsubscribe();
                        }
                        tvObtainCode.setEnabled(true);
                        tvObtainCode.setText(getString(R.string.obtain_code));
                    }
                });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_forget_password;
    }

    /**
     * Hands the account and the plain password back under these two keys with RESULT_OK to the
     * screen that started this one for a result.
     */
    private void setResultAndFinish(String account, String password) {
        Intent intent = new Intent();
        intent.putExtra("extra_user_account", account);
        intent.putExtra("extra_user_pwd", password);
        setResult(RESULT_OK, intent);
        finish();
    }

    //----------------------------------倒计时--------------------------------

    private void startCountdown() {
        // Cancels any running countdown first so two timers never write the button label at the
        // same time.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        int delay = 0;// 延迟时间
        int period = 1;// 间隔时间
        // Ticks 0, 1, 2 and so on come one second apart, the first at once, and never complete on
        // their own; the first observeOn moves them to the main thread before filter, which itself
        // touches tvObtainCode.
        subscription = Observable.interval(delay, period, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long tick) {
                        // Ticks 0 to 60 pass, 61 values in all. The first tick past 60 enables the
                        // button and restores its label, and later ticks are dropped without
                        // touching it again because the button is already enabled.
                        if (tick <= 60L) {
                            return true;
                        }
                        if (!tvObtainCode.isEnabled()) {
                            tvObtainCode.setEnabled(true);
                            tvObtainCode.setText(getString(R.string.obtain_code));
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError");
                    }

                    @Override
                    public void onNext(Long tick) {
                        LogUtils.d(TAG, "onNext" + tick);
                        // Shows 60 minus the tick, so the label counts from 60 at tick 0 down to 0
                        // at tick 60.
                        String text = String.format(
                                getString(R.string.again_code_time), "" + (60L - tick));
                        tvObtainCode.setText(text);
                    }
                });
    }
}
