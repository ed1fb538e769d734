/*
 * Runs a coupon draw: a coupon-type code from the intent selects which products load into a 3D tag
 * cloud and what a draw costs. A tap on the start button checks login and the stored score; if the
 * score is high enough, the cloud spins fast and a message is posted for 3000 ms later. When it
 * arrives, spinEndHandler sends a signed generate-coupon request, whose callbacks show the
 * outcome, store the new points, slow the cloud and re-enable the button. spinCouponType is
 * written on each tap and read when the message fires, so it must be set before startSpin runs.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter._3DCircle2Adapter;
import com.lannotix.egoo.bean.CouponProductList;
import com.lannotix.egoo.bean.coupon.CouponGenerateBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.IPUtils;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SoundUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.utils.zoom.AfterEndAnimFinish;
import com.lannotix.egoo.utils.zoom.ZoomAnim;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.moxun.tagcloudlib.view.TagCloudView;

import java.util.List;

/**
 * 抽奖界面主页面
 */
public class CreateCouponN1Activity extends AppBaseSlideFragmentActivity {
    private static final String TAG = "CreateCouponN1Activity";

    /**
     * 滚动速度
     */
    private static final int SCROLL_SPEED_FAST = 50;
    /**
     * 第一种类型优惠劵
     */
    private static final int COST_COUPON_2 = 2;
    private PopupWindow scorePopup;
    @BindView(R.id.tagsCloundView)
    TagCloudView tagsCloundView;
    @BindView(R.id.el25)
    EmptyLayout el25;
    @BindView(R.id.ivCouponBg)
    ImageView ivCouponBg;
    /**
     * 第二种类型优惠劵
     */
    private static final int COST_COUPON_5 = 5;
    /**
     * 第三种类型优惠劵
     */
    private static final int COST_COUPON_10 = 10;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.ivWheelStart)
    ImageView ivWheelStart; //开始抽奖
    /**
     * 优惠劵大类型
     */
    private String couponType;
    private _3DCircle2Adapter tagAdapter;
    /**
     * Holds the code captured on the latest start tap; the handler reads it only when the delayed
     * message fires, not when the tap happens.
     */
    private String spinCouponType;
    /**
     * 生成优惠劵的时候, 需要显示风火轮, 当时间到时, 再发送请求
     */
    private Handler spinEndHandler = new Handler() {
        // The message content is ignored: whatever spinCouponType holds when the 3000 ms delay
        // ends is what gets sent.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestGenerateCoupon(spinCouponType);
        }
    };

    @Override
    protected void initDatas() {
        super.initDatas();
        if (getIntent() != null) {
            // The code comes from the "extra_data" extra; if it is missing or empty, nothing loads
            // and the start button gets no tap handling.
            couponType = getIntent().getStringExtra("extra_data");
            // Only the three known codes touch the background; any other non-empty code leaves it
            // as it was but still loads products.
            if ("A-001-2-20180622".equals(couponType)) {
                ivCouponBg.setBackgroundResource(R.mipmap.ic_2_bg);
            } else if ("A-001-5-20180622".equals(couponType)) {
                ivCouponBg.setBackgroundResource(R.mipmap.ic_2_bg);
            } else if ("A-001-10-20180622".equals(couponType)) {
                ivCouponBg.setBackgroundResource(R.mipmap.ic_2_bg);
            }
        }
        if (!TextUtils.isEmpty(couponType)) {
            // 显示加载中, 出错时会直接显示错误
            el25.showLoading();
            // 获取优惠劵下商品
            loadCouponProducts();
            // start按钮处理
            setupStartButton();
        }
    }

    /**
     * 开始抽奖按钮
     */
    private void setupStartButton() {
        ZoomAnim.addAnimFor(ivWheelStart, 0.9f, 100, new AfterEndAnimFinish() {
            @Override
            public void doSomething() {
                boolean loginState = SpUserHelper.getSpUserHelper(CreateCouponN1Activity.this).isLogin();
                if (null != scorePopup && scorePopup.isShowing()) return;
                if (loginState) {
                    // 开始判断积分与相关event
                    String score = SpUserHelper.getSpUserHelper(CreateCouponN1Activity.this).getScore();
                    // Nothing happens when the stored score is empty or the code matches none of
                    // the three branches; each code maps to its own cost of 2, 5 or 10, and
                    // Double.valueOf throws NumberFormatException for a score that is not numeric.
                    if (!TextUtils.isEmpty(couponType) && !TextUtils.isEmpty(score)) {
                        if (couponType.equals("A-001-2-20180622")) {
                            spinCouponType = "A-001-2-20180622";
                            startSpin(Double.valueOf(score), COST_COUPON_2);
                        } else if (couponType.equals("A-001-5-20180622")) {
                            spinCouponType = "A-001-5-20180622";
                            startSpin(Double.valueOf(score), COST_COUPON_5);
                        } else if (couponType.equals("A-001-10-20180622")) {
                            spinCouponType = "A-001-10-20180622";
                            startSpin(Double.valueOf(score), COST_COUPON_10);
                        }
                    }
                } else {
                    startActivity(UserLoginActivity.class);
                }
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        finish();
    }

    /**
     * 判断用户积分, 并进行相关提示
     *
     * @param currentScore 当前积分
     * @param costScore    所需积分
     */
    private void startSpin(double currentScore, int costScore) {
        // Compares against the locally stored score: for example, 3.5 against cost 5 opens the
        // low-score popup, while 5.0 against cost 5 starts the spin because equality passes.
        if (currentScore >= costScore) {
            SoundUtils.release();
            SoundUtils.playSound(CreateCouponN1Activity.this, R.raw.warpdrive_01);
            // 开始播放动画
            tagsCloundView.setScrollSpeed(SCROLL_SPEED_FAST);
            tagsCloundView.setRunning(true);

            // 发送结束消息
            spinEndHandler.sendMessageDelayed(Message.obtain(), 3000);
            // 抽奖期间禁用按钮
            ivWheelStart.setPressed(true);
            // The button stays disabled until the generate request's completion or error callback
            // re-enables it.
            ivWheelStart.setEnabled(false);

        } else {
            // 显示积分不足... popup
            PopUtils.scoreLess(CreateCouponN1Activity.this, el25,
                    getString(R.string.tip), getString(R.string.tip_score_less),
                    getString(R.string.go_purchase),
                    new PopUtils.PopClickListener() {
                        // Confirm opens the score purchase screen; cancel does nothing here.
                        @Override
                        public void confirmClick(String content) {
                            // 去购买页面, 买积分
                            startActivity(UserScoresActivity.class);
                        }

                        @Override
                        public void cancelClick() {
                        }
                    });
        }
    }

    /**
     * Third argument for _3DCircle2Adapter, chosen by product count in showProductList: the
     * smaller value is used for large lists and the larger one for small lists.
     */
    private static final int TAG_COUNT_LARGE = 6;
    private static final int TAG_COUNT_MEDIUM = 10;
    private static final int TAG_COUNT_SMALL = 14;

    /**
     * 得到签名
     *
     * @param nameSpace 优惠劵大类型
     * @param userId    用户id
     */
    private String signCouponRequest(String nameSpace, String userId) {
        StringBuilder sBuilder = new StringBuilder();
        // The input is userId, then the namespace, then a constant suffix, with no separators; the
        // server must build the same string, so changing the order or the suffix changes every
        // signature. A null userId is appended as the text "null".
        sBuilder.append(userId).append(nameSpace).append("<sign-salt>");
        String str = sBuilder.toString();
        String sign = MD5.getMessageDigest(str.getBytes());
        return sign;
    }

    /**
     * 获取优惠劵下的商品列表
     * 无数据时显示空页面, 网络异常时显示可重试的错误页面
     */
    private void loadCouponProducts() {
        // The subscription goes into the inherited field; the 1 and 300 are passed straight to
        // ApiUtils along with the coupon type, and each retry replaces the field with a new
        // subscription.
        subscription = ApiUtils.getCouponProductList(couponType, 1, 300)
                .subscribe(new ApiSubscriber() {
                    // Set only when the response or its data list is null, so that _onCompleted
                    // leaves the empty page showing.
                    private boolean empty;

                    @Override
                    protected void _onNext(Object searchResult) {
                        showProductList((CouponProductList) searchResult);
                    }

                    /**
                     * 显示商品列表
                     */
                    protected void showProductList(CouponProductList list) {
                        if (null == list || null == list.data) {
                            empty = true;
                            el25.showEmpty(R.string.no_coupon, R.mipmap.ic_launcher, true);
                            return;
                        }
                        List<CouponProductList.CouponProductItem> dataList = list.data;
                        // 判断数据是否为正确
                        if (null != dataList && dataList.size() > 0) {
                            // 数据总量
                            int size = dataList.size();
                            // 简单判断, cloudTag控件太大/太小的问题
                            if (size > 80) {
                                // Example: 45 products fall in 30 to 80 and get TAG_COUNT_MEDIUM
                                // (10); 81 get 6 and 29 get 14. The three ranges cover every size,
                                // so a non-empty list always gets an adapter.
                                tagAdapter = new _3DCircle2Adapter(CreateCouponN1Activity.this, dataList, TAG_COUNT_LARGE);
                            } else if (size >= 30 && size <= 80) {
                                tagAdapter = new _3DCircle2Adapter(CreateCouponN1Activity.this, dataList, TAG_COUNT_MEDIUM);
                            } else if (size < 30) {
                                tagAdapter = new _3DCircle2Adapter(CreateCouponN1Activity.this, dataList, TAG_COUNT_SMALL);
                            }
                            tagsCloundView.setAdapter(tagAdapter);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Hides the loading layer only when data arrived; otherwise the empty page
                        // stays.
                        if (!empty) {
                            el25.hide();
                        }
                    }

                    @Override
                    protected void _onError(String msg) {
                        // Any load error shows the no-network page; its retry shows loading again
                        // and re-runs the whole request with a fresh subscriber.
                        el25.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        // 再次尝试加载
                                        el25.showLoading();
                                        loadCouponProducts();
                                    }
                                });
                    }
                });
    }

    /**
     * 请求生成优惠劵
     *
     * @param namespace 优惠劵菜单类型
     */
    private void requestGenerateCoupon(String namespace) {
        // The same user id feeds both the signature and the request, so the two always match.
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // Sends the namespace, its signature, the user id, the device IP, and Build.BRAND and
        // Build.MODEL joined by a hyphen.
        ApiUtils.generateCoupon(namespace, signCouponRequest(namespace, userId),
                userId, IPUtils.getIPAddress(this),
                Build.BRAND + "-" + Build.MODEL)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object t) {
                        onGenerateResult((CouponGenerateBean) t);
                    }

                    /**
                     * 显示优惠劵相关 popup
                     */
                    protected void onGenerateResult(CouponGenerateBean t) {
                        // Stops the spin sound before any result sound or toast.
                        SoundUtils.release();
                        if (t != null && t.data != null) {
                            int state = t.data.state;
                            handleGenerateResult(state, t.data);
                        } else {
                            ToastUtil.showToast(CreateCouponN1Activity.this, R.string.create_coupon_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Completion restores the wheel and the start button whatever the draw's
                        // outcome was.
                        resetWheel();
                        ivWheelStart.setEnabled(true);
                        ivWheelStart.setPressed(false);
                    }

                    @Override
                    protected void _onError(String msg) {
                        // The error path does the same reset as completion and also releases the
                        // sound, then logs and toasts the raw message.
                        resetWheel();
                        SoundUtils.release();
                        ivWheelStart.setEnabled(true);
                        ivWheelStart.setPressed(false);
                        LogUtils.d(TAG, msg);
                        ToastUtil.showToast(CreateCouponN1Activity.this, msg);
                    }
                });
    }

    /**
     * -5	积分不足。
     * -4~0	领劵失败。
     * 1	成功
     */
    private void handleGenerateResult(int state, CouponGenerateBean.Data data) {
        // Only states -5 to 1 are handled; any other state gives no feedback, although the wheel
        // is still reset by the request callbacks.
        switch (state) {
            case -5:
                ToastUtil.showToast(CreateCouponN1Activity.this, R.string.score_less);
                break;
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:
                ToastUtil.showToast(CreateCouponN1Activity.this, R.string.create_coupon_failure);
                break;
            case 1:
                // On success, the win sound plays and the result popup opens, then the returned
                // points replace the stored score so the next tap's cost check uses them.
                SoundUtils.playSound(CreateCouponN1Activity.this, R.raw.jingle_win_00);
                showCouponResultPopup(data.success);
                // 更新用户积分
                SpUserHelper.getSpUserHelper(CreateCouponN1Activity.this).saveScore(data.success.user.points);
                break;
        }
    }

    /**
     * 重置轮盘
     */
    private void resetWheel() {
        tagsCloundView.setRunning(false);
        // Stops the spin and scales the current angles down by 50, the same factor as
        // SCROLL_SPEED_FAST; for example, an angle of 100 becomes 2. The speed then returns to 1.
        float angelX = tagsCloundView.getAngleX() / 50.0f;
        float angelY = tagsCloundView.getAngleY() / 50.0f;
        tagsCloundView.setAngle(angelX, angelY);
        tagsCloundView.setScrollSpeed(1);
    }

    /**
     * 显示领取优惠券结果 popup
     */
    private void showCouponResultPopup(CouponGenerateBean.Data.Success success) {
        // Anchors the popup on the window's content view; confirming opens the coupon-use screen.
        PopUtils.generateCoupon(CreateCouponN1Activity.this,
                getWindow().getDecorView().findViewById(android.R.id.content),
                success,
                new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String content) {
                        // 开始使用优惠劵
                        startActivity(UseCouponActivity.class);
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_create_coupon_n1;
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages first stops a spin that is still counting down from sending a
        // request after the screen is gone; the sound is released after the base teardown.
        spinEndHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        SoundUtils.release();
    }
}
