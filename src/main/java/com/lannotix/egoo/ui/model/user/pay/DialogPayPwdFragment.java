/*
 * Shows a centered PIN dialog for the payment password and checks the entry with the server before
 * letting the caller go on. When the PinInputView is full, the entry is hashed with MD5, a
 * non-cancelable loading dialog appears, and verifyPayPwd sends the hash with the stored user id.
 * The reply either clears the PIN, calls the registered PayPwdListener and dismisses, or marks the
 * PIN as wrong with a toast. setPayPwdListener must be called before a correct PIN can be entered,
 * since the success path calls the listener directly.
 */
package com.lannotix.egoo.ui.model.user.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.PinInputView;
import com.base.util.ToastUtil;

public class DialogPayPwdFragment extends DialogFragment {

    /**
     * Created on first use and reused afterwards; onDestroy hides it.
     */
    private Dialog loadingDialog;
    private PayPwdListener payPwdListener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Applied in onStart, once the dialog window exists, so the width is 90% of the screen
            // and the height fits the content; on a 1080 px wide screen that is (int)(0.9*1080) =
            // 972 px.
            window.setLayout((int) (0.9 * SizeHelper.getDeviceWidth(getActivity())), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_pay_pwd, null);

        final PinInputView pinInputView = (PinInputView) dialog.findViewById(R.id.pinInputView);
        pinInputView.setOnFullListener(new PinInputView.OnFullListener() {
            @Override
            public void OnFull(String pwd) {
                // Only the MD5 digest of the entered digits goes to the server; getBytes uses the
                // platform default charset.
                String payInput = MD5.getMessageDigest(pwd.getBytes());
                // 验证密码
                showLoadingDialog(false, false);
                verifyPayPwd(pinInputView, payInput);
            }
        });

        // 点击关闭按钮
        RelativeLayout rlClose = (RelativeLayout) dialog.findViewById(R.id.rlClose);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        builder.setView(dialog);
        final Dialog dialog2 = builder.create();
        Window window = dialog2.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = R.style.PopCenterInCenterOutAnim;
        // A fully transparent background lets the inflated layout's own background show instead of
        // the AlertDialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setAttributes(wlp);

        return dialog2;
    }

    public static DialogPayPwdFragment newInstance() {
        return new DialogPayPwdFragment();
    }

    /**
     * The cancel flags are reapplied on every call, even when the dialog is reused. show is
     * skipped while it is visible, so repeated calls do not stack dialogs.
     */
    public final void showLoadingDialog(boolean isCanceledOnTouchOutside, boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_app_loading);
        }
        loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        loadingDialog.setCancelable(isCancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the loading dialog so it does not stay on screen after the fragment is destroyed,
        // for example while a request is still running.
        dismissLoadingDialog();
    }

    public void setPayPwdListener(PayPwdListener payPwdListener) {
        this.payPwdListener = payPwdListener;
    }

    // 验证密码接口
    private void verifyPayPwd(final PinInputView pinInputView, final String payInput) {
        final SpUserHelper spUserHelper = SpUserHelper.getSpUserHelper(getActivity());
        ApiUtils.verPayPassword(spUserHelper.getUserId(), payInput)
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        handleVerifyResult((RespCommon) o);
                    }

                    // 200 means the password matched. 403 shows the lock tip as a long toast, and
                    // any other code or a null reply counts as a wrong password. Each failure
                    // calls the PIN view's Error() so the user can try again.
                    protected void handleVerifyResult(RespCommon respCommon) {
                        if (respCommon != null) {
                            if (respCommon.code == 200) {
                                pinInputView.ClearInput();
                                payPwdListener.payPwdInput();
                                dismiss();
                            } else if (respCommon.code == 403) {
                                pinInputView.Error();
                                Toast.makeText(getActivity(), R.string.tip_pwd_lock, Toast.LENGTH_LONG).show();
                            } else {
                                pinInputView.Error();
                                ToastUtil.showToast(getActivity(), R.string.pwd_error);
                            }
                        } else {
                            pinInputView.Error();
                            ToastUtil.showToast(getActivity(), R.string.pwd_error);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // The spinner is closed on completion or on error, not in
                        // handleVerifyResult, so it stays up until the request ends.
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void _onError(String message) {
                        // Any request failure shows the no_wifi message, whatever error text is
                        // passed in.
                        dismissLoadingDialog();
                        pinInputView.Error();
                        ToastUtil.showToast(getActivity(), R.string.no_wifi);
                    }
                });
    }

    // 支付密码验证通过后回调
    public interface PayPwdListener {
        void payPwdInput();
    }
}
