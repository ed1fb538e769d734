/*
 * Phone-number quick login: the user requests an SMS code, waits out a 60-second resend countdown,
 * then logs in with an 11-character number and a 4-character code. Clicks on tvObtainCode arrive
 * through a throttled RxView stream, which validates the number, starts the countdown on the
 * inherited subscription field and sends the code request. The countdown re-enables the button
 * when it runs out. The login button checks both fields and calls phoneLogin; a successful reply
 * is written to SpUserHelper preferences, announced on RxBus and bound to TAC, and then the
 * activity finishes with RESULT_OK.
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
import com.base.util.LogUtils;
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
 * 快捷登录
 */
public class UserQuickLoginActivity extends AppBaseSlideFragmentActivity {

    private static final String logTag = "UserQuickLoginActivity";

    public static final int REQ_CODE_BIND_PHONE = 1002;

    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.etMsgCode)
    EditText etMsgCode;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvObtainCode)
    TextView tvObtainCode;

    /**
     * Handle to the throttled click stream on tvObtainCode, kept so onDestroy can unsubscribe it.
     */
    private Subscription clickSubscription;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_quick_login;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // The phone field is capped at 11 characters, the exact length that both the code request
        // and login later require; ivClose is handed to the watcher as well.
        etUsername.addTextChangedListener(new MaxLengthWatcher(this,
                11, etUsername, getString(R.string.max_username), ivClose));

        // The code field is capped at 4 characters, matching the length check in btnIvLogin.
        etMsgCode.addTextChangedListener(new MaxLengthWatcher(this, 4,
                etMsgCode, getString(R.string.max_length)));

        // The code button is driven by RxView rather than @OnClick, so the binding class attaches
        // no listener to tvObtainCode.
        setupObtainCodeClick();
    }

    /**
     * 绑定获取验证码的按钮
     */
    private void setupObtainCodeClick() {
        // throttleFirst passes a click and drops any others for the next two seconds: taps at 0 s
        // and 1.5 s send one request, and a tap at 2.5 s sends another.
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
                        // Only emptiness and a length of 11 are checked. The countdown starts
                        // first, then the request goes out, then the button is disabled; the
                        // countdown filter later re-enables the button only if it is still
                        // disabled.
                        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                            startCountdown();
                            requestObtainCode(phone);
                            tvObtainCode.setEnabled(false);
                        } else {
                            ToastUtil.showToast(UserQuickLoginActivity.this, R.string.phone_num_error);
                        }
                    }
                });
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        // Clears the phone field; ivClose is the clear icon that is also given to the phone
        // field's watcher.
        etUsername.setText("");
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    /**
     * 请求验证码
     */
    private void requestObtainCode(final String phone) {
        // A reply with code 200 is only logged. Any other reply shows nothing and leaves the
        // countdown running.
        ApiUtils.obtainCode(phone).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object data) {
                handleObtainCodeResult((ObtainCodeBean) data);
            }

            @Override
            protected void _onError(String message) {
                // On a failed request the button is re-enabled and its label reset, so the user
                // can ask for a code again.
                ToastUtil.showToast(UserQuickLoginActivity.this, R.string.no_wifi);
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                tvObtainCode.setEnabled(true);
                tvObtainCode.setText(getString(R.string.obtain_code));
            }

            @Override
            protected void _onCompleted() {

            }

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

        // Cancels any earlier countdown so two timers never write the label at once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // interval(0, 1 s) emits 0, 1, 2 and so on, starting immediately, and each tick is moved
        // to the main thread because the filter and onNext both touch the view.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return filterTick(aLong);
                    }

                    public Boolean filterTick(Long aLong) {
                        boolean shouldContinueCountdown = true;
                        // Ticks 0 to 60 pass and are shown. The first dropped tick is 61, about 61
                        // seconds after the click, and it restores the button.
                        if (aLong > 60) {
                            shouldContinueCountdown = false;
                            // Later ticks keep arriving and are dropped. This guard means the
                            // reset runs once and does not overwrite the label again.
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
                        showCountdownTick(aLong);
                    }

                    public void showCountdownTick(Long aLong) {
                        LogUtils.d(logTag, "onNext" + aLong);
                        // Shows 60 minus the tick: tick 0 shows 60 and tick 60 shows 0.
                        tvObtainCode.setText(String.format(getString(R.string.again_code_time), "" + (60 - aLong)));
                    }
                });
    }

    @OnClick(R.id.ivLogin)
    public void btnIvLogin(View view) {
        KeyboardUtils.hideKeyboard(view);
        String msgCode;
        String phone = etUsername.getText().toString();
        // The phone is checked before the code, so at most one error toast appears, and the phone
        // error takes precedence.
        if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
            msgCode = etMsgCode.getText().toString();
            if (!TextUtils.isEmpty(msgCode) && msgCode.length() == 4) {
                loginByPhone(msgCode, phone);
            } else {
                ToastUtil.showToast(this, R.string.input_msgcode_error);
            }
        } else {
            ToastUtil.showToast(this, R.string.phone_num_error);
        }
    }

    /**
     * 手机号快捷登陆
     *
     * @param msgCode 验证码
     * @param phone   手机号
     */
    private void loginByPhone(final String msgCode, final String phone) {
        // On a reply, 200 with data means success; 204 with status -1007 means a wrong code; every
        // other reply shows the general login failure toast.
        ApiUtils.phoneLogin(phone, msgCode)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object response) {
                        handleLoginResult((UserLoginBean) response);
                    }

                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    /**
                     * 返回登陆结果
                     * @param userLoginBean 登陆对象
                     */
                    protected void handleLoginResult(UserLoginBean userLoginBean) {
                        if (null != userLoginBean) {
                            if (userLoginBean.code == 200 && userLoginBean.data != null) {
                                saveUserSession(phone, "", userLoginBean.data);
                                // RESULT_OK carries extra_user_bind_phone set to true for the
                                // caller that started this screen.
                                setResult(RESULT_OK, new Intent().putExtra("extra_user_bind_phone", true));
                                finish();
                            } else if (userLoginBean.code == 204 && userLoginBean.data != null) {
                                if (userLoginBean.data.status == -1007) {//验证码错误
                                    ToastUtil.showToast(UserQuickLoginActivity.this, R.string.msg_code_error);
                                } else {
                                    ToastUtil.showToast(UserQuickLoginActivity.this, R.string.login_failure);
                                }
                            } else {
                                ToastUtil.showToast(UserQuickLoginActivity.this, R.string.login_failure);
                            }
                        } else {
                            ToastUtil.showToast(UserQuickLoginActivity.this, R.string.login_failure);
                        }
                    }
                });
    }

    /**
     * 存储用户登陆状态
     *
     * @param account 账户
     * @param pwd     密码
     * @param data    用户登陆返回的信息
     */
    private void saveUserSession(String account, String pwd, UserLoginBean.Data data) {
        // Each value is written through a fresh SpUserHelper.getSpUserHelper(this) call.
        SpUserHelper.getSpUserHelper(this).saveAccount(account);
        // Quick login has no password, so saveUserSession is called with an empty string here,
        // replacing any saved password.
        SpUserHelper.getSpUserHelper(this).savePwd(pwd);
        SpUserHelper.getSpUserHelper(this).saveScore(data.points);
        SpUserHelper.getSpUserHelper(this).saveUserId(data.userId);
        SpUserHelper.getSpUserHelper(this).saveLogin(true);
        SpUserHelper.getSpUserHelper(this).saveExperience(data.experience);
        SpUserHelper.getSpUserHelper(this).saveNickname(data.buyerNick);
        SpUserHelper.getSpUserHelper(this).savePortrait(data.avatar);
        // After the preferences are written, the new userId is passed to
        // UserLoginActivity.loadTotalScore.
        UserLoginActivity.loadTotalScore(this, data.userId);

        //通知登录状态变化
        RxBus.getInstance().post("notify_login_status", 1);
        //向TAC 绑定userId
        TACApplication.bindUserId(data.userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the click stream so a late click cannot start a request on a destroyed
        // activity.
        if (clickSubscription != null && !clickSubscription.isUnsubscribed()) {
            clickSubscription.unsubscribe();
        }

    }
}
