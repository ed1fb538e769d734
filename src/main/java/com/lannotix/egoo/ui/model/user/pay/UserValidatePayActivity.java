/*
 * Checks the user's payment password and, when it matches, moves on to UserSetPwdActivity.
 * initDatas first requires a stored user id and sends the user to login otherwise. It then waits
 * for the PIN view to fill, digests the entry with MD5.getMessageDigest, and passes it to
 * verifyPayPassword, which calls the verification API under a loading dialog. The reply code
 * decides the outcome: 200 clears the PIN and opens the set-password screen, 403 raises a lock
 * notice that can lead to ValidateBindPhoneActivity, and anything else marks the PIN wrong.
 */
package com.lannotix.egoo.ui.model.user.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.PinInputView;
import com.base.util.ToastUtil;

/**
 * 支付密码验证界面
 **/

public class UserValidatePayActivity extends AppBaseSlideFragmentActivity {
    /**
     * Held so anonymous listeners and callbacks can use the activity as their Context; it is set
     * in initViews, so it is null before that runs.
     */
    private UserValidatePayActivity activity;
    /**
     * Read once in initDatas and reused for the verification request.
     */
    private String userId;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_validate_pay;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        tvCommonTitle.setText(getString(R.string.validate_six_pay_pwd));
        userId = SpUserHelper.getSpUserHelper(activity).getUserId();
        // With no stored user id there is nothing to verify, so login replaces this screen and no
        // PIN listener is attached.
        if (TextUtils.isEmpty(userId)) {
            startActivity(UserLoginActivity.class);
            finish();
        } else {
            pinInputView.setOnFullListener(new PinInputView.OnFullListener() {
                @Override
                public void OnFull(String psw) {
                    // The entered PIN is sent only as the digest of its platform-default bytes,
                    // not as the typed text.
                    String psw16 = MD5.getMessageDigest(psw.getBytes());
                    // The dialog opened here is closed by verifyPayPassword's subscriber in either
                    // _onCompleted or _onError.
                    showLoadingDialog(false, false);
                    verifyPayPassword(psw16);
                }
            });
        }
    }

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @BindView(R.id.pinInputView)
    PinInputView pinInputView;

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    private void verifyPayPassword(String psw16) {
        ApiUtils.verPayPassword(userId, psw16).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                // The cast assumes verPayPassword emits a RespCommon; any other type would throw
                // ClassCastException here.
                handleVerifyResult((RespCommon) o);
            }

            protected void handleVerifyResult(RespCommon respCommon) {
                if (respCommon != null) {
                    if (respCommon.code == 200) {
                        // Clears the PIN, then opens UserSetPwdActivity with extra_data set to
                        // true and finishes, so Back does not return to this check.
                        pinInputView.ClearInput();

                        Intent intent = new Intent(activity, UserSetPwdActivity.class);
                        intent.putExtra("extra_data", true);
                        startActivity(intent);
                        finish();
                    } else if (respCommon.code == 403) {
                        pinInputView.Error();
                        showPwdLockDialog();
                    } else {
                        pinInputView.Error();
                        ToastUtil.showToast(activity, R.string.pwd_error);
                    }
                } else {
                    pinInputView.Error();
                    ToastUtil.showToast(activity, R.string.pwd_error);
                }
            }

            @Override
            protected void _onCompleted() {
                dismissLoadingDialog();
            }

            // On a request failure this closes the loading dialog, flags the PIN and shows the
            // no-connection message; nothing is retried.
            @Override
            protected void _onError(String msg) {
                dismissLoadingDialog();
                pinInputView.Error();
                ToastUtil.showToast(activity, R.string.no_wifi);
            }
        });
    }

    private void showPwdLockDialog() {

        // The dialog is anchored on the content view. Confirming opens ValidateBindPhoneActivity
        // while this screen stays in the stack, and cancel does nothing.
        PopUtils.warnConfirm(activity, getWindow().getDecorView().findViewById(android.R.id.content),
                getString(R.string.tip), getString(R.string.pwd_lock), getString(R.string.confirm),
                new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String inputText) {
                        startActivity(ValidateBindPhoneActivity.class);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }
}
