/*
 * Collects a new payment password twice through one PinInputView. When both entries match, it
 * sends the MD5 hash to the server, either as a new password or as an update. The OnFull callback
 * drives a two-step state held in firstInputDone, firstPwd and secondPwd. resetPwdInput returns to
 * the first step after a mismatch or any failed request. On success the hash is also saved through
 * SpUserHelper, and the screen hands over to UserPayUpdateActivity.
 */
package com.lannotix.egoo.ui.model.user.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.PinInputView;
import com.base.util.ToastUtil;

public class UserSetPwdActivity extends AppBaseSlideFragmentActivity {

    /**
     * True when the intent's extra_data flag asks for an update. It stays false when the extra is
     * absent, which selects adding.
     */
    private boolean isUpdate;

    @BindView(R.id.tvSecTitle)
    TextView tvSecTitle;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.tvSecTitleInfo)
    TextView tvSecTitleInfo;
    @BindView(R.id.pinInputView)
    PinInputView pinInputView;

    /**
     * False while waiting for the first entry, true while waiting for the confirmation.
     */
    private boolean firstInputDone = false;
    private String firstPwd, secondPwd;
    private UserSetPwdActivity activity;


    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_set_pwd;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvSecTitle.setText(getString(R.string.set_six_pay_pwd));
        tvCommonTitle.setText(getString(R.string.set_six_pay_pwd));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Checking hasExtra first keeps the default of false when the caller passes nothing.
        if (getIntent() != null && getIntent().hasExtra("extra_data")) {
            isUpdate = getIntent().getBooleanExtra("extra_data", false);
        }

        pinInputView.setOnFullListener(new PinInputView.OnFullListener() {
            @Override
            public void OnFull(String pwd) {
                // 验证输入密码的一致性
                if (!firstInputDone) {
                    // 第一次输入完成
                    firstPwd = pwd;
                    firstInputDone = true;
                    // Clearing the PIN and switching the prompt to confirm lets the same view take
                    // the second entry; the hint under the title is hidden for this step.
                    pinInputView.ClearInput();
                    tvSecTitle.setText(getString(R.string.confirm_six_pay_pwd));
                    tvSecTitleInfo.setVisibility(View.GONE);
                } else {
                    // 第二次输入完成
                    secondPwd = pwd;
                    // If either entry is empty, or the two differ (for example 123456 then
                    // 123465), the screen goes back to the first step.
                    if (TextUtils.isEmpty(firstPwd)
                            || TextUtils.isEmpty(secondPwd)
                            || !firstPwd.equals(secondPwd)) {
                        resetPwdInput();
                        ToastUtil.showToast(activity, R.string.pwd_twice_error);
                    } else {
                        // 两次密码相等
                        final String payInput = MD5.getMessageDigest(secondPwd.getBytes());
                        if (isUpdate) {     // 更新密码
                            updatePayPwd(payInput);
                        } else {    // 设置密码
                            addPayPwd(payInput);
                        }
                    }
                }
            }
        });
    }

    // 清空输入，回到第一次输入状态
    private void resetPwdInput() {
        // Clears both entries and the step flag, calls the view's Error(), and restores the
        // first-step prompt and hint.
        firstPwd = null;
        secondPwd = null;
        firstInputDone = false;
        pinInputView.Error();
        tvSecTitle.setText(getString(R.string.set_six_pay_pwd));
        tvSecTitleInfo.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    // 添加密码
    private void addPayPwd(final String payInput) {
        ApiUtils.addPayPassword(SpUserHelper.getSpUserHelper(activity).getUserId(), payInput)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleResult((RespCommon) o);
                    }

                    protected void handleResult(RespCommon respCommon) {
                        if (respCommon != null) {
                            if (respCommon.code == 200) {
                                pinInputView.ClearInput();
                                // The hash is saved only after the server returns 200, so a
                                // rejected request leaves the stored value unchanged.
                                SpUserHelper.getSpUserHelper(activity).savePayPwd(payInput);
                                ToastUtil.showToast(activity, R.string.success_six_pay_pwd);
                                startActivity(UserPayUpdateActivity.class);
                                finish();
                            } else if (respCommon.code == 205) {
                                resetPwdInput();
                                ToastUtil.showToast(activity, R.string.already_set_six_pay_pwd);
                            } else {
                                resetPwdInput();
                                ToastUtil.showToast(activity, R.string.failure_six_pay_pwd);
                            }
                        } else {
                            resetPwdInput();
                            ToastUtil.showToast(activity, R.string.failure_six_pay_pwd);
                        }
                    }

                    // Nothing to do here, since this screen shows no loading dialog.
                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        // Network errors also reset, so both entries must be typed again.
                        resetPwdInput();
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }
                });
    }

    // 更新支付密码
    private void updatePayPwd(final String payInput) {
        // The old value sent is the hash SpUserHelper holds from an earlier save, followed by the
        // new hash.
        ApiUtils.updatePayPassword(SpUserHelper.getSpUserHelper(activity).getUserId(),
                SpUserHelper.getSpUserHelper(activity).getPayPwd(), payInput)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleResult((RespCommon) o);
                    }

                    protected void handleResult(RespCommon respCommon) {
                        if (respCommon != null) {
                            if (respCommon.code == 200) {
                                pinInputView.ClearInput();
                                SpUserHelper.getSpUserHelper(activity).savePayPwd(payInput);
                                ToastUtil.showToast(activity, R.string.success_six_pay_pwd);
                                startActivity(UserPayUpdateActivity.class);
                                finish();
                            } else if (respCommon.code == 405) {
                                resetPwdInput();
                                ToastUtil.showToast(activity, R.string.pay_pwd_same);
                            } else {
                                resetPwdInput();
                                ToastUtil.showToast(activity, R.string.failure_six_pay_pwd);
                            }
                        } else {
                            resetPwdInput();
                            ToastUtil.showToast(activity, R.string.failure_six_pay_pwd);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        resetPwdInput();
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }
                });
    }
}
