/*
 * Shows a bottom-anchored dialog for buying one coupon with points. newInstance stores the coupon
 * and its list position as arguments. onCreateDialog reads them, fills in the price, discount, end
 * date and the user's stored score, and shows either the buy button or, when the score is below
 * the price, a link to the points screen. Buying shows a loading dialog and calls purchaseCoupon,
 * whose result shows a toast for the outcome. On success it also dismisses the dialog, refreshes
 * the stored scores and posts RxBus events for other screens. The loading dialog is closed on
 * completion, on error and in onDestroy.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.$data.BuyCouponData;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.bean.user.PurchaseCouponBean;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;

import java.io.Serializable;


public class DialogCouponFragment extends DialogFragment {
    /**
     * Progress dialog created on first use by showLoadingDialog and reused afterwards.
     */
    private Dialog loadingDialog;
    // 当前项
    private int position;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 宽度填满，高度自适应
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Applied in onStart, after onCreateDialog has built the dialog, so the window spans
            // the full width while its height follows the content.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Bundle bundle = getArguments();
        View dialogView = inflater.inflate(R.layout.dialog_coupon_buy, null);
        // Without arguments, or without coupon data in them, only the close button is wired, and
        // the price, score and date fields keep their layout text.
        if (bundle != null) {
            CouponExchangeBean.Data couponData = (CouponExchangeBean.Data) bundle.getSerializable("argument_bundle_data");
            // Falls back to -1 when no position was stored; the value is later carried in the tab
            // purchase event.
            position = bundle.getInt("extra_position", -1);
            if (couponData != null) {
                final TextView tvBuyNow = (TextView) dialogView.findViewById(R.id.tvBuyNow);
                final String userScore = SpUserHelper.getSpUserHelper(getActivity()).getScore();
                final String transactionMoney = couponData.transactionMoney;
                final String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
                final String couponInsNo = couponData.couponInsNo;
                // The check reuses the score and price read when the dialog was built, not values
                // read at click time.
                tvBuyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: score "50" and price "80" gives 50 < 80, so only a toast
                        // appears. If either string is empty, the comparison is skipped and the
                        // purchase goes ahead.
                        if (!TextUtils.isEmpty(transactionMoney) && !TextUtils.isEmpty(userScore) && Double.valueOf(userScore) < Double
                                .valueOf(transactionMoney)) {
                            ToastUtil.showToast(getActivity(), R.string.tip_score_less);
                        } else {
                            showLoadingDialog(true, true);
                            // The coupon price is passed as purchaseCoupon's score argument.
                            purchaseCoupon(userId, couponInsNo, transactionMoney + "");
                        }
                    }
                });
                // 设置新的积分余额
                TextView tvAccountLostScore = (TextView) dialogView.findViewById(R.id.tvAccountLostScore);
                tvAccountLostScore.setText(String.format(getString(R.string.s_account_lost_score), userScore + ""));
                // 设置截止日期
                TextView tvCouponOutDate = (TextView) dialogView.findViewById(R.id.tvCouponOutDate);
                String outDate = couponData.stoped;
                // When the value has at least ten characters, only the first ten are kept; shorter
                // values are shown whole.
                if (!TextUtils.isEmpty(outDate) && outDate.length() >= 10) {
                    outDate = outDate.substring(0, 10);
                }
                tvCouponOutDate.setText(String.format(getString(R.string.s_out_date), outDate));
                // 设置积分
                TextView tvCouponScore = (TextView) dialogView.findViewById(R.id.tvCouponScore);
                tvCouponScore.setText(transactionMoney);
                tvCouponScore.setTypeface(Typeface.createFromAsset(getActivity().getApplication().getAssets(), "fonts/discount_font.ttf"));
                // 设置折扣
                TextView tvDiscountRate = (TextView) dialogView.findViewById(R.id.tvDiscountRate);
                tvDiscountRate.setText(couponData.couponInsRate + getString(R.string.discount));
                tvDiscountRate.setTypeface(Typeface.createFromAsset(getActivity().getApplication().getAssets(), "fonts/discount_font.ttf"));
                // 积分不足
                final TextView tvBuyScore = (TextView) dialogView.findViewById(R.id.tvBuyScore);
                // This is the same comparison as in the click handler, decided once here. A score
                // below the price hides the buy button and shows the link to the points screen,
                // which also dismisses this dialog.
                if (!TextUtils.isEmpty(transactionMoney) && !TextUtils.isEmpty(userScore) && Double.valueOf(userScore) < Double
                        .valueOf(transactionMoney)) {
                    tvBuyNow.setVisibility(View.GONE);
                    tvBuyScore.setVisibility(View.VISIBLE);
                    tvBuyScore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), UserScoresActivity.class));
                            dismiss();
                        }
                    });
                } else {
                    tvBuyNow.setVisibility(View.VISIBLE);
                    tvBuyScore.setVisibility(View.GONE);
                }
            }
        }

        RelativeLayout rlClose = (RelativeLayout) dialogView.findViewById(R.id.rlClose);
        rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCouponFragment.this.dismiss();
            }
        });
        builder.setView(dialogView);
        Dialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The window sits at the bottom of the screen and opens and closes with the bottom
        // animation style.
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.PopBottomInBottomOutAnim;

        // A zero color is fully transparent, so only the layout's own background is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        dialogWindow.setAttributes(params);
        return dialog;
    }

    /**
     * The coupon goes in as a Serializable and is read back with a cast to
     * CouponExchangeBean.Data, so callers must pass that type.
     */
    public static DialogCouponFragment newInstance(Serializable pickedData, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("argument_bundle_data", pickedData);
        bundle.putInt("extra_position", position);
        DialogCouponFragment newFragment = new DialogCouponFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * The outcome is handled in handlePurchaseResult, and both _onCompleted and _onError close the
     * loading dialog opened before the call.
     */
    private void purchaseCoupon(final String userId, String couponInsNo, final String score) {
        ApiUtils.purchaseCoupon(userId, couponInsNo, score).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                PurchaseCouponBean purchaseCouponBean = (PurchaseCouponBean) o;
                handlePurchaseResult(purchaseCouponBean);
            }

            protected void handlePurchaseResult(PurchaseCouponBean purchaseCouponBean) {
                if (purchaseCouponBean != null) {
                    // Code 200 means success, and 204 carries a status checked below. Any other
                    // code, or a null body, produces no toast here.
                    if (purchaseCouponBean.code == 200) {
                        // 购买成功-> 消失当前对话框
                        DialogCouponFragment.this.dismiss();
                        // The score refresh and both RxBus events need the purchase data; the
                        // first-tab event and the success toast are posted even without it.
                        if (purchaseCouponBean.data != null) {
                            // 刷新积分数额
                            String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
                            refreshScores(userId);
                            // i. 兑换的标签修改为已兑换
                            RxBus.getInstance().post("notify_buy_coupon", purchaseCouponBean.data.couponId);
                            // i. 兑换的标签修改为已兑换
                            RxBus.getInstance().post("notify_tab_exchange_coupon", new BuyCouponData(position, purchaseCouponBean.data
                                    .couponId));
                        }
                        // 刷新第一个标签
                        RxBus.getInstance().post("notify_tab_first_coupon", 1);

                        // 弹窗提示
                        ToastUtil.showToast(getActivity(), R.string.coupon_purchase_success);
                    } else if (purchaseCouponBean.code == 204) {
                        if (purchaseCouponBean.data != null) {
                            // Each listed status picks its own toast and an unlisted status shows
                            // none; missing data falls back to the generic failure toast.
                            int status = purchaseCouponBean.data.status;
                            if (status == -1001) {
                                ToastUtil.showToast(getActivity(), R.string.tip_score_less);
                            } else if (status == -1003) {
                                ToastUtil.showToast(getActivity(), R.string.coupon_sold_out);
                            } else if (status == -1002) {
                                ToastUtil.showToast(getActivity(), R.string.coupon_purchase_failure);
                            } else if (status == -1004) {
                                ToastUtil.showToast(getActivity(), R.string.coupon_purchase_out_date);
                            }
                        } else {
                            ToastUtil.showToast(getActivity(), R.string.coupon_purchase_failure);
                        }
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                dismissLoadingDialog();
            }

            @Override
            protected void _onError(String message) {
                ToastUtil.showToast(getActivity(), R.string.coupon_purchase_failure);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 显示进度条
     *
     * @param cancelableOutTouch 点击外部是否关闭对话框
     * @param cancelable         返回按钮是否关闭对话框
     */
    public final void showLoadingDialog(boolean cancelableOutTouch, boolean cancelable) {
        // Built once and reused. The two flags are applied on every call, and show is skipped when
        // the dialog is already visible.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_app_loading);
        }
        loadingDialog.setCanceledOnTouchOutside(cancelableOutTouch);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 销毁进度条
     */
    public final void dismissLoadingDialog() {
        // Does nothing when no loading dialog was created or it is not showing, so it can be
        // called from completion, error and onDestroy alike.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 获取用户积分
    private void refreshScores(String userId) {
        // The request outlives the dialog and uses the application context. Only a 200 response
        // with data updates the stored scores, and errors are ignored.
        final Context appContext = getActivity().getApplicationContext();
        ApiUtils.obtainScores(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                ObtainScoresBean scoresBean = (ObtainScoresBean) o;
                handleScoresResult(scoresBean);
            }

            protected void handleScoresResult(ObtainScoresBean scoresBean) {
                if (scoresBean != null && scoresBean.code == 200 && scoresBean.data != null) {
                    // Both the total and the current points are written to the stored user data.
                    SpUserHelper.getSpUserHelper(appContext).saveTotalScore(scoresBean.data.pointsTotal);
                    SpUserHelper.getSpUserHelper(appContext).saveScore(scoresBean.data.points);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still showing when the fragment is destroyed
        // mid-request.
        dismissLoadingDialog();
    }
}
