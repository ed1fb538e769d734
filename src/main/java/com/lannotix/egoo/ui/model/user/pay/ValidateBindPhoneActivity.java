/*
 * Lets a user who cannot pass the payment-password check prove identity with an SMS code, plus a
 * bank card number when required, and then go on to UserSetPwdActivity. On start it asks
 * safetyVerification whether a card is needed and stores the answer in bankCardRequired. Tapping
 * the bind-phone row opens a popup that at once requests a code for the stored account and starts
 * a 60-second resend countdown. Confirming sends the code and the card to forgetPayPassword.
 * popupWindow, obtainCodeView, subscription and bankCardRequired are shared between these steps
 * and the network callbacks.
 */
package com.lannotix.egoo.ui.model.user.pay;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.user.ObtainCodeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 绑定手机验证界面
 **/

public class ValidateBindPhoneActivity extends AppBaseSlideFragmentActivity {
    private ValidateBindPhoneActivity activity;
    /**
     * Stays false until verifySafety gets a 200 reply. A popup opened before that reply arrives
     * hides the card field and skips the card check.
     */
    private boolean bankCardRequired = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_validate_bind_phone;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        tvCommonTitle.setText(getString(R.string.validate_identity));

        String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
        // Without a user id the login screen is opened, but this activity is not finished and
        // stays underneath.
        if (!TextUtils.isEmpty(userId)) {
            verifySafety(userId);
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @OnClick(R.id.rlBindPhone)
    public void btnRlBindPhone(View view) {
        String strAccount = SpUserHelper.getSpUserHelper(activity).getAccount();
        // The account is needed both for the code request and for the masked phone digits, so a
        // missing account goes to login.
        if (!TextUtils.isEmpty(strAccount)) {
            showObtainCodePopup(strAccount);
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    /**
     * Holds the code popup currently shown. It is replaced each time showObtainCodePopup runs and
     * dismissed from the close button or after a successful reset.
     */
    private PopupWindow popupWindow;

    private void showObtainCodePopup(final String strAccount) {
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_obtain_code, null, false);
        // Width is 90% of the device width, e.g. 1080 px gives 972; the height wraps the content.
        popupWindow = new PopupWindow(popView,
                (int) (SizeHelper.getDeviceWidth(activity) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditTexts can take keyboard input. Touches outside do not close it;
        // only rlClose or a successful reset does.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.PopCenterInCenterOutAnim);
        popupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
        popupWindow.update();

        RelativeLayout rlClose = (RelativeLayout) popView.findViewById(R.id.rlClose);
        TextView tvPhone = (TextView) popView.findViewById(R.id.tvObtainPhone);

        final EditText etMyBankNo = (EditText) popView.findViewById(R.id.etMyBankNo);
        final EditText etMsgCode = (EditText) popView.findViewById(R.id.etMsgCode);
        // The bank card field is shown only when verifySafety reported it as required, and it
        // keeps the state decided when the popup opened.
        if (bankCardRequired)
            etMyBankNo.setVisibility(View.VISIBLE);
        else
            etMyBankNo.setVisibility(View.GONE);

        obtainCodeView = (TextView) popView.findViewById(R.id.tvObtainCode);
        TextView tvConfirm = (TextView) popView.findViewById(R.id.tvConfirm);

        // Takes characters 7 to 10, e.g. the last four of an 11-character phone number; an account
        // shorter than 11 characters throws StringIndexOutOfBoundsException.
        String strPhone = strAccount.substring(7, 11);
        tvPhone.setText(String.format(getString(R.string.s_phone_msg_code), strPhone));
        // Opening the popup sends a code right away. The resend button stays disabled until the
        // countdown ends or the request fails.
        startCountdown();
        requestObtainCode(strAccount);
        obtainCodeView.setEnabled(false);

        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Resend repeats the same three steps. startCountdown cancels any running countdown first,
        // so only one timer updates the label.
        obtainCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountdown();
                requestObtainCode(strAccount);
                obtainCodeView.setEnabled(false);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgCode = etMsgCode.getText().toString();
                if (TextUtils.isEmpty(msgCode)) {
                    ToastUtil.showToast(activity, R.string.h_code_input);
                    return;
                }

                // When no card is required, an empty string is sent as the bank number.
                String bankCard = "";
                if (bankCardRequired) {
                    bankCard = etMyBankNo.getText().toString();
                    if (TextUtils.isEmpty(bankCard)) {
                        ToastUtil.showToast(activity, R.string.h_bank_no);
                        return;
                    }
                }
                submitPayPasswordReset(bankCard, msgCode);
            }
        });

        // Dims the activity behind the popup; the dismiss listener restores full opacity however
        // the popup closes.
        setWindowAlpha(0.5F);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0F);
            }
        });
    }

    /**
     * Changes the whole window's alpha through its LayoutParams, and setAttributes is needed for
     * the change to apply.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The resend-code label, shared by the popup, the countdown and the code request's error path;
     * it refers to the latest popup.
     */
    private TextView obtainCodeView;

    private void requestObtainCode(String account) {
        ApiUtils.obtainCode(account).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleObtainCodeResult((ObtainCodeBean) o);
            }

            // Every reply code leaves the UI unchanged; only a failed request resets the
            // countdown.
            protected void handleObtainCodeResult(ObtainCodeBean obtainCodeBean) {
                if (obtainCodeBean != null) {
                    switch (obtainCodeBean.code) {
                        case 200:
                            break;
                        case 403:
                            break;
                        case 500:
                            break;
                    }
                }
            }

            @Override
            protected void _onError(String msg) {
                ToastUtil.showToast(activity, R.string.no_wifi);
                // On failure the countdown is cancelled and the label re-enabled at once, so the
                // user can ask again without waiting out the 60 seconds.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                if (obtainCodeView != null) {
                    obtainCodeView.setEnabled(true);
                    obtainCodeView.setText(getString(R.string.obtain_code));
                }
            }

            @Override
            protected void _onCompleted() {

            }
        });
    }

    private static final String TAG = "ValidateBindPhoneActivity";


    /**
     * Each run first cancels the previous timer held in subscription.
     */
    private void startCountdown() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // 60 秒倒计时，结束后重新启用获取验证码按钮
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    // Runs on the main thread because of the observeOn before it, so it may touch
                    // the view. interval emits 0, 1, 2 and so on each second, starting at once.
                    // Ticks 0 to 60 pass, giving 61 labels from 60 down to 0. From tick 61 on,
                    // ticks are dropped; the first of them re-enables the button and restores its
                    // text, and the isEnabled check keeps later ticks from repeating that.
                    @Override
                    public Boolean call(Long aLong) {
                        if (aLong <= 60) return true;
                        else if (obtainCodeView != null && (!obtainCodeView.isEnabled())) {
                            obtainCodeView.setEnabled(true);
                            obtainCodeView.setText(getString(R.string.obtain_code));
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.d(TAG, "onNext" + aLong);

                        // Shows the remaining seconds, e.g. tick 15 displays 45.
                        if (obtainCodeView != null)
                            obtainCodeView.setText(String.format(getString(R.string.again_code_time), 60 - aLong + ""));
                    }
                });
    }

    /**
     * The result only sets bankCardRequired, and a failure is treated as no card needed.
     */
    private void verifySafety(String userId) {
        ApiUtils.safetyVerification(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleSafetyResult((RespCommon) o);
            }

            protected void handleSafetyResult(RespCommon respCommon) {
                if (respCommon != null && (respCommon.code == 200)) {
                    bankCardRequired = true;
                } else {
                    bankCardRequired = false;
                }
            }

            @Override
            protected void _onError(String msg) {
                bankCardRequired = false;
            }

            @Override
            protected void _onCompleted() {

            }
        });
    }

    private void submitPayPasswordReset(String bankNo, String msgCode) {
        // The user id is read again here rather than cached; initDatas checked it on start.
        String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
        ApiUtils.forgetPayPassword(userId, bankNo, msgCode).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handlePasswordResetResult((RespCommon) o);
            }

            protected void handlePasswordResetResult(RespCommon respCommon) {
                if (respCommon != null) {
                    // 200 opens UserSetPwdActivity without the extra_data flag that
                    // UserValidatePayActivity sets, and closes the popup; this activity itself
                    // stays open.
                    if (respCommon.code == 200) {
                        startActivity(UserSetPwdActivity.class);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    } else if (respCommon.code == 403) {
                        ToastUtil.showToast(activity, R.string.msg_code_error);
                    } else if (respCommon.code == 400) {
                        ToastUtil.showToast(activity, R.string.h_bank_no_error);
                    } else {
                        ToastUtil.showToast(activity, R.string.validate_failure);
                    }
                } else
                    ToastUtil.showToast(activity, R.string.validate_failure);
            }

            // A failure only shows the no-connection message; the popup and the countdown are left
            // as they are.
            @Override
            protected void _onError(String msg) {
                ToastUtil.showToast(activity, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {

            }
        });
    }

}
