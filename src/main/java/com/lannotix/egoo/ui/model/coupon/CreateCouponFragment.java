/*
 * Runs the points-based coupon draw for one coupon code, passed in through the fragment arguments.
 * init loads that code's product list into a tag cloud, sizing text by item count. A tap on start
 * checks login and stored points against the code's cost, spins the cloud, disables the button,
 * and after 3 seconds a Handler requests a coupon. The response stops the spin and shows a win
 * dialog or the server's message. selectedCouponType carries the code from the click to the
 * delayed request.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter._3DCircle2Adapter;
import com.lannotix.egoo.bean.CouponProductList;
import com.lannotix.egoo.bean.coupon.CouponGenerateBean;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.IPUtils;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.lannotix.egoo.view.WinCoupnDialog;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.moxun.tagcloudlib.view.TagCloudView;

import java.util.List;

public class CreateCouponFragment extends AppBaseFragment {

    /**
     * Tag text sizes picked by how many products the cloud holds; more items get smaller text.
     */
    private static final int normalTagTextSize = 14;
    private static final int largeTagTextSize = 18;
    private static final int smallTagTextSize = 8;
    private static final String TAG = CreateCouponFragment.class.getSimpleName();
    /**
     * Points each draw costs: the 2 code costs 20, the 5 code 50, the 10 code 100.
     */
    private static final int scoreCost2 = 20;
    private static final int scoreCost5 = 50;
    private static final int scoreCost10 = 100;

    @BindView(R.id.tagsCloundView)
    TagCloudView tagsCloundView;
    @BindView(R.id.tvWheelStart)
    TextView tvWheelStart;
    @BindView(R.id.el25)
    EmptyLayout el25;

    private _3DCircle2Adapter tagAdapter;
    private String couponType;
    /**
     * Written on click and read by the Handler 3 seconds later.
     */
    private String selectedCouponType;

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            couponType = bundle.getString("argument_bundle_data");
        }
        // With no code in the arguments, nothing is requested and the loading view is never shown.
        if (!TextUtils.isEmpty(couponType)) {
            el25.showLoading();
            loadProductList();
        }
    }

    @OnClick(R.id.tvWheelStart)
    public void btnTvWheelStart(View view) {
        boolean isLogin = SpUserHelper.getSpUserHelper(getActivity()).isLogin();
        if (isLogin) {
            String score = SpUserHelper.getSpUserHelper(getActivity()).getScore();
            // If the code or the stored score is empty, or the code is not one of the three, the
            // tap only logs.
            if (!TextUtils.isEmpty(couponType) && !TextUtils.isEmpty(score)) {
                if (couponType.equals("A-001-2-20180622")) {
                    selectedCouponType = "A-001-2-20180622";
                    // The score string is parsed as a double. For example, "35" on the 5 code
                    // compares 35 with 50 and shows the low-points popup.
                    checkScoreAndSpin(Double.valueOf(score), scoreCost2);
                } else if (couponType.equals("A-001-5-20180622")) {
                    selectedCouponType = "A-001-5-20180622";
                    checkScoreAndSpin(Double.valueOf(score), scoreCost5);
                } else if (couponType.equals("A-001-10-20180622")) {
                    selectedCouponType = "A-001-10-20180622";
                    checkScoreAndSpin(Double.valueOf(score), scoreCost10);
                }
            }
        } else {
            startActivity(UserLoginActivity.class);
        }
        LogUtils.d(TAG, "btnTvWheelStart:" + isLogin);
    }

    private void checkScoreAndSpin(double score, int scoreCost) {
        // Equal is enough: a score of 20 may draw on the 2 code.
        if (score >= scoreCost) {
            // Starts the cloud rotating; the result and error handlers reset it to 0.
            tagsCloundView.setAutoScrollMode(2);
            // The message is empty; the Handler only needs the 3000 ms delay before it requests
            // the coupon.
            refreshHandler.sendMessageDelayed(Message.obtain(), 3000);
            // 抽奖期间禁用按钮
            tvWheelStart.setEnabled(false);
        } else {
            // With too few points the button stays enabled. Confirm opens the points screen;
            // cancel does nothing.
            PopUtils.scoreLess(getActivity(), el25, getString(R.string.tip),
                    getString(R.string.tip_score_less), getString(R.string.confirm), new PopUtils.PopClickListener() {
                        @Override
                        public void confirmClick(String editStr) {
                            startActivity(UserScoresActivity.class);
                        }

                        @Override
                        public void cancelClick() {

                        }

                    });
        }
    }

    /**
     * Built without a Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            generateCoupon(selectedCouponType);
        }
    };

    @Override
    public void onDestroy() {
        // Drops any pending draw so generateCoupon cannot run after the fragment is destroyed.
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The parameter hides the couponType field; the Handler passes selectedCouponType. The request
     * carries the code, the signature, the user id, the device IP and a "brand-model" string.
     */
    private void generateCoupon(String couponType) {
        String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
        String sign = signCouponRequest(couponType, userId);
        ApiUtils.generateCoupon(couponType, sign, userId, IPUtils.getIPAddress(getActivity()), Build.BRAND + "-" + Build.MODEL).subscribe(new ApiSubscriber() {

            @Override
            protected void _onNext(Object o) {
                CouponGenerateBean cbean = (CouponGenerateBean) o;
                handleCouponResult(cbean);
            }

            // Only a response with data stops the spin. Success opens the win dialog; otherwise
            // the server's stateInfo is toasted.
            protected void handleCouponResult(CouponGenerateBean cbean) {
                if (cbean != null && cbean.data != null) {
                    tagsCloundView.setAutoScrollMode(0);
                    // A refused spin (e.g. too few points) has no success, only its stateInfo.
                    if (cbean.data.success != null) {
                        showWinDialog(cbean.data.success.couponIns);
                    } else {
                        ToastUtil.showToast(getActivity(), cbean.data.stateInfo);
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                // Re-enables the button after a completed response, whether it was a win or a
                // refusal.
                tvWheelStart.setEnabled(true);
            }

            @Override
            protected void _onError(String message) {
                // The error path stops the spin and re-enables the button itself.
                tagsCloundView.setAutoScrollMode(0);
                tvWheelStart.setEnabled(true);
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }

    /**
     * 生成优惠券请求签名
     */
    private String signCouponRequest(String couponType, String userId) {
        // Signs the request as the MD5 digest of user id, then coupon code, then a fixed salt,
        // joined in that order; changing the order changes the digest.
        String rootString = userId + couponType + "SIGN_SALT_PLACEHOLDER";
        String sign = MD5.getMessageDigest(rootString.getBytes());
        return sign;
    }

    private void loadProductList() {
        // Asks for page 1 with up to 500 items in one call.
        ApiUtils.getCouponProductList(couponType, 1, 500).subscribe(new ApiSubscriber() {
            // Set when the response has no data, so _onCompleted leaves the empty view showing
            // instead of hiding it.
            private boolean empty;

            @Override
            protected void _onNext(Object o) {
                CouponProductList cps = (CouponProductList) o;
                handleProductList(cps);
            }

            protected void handleProductList(CouponProductList cps) {
                if (cps != null && cps.data != null) {
                    List<CouponProductList.CouponProductItem> list = cps.data;
                    // A list that is present but empty sets neither an adapter nor the flag, so
                    // _onCompleted hides the state view over an unfilled cloud.
                    if (list != null && list.size() > 0) {
                        int size = list.size();
                        // More than 80 items gets size 8, 30 to 80 gets 14, and under 30 gets 18.
                        // For example, 45 items use 14.
                        if (size > 80) {
                            tagAdapter = new _3DCircle2Adapter(getActivity(), list, smallTagTextSize);
                        } else if (size >= 30 && size <= 80) {
                            tagAdapter = new _3DCircle2Adapter(getActivity(), list, normalTagTextSize);
                        } else if (size < 30) {
                            tagAdapter = new _3DCircle2Adapter(getActivity(), list, largeTagTextSize);
                        }
                        tagsCloundView.setAdapter(tagAdapter);
                    }
                } else {
                    empty = true;
                    el25.showEmpty(R.string.no_coupon, R.mipmap.ic_launcher, true);
                }
            }

            @Override
            protected void _onCompleted() {
                if (!empty) {
                    el25.hide();
                }
            }

            @Override
            protected void _onError(String message) {
                // Tapping the error view shows loading and reloads; the retry uses a new
                // subscriber, so its flag starts false.
                el25.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        el25.showLoading();
                        loadProductList();
                    }
                });
            }
        });
    }

    /**
     * Stores the code under the same key that init reads back.
     */
    public static CreateCouponFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("argument_bundle_data", data);
        CreateCouponFragment fragment = new CreateCouponFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 恭喜您获得
     */
    private void showWinDialog(CouponGenerateBean.Data.Success.CouponIns couponIns) {
        // The dialog can't be dismissed by back or an outside tap. The buy button opens
        // UseCouponActivity, and the other button has an empty handler. It shows the discount rate
        // with its label, the item number, and the price after the currency label.
        new WinCoupnDialog(getActivity())
                .setTitleText("恭喜您获得")
                .setProductDiscount(couponIns.couponInsRate + getString(R.string.discount))
                .setProductName(couponIns.itemNo)
                .setMarketPrice(getString(R.string.yuan) + couponIns.price)
                .setPositiveListener(getString(R.string.buy_now), new WinCoupnDialog.OnPositiveListener() {
                    @Override
                    public void onClick(WinCoupnDialog dialog) {
                        startActivity(UseCouponActivity.class);
                    }
                }).setNegativeListener(getString(R.string.buy_wait), new WinCoupnDialog.OnNegativeListener() {
            @Override
            public void onClick(WinCoupnDialog dialog) {
            }
        })
                .setDialogCancelable(false)
                .show();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_create_coupon;
    }
}
