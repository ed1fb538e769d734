/*
 * Shows a bottom-anchored payment sheet with a text input and an Alipay row and a WeChat row.
 * Tapping either row sends that row's code and the typed text to the host activity through
 * OnPayClickListener. The host is captured in onAttach and released in onDetach, so the pay rows
 * can only reach it while the fragment is attached. An empty input never reaches the host; a toast
 * asks for the purchase price instead. onCreateDialog sets the window's position, animation and
 * background, and onStart then stretches the window to full screen width.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.base.util.ToastUtil;

public class DialogPayWayFragment extends DialogFragment {

    /**
     * Codes passed as the first argument of setOnPayClickListener, telling the host which pay row
     * was tapped.
     */
    public static final int CLICK_WECHAT = 1;
    public static final int CLICK_ALIPAY = 2;

    /**
     * dialogFragment点击事件
     */
    public interface OnPayClickListener {
        /**
         * Receives one of the CLICK_ constants and the non-empty text from the dialog's input at
         * the moment of the tap.
         */
        void setOnPayClickListener(int i, String context);
    }

    /**
     * Points at the host activity itself, and only between onAttach and onDetach.
     */
    private OnPayClickListener payListener;

    /**
     * fragment创建的时候，拿到数据
     * @return
     */
    public static DialogPayWayFragment newInstance(String data) {
        // The framework keeps the arguments bundle when it re-creates the fragment, so the value
        // stored under "argument_bundle_data" survives re-creation.
        Bundle args = new Bundle();
        args.putString("argument_bundle_data", data);
        DialogPayWayFragment fragment = new DialogPayWayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot take pay clicks, rather than with a
        // NullPointerException on the first tap.
        if (context instanceof OnPayClickListener) {
            payListener = (OnPayClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the old activity.
        payListener = null;
    }

    public void dismissDialog() {
        this.dismiss();
    }



    @Override
    public void onStart() {
        super.onStart();
        // 宽度占满屏幕，高度自适应
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so the resize is skipped
        // in that case.
        if (dialog != null) {
            // Done here, once the dialog exists, so the width spans the screen while the height
            // follows the content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        getArguments();

        View view = inflater.inflate(R.layout.dialog_pay_way, null);

        final EditText contextInput = (EditText) view.findViewById(R.id.etContext);
        final TextView contextHint = (TextView) view.findViewById(R.id.tvContext);

        // Tapping the input shows the cursor and hides the overlaid hint; nothing in this class
        // shows the hint again.
        contextInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contextInput.setCursorVisible(true);
                contextHint.setVisibility(View.GONE);
            }
        });

        RelativeLayout rlAntPay = (RelativeLayout) view.findViewById(R.id.rlAlipay);
        rlAntPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so edits made after the dialog opened are the ones
                // sent.
                String context = contextInput.getText().toString();
                // Empty text gets a toast and the host is not called; any non-empty text,
                // whitespace included, is passed on as typed.
                if (!TextUtils.isEmpty(context)) {
                    payListener.setOnPayClickListener(CLICK_ALIPAY, context);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.h_purchase_price);
                }
            }
        });

        RelativeLayout rlWeChat = (RelativeLayout) view.findViewById(R.id.rlWechat);
        rlWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String context = contextInput.getText().toString();
                if (!TextUtils.isEmpty(context)) {
                    payListener.setOnPayClickListener(CLICK_WECHAT, context);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.h_purchase_price);
                }
            }
        });

        RelativeLayout rlClose = (RelativeLayout) view.findViewById(R.id.rlClose);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only dismisses; the host receives no callback.
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the dialog to the bottom edge with a slide-in and slide-out animation; the
        // transparent background shows the layout's own shape instead of the default dialog frame.
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.PopBottomInBottomOutAnim;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wl);

        return dialog;
    }

}
