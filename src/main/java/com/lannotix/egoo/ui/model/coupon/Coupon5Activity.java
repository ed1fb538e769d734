/*
 * Shows coupon products from the server as a rotating 3D tag cloud and lets a tap on a tag claim a
 * coupon. After the product list loads, a 50 ms timer grows the cloud radius step by step up to a
 * bound taken from the screen's aspect ratio. A tap checks login and the locally stored score,
 * then sends a signed generate request. On success a result popup offers either viewing the
 * product or reselling the coupon. Generation and resale both refetch the score, which is stored
 * and shown in the title. The popup fields double as guards: one stops repeated score-shortage
 * dialogs, and the other blocks all touches while it is showing.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter._3DCircle5Adapter;
import com.lannotix.egoo.bean.CouponProductList;
import com.lannotix.egoo.bean.coupon.CouponGenerateBean;
import com.lannotix.egoo.bean.coupon.CouponUpBean;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.IPUtils;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SoundUtils;
import com.lannotix.egoo.utils.SpSysHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.moxun.tagcloudlib5.view5.TagCloudView;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class Coupon5Activity extends AppBaseSlideFragmentActivity implements TagCloudView.OnTagClickListener {

    private static final String TAG = "Coupon5Activity";
    /**
     * Minimum stored score a user needs before a generate request is sent, compared in
     * checkScoreAndGenerate.
     */
    private static final int DEFAULT_LIMIT = 2;
    @BindView(R.id.rlCoupon5Contains)
    RelativeLayout rlCoupon5Contains;
    @BindView(R.id.tagsCloundView)
    TagCloudView tagsCloundView;
    @BindView(R.id.el25)
    EmptyLayout el25;
    @BindView(R.id.tvRightTitle)
    TextView tvRightTitle;

    /**
     * Upper bound for tagCloudRadius; the 0.5 default holds only until
     * calculateMinWidthHeightRatio replaces it.
     */
    private float minWidthHeightRatio = 0.5f;
    /**
     * Starts at zero so the cloud grows outward from its centre; onRadiusModified adds 0.03 per
     * accepted tick.
     */
    private float tagCloudRadius = 0.0f;
    private Coupon5Activity context;
    private List<CouponProductList.CouponProductItem> productList;
    private _3DCircle5Adapter adapter;

    private PopupWindow popupWindow;

    private PopupWindow generateCouponPopup;

    /**
     * Written by checkLoginAndScore just before checkScoreAndGenerate reads it, so those calls
     * must keep that order.
     */
    private String couponId;


    /**
     * Kept so onDestroy can stop the interval, which otherwise keeps ticking for the life of the
     * process.
     */
    private Subscription radiusSubscription;

    private Subscription scoreChangeSubscription;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_5_coupon;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        context = this;

        boolean isLogin = SpUserHelper.getSpUserHelper(context).isLogin();

        // Registered before the first score is shown, so a login completed elsewhere refreshes the
        // title even if the user starts out logged out.
        registerScoreChangeEvent();

        if (isLogin) showTotalScore();

        // Sets the radius bound before any load response can start the animation that reads it.
        calculateMinWidthHeightRatio();

        tagsCloundView.setOnTagClickListener(this);

        el25.showLoading();
        loadCouponProducts();

        // 显示帮助提示
        showGuideTip();
    }

    /**
     * 开始动画
     */
    private void startRadiusAnimation() {
        // Emits immediately and then every 50 ms on the main thread. The filter passes a tick only
        // while the radius is still growing, and onNext applies it. Example: a bound of 0.6625
        // lets about 23 ticks through, roughly 1.1 s, ending near 0.69. The interval never
        // completes, so after the growth ends rejected ticks continue until onDestroy
        // unsubscribes.
        radiusSubscription = Observable.interval(0, 50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return onRadiusModified(aLong);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.d(TAG, "onError");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LogUtils.d(TAG, "onNext" + aLong);
                        tagsCloundView.setRadiusPercent(tagCloudRadius);
                    }
                });
    }

    /**
     * 修改标签云半径
     *
     * @param aLong {@link Long}
     * @return boolean
     */
    public Boolean onRadiusModified(Long aLong) {
        // Checks before adding, so the final radius can pass the bound by up to one 0.03 step.
        if (tagCloudRadius <= minWidthHeightRatio) {
            tagCloudRadius = (float) (tagCloudRadius + 0.03);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算最短宽高比例
     */
    private void calculateMinWidthHeightRatio() {
        float width = SizeHelper.getDeviceWidth(context);
        float height = SizeHelper.getDeviceHeight(context);

        // Short side over long side plus 0.1; for a 1080 x 1920 screen that is 0.5625 + 0.1 =
        // 0.6625, the same in either orientation.
        minWidthHeightRatio = Math.min(width, height) / Math.max(width, height) + 0.1f;

        LogUtils.d(TAG, "mMinWidthHeightRatio= " + minWidthHeightRatio);
    }

    /**
     * 进入页面第一次需要弹窗提示商品点击功能
     */
    private void showGuideTip() {
        // The flag is saved only on confirm, so dismissing the tip another way shows it again on
        // the next visit. The 300 ms delay posts the popup after the first layout pass, when the
        // content view can anchor it.
        if (!SpSysHelper.getSpSysHelper(this).getAppGuide5()) {
            rlCoupon5Contains.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View view = getWindow().getDecorView().findViewById(android.R.id.content);
                    PopUtils.playGameTip(context, view, getString(R.string.star_click_tip), new PopUtils.PopClickListener() {
                        @Override
                        public void confirmClick(String from) {
                            SpSysHelper.getSpSysHelper(context).saveAppGuide5(true);
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                }
            }, 300);


        }
    }

    /**
     * 收到积分变化消息后显示分数
     */
    private void registerScoreChangeEvent() {
        Observable observable = RxBus.getInstance().register("notify_score_change");
        scoreChangeSubscription = RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The event payload must be an Integer; only 1 refreshes the score, and any other
                // value is ignored.
                int isLogin = (Integer) o;
                if (isLogin == 1) {
                    showTotalScore();
                }
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    /**
     * 显示总积分
     */
    private void showTotalScore() {
        String totalScore = SpUserHelper.getSpUserHelper(context).getTotalScore();
        tvRightTitle.setText(totalScore);
        // The typeface is loaded from assets again on every refresh.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/discount_font.ttf");
        tvRightTitle.setTypeface(type);
    }

    /**
     * check is score more than coupon need score
     */
    private void checkScoreAndGenerate(double currentScore, int limitScore) {
        // Enough score sends the request straight away; otherwise a dialog offers a route to the
        // score page.
        if (currentScore >= limitScore) {
            generateCoupon(this.couponId);
        } else {
            View view = getWindow().getDecorView().findViewById(android.R.id.content);
            // The popup is kept so checkLoginAndScore can ignore taps while it shows, and it is
            // cleared on either button so the next tap works again.
            generateCouponPopup = PopUtils.scoreLess(context, view, new PopUtils.PopClickListener() {
                @Override
                public void confirmClick(String from) {
                    startActivity(UserScoresActivity.class);
                    generateCouponPopup = null;
                }

                @Override
                public void cancelClick() {
                    generateCouponPopup = null;
                }
            });
        }
    }

    /**
     * 签名
     *
     * @param couponId Coupon id
     * @param userId   user id
     * @return signature
     */
    private String md5Sign(String couponId, String userId) {
        StringBuffer sf = new StringBuffer();
        // The signature is the MD5 digest of user id, then coupon id, then a fixed suffix;
        // changing the order or suffix changes every signature sent. A null user id is appended as
        // the text "null".
        sf.append(userId).append(couponId).append("SIGN_SALT_PLACEHOLDER");
        return MD5.getMessageDigest(sf.toString().getBytes());
    }

    /**
     * 加载优惠券列表
     */
    private void loadCouponProducts() {
        String shopId = "A-001-2-20180622";
        int pageNo = 1;
        // nextInt(40) yields 0 to 39, so each load asks for between 60 and 99 products.
        int pageSize = new Random().nextInt(40) + 60;

        subscription = ApiUtils.getCouponProductList(shopId, pageNo, pageSize)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        onProductsLoaded((CouponProductList) o);
                    }

                    protected void onProductsLoaded(CouponProductList response) {
                        // A null response or null data shows the empty state, and productList
                        // keeps its earlier value.
                        if (response == null || response.data == null) {
                            el25.showEmpty(R.string.no_coupon, R.mipmap.ic_launcher, true);
                        } else {
                            productList = response.data;
                            // The adapter is set and the radius animation started only when at
                            // least one product came back.
                            if (productList != null && productList.size() > 0) {
                                adapter = new _3DCircle5Adapter(context, productList);
                                tagsCloundView.setAdapter(adapter);

                                startRadiusAnimation();
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // The loading view is hidden only once a list has been received, so an
                        // empty-state result stays visible.
                        if (productList != null) {
                            el25.hide();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        el25.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        // The retry button shows the loading view again and
                                        // repeats the whole load with a new random page size.
                                        el25.showLoading();
                                        loadCouponProducts();
                                    }
                                });
                    }
                });

    }

    /**
     * 生成优惠券
     *
     * @param couponId coupon view no
     */
    private void generateCoupon(String couponId) {
        // The request carries the user id, the signature over user and coupon id, the device IP,
        // and a "brand-model" string.
        String userId = SpUserHelper.getSpUserHelper(context).getUserId();
        String sign = md5Sign(couponId, userId);
        String requestIp = IPUtils.getIPAddress(context);
        String brandModel = Build.BRAND + "-" + Build.MODEL;
        ApiUtils.generateCoupon(couponId, sign, userId, requestIp, brandModel)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        onGenerateResult((CouponGenerateBean) o);
                    }

                    protected void onGenerateResult(CouponGenerateBean response) {
                        if (response == null || response.data == null) {
                            ToastUtil.showToast(context, R.string.create_coupon_failure);
                        } else {
                            int state = response.data.state;
                            handleGenerateState(state, response.data);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        LogUtils.d(TAG, message);
                        ToastUtil.showToast(context, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });

    }

    private void handleGenerateState(int state, CouponGenerateBean.Data data) {
        // States -4 to 0 mean failure, 1 success and -5 insufficient score; any other state does
        // nothing.
        switch (state) {
            case -4:
            case -3:
            case -2:
            case -1:
            case 0:
                // 优惠券领取失败
                ToastUtil.showToast(context, R.string.create_coupon_failure);
                break;
            case 1:
                // Any earlier sound is released before the success sound plays.
                SoundUtils.release();
                SoundUtils.playSound(context, R.raw.coupon_generate);
                // 优惠券领取成功
                showCouponPopup(data);
                // 生成成功，再次更新积分
                obtainScores(SpUserHelper.getSpUserHelper(context).getUserId());
                break;
            case -5:
                // 积分不足
                ToastUtil.showToast(context, R.string.score_less);
                break;
        }
    }

    /**
     * 生成优惠券成功界面
     *
     * @param data data
     */
    private void showCouponPopup(CouponGenerateBean.Data data) {
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        // The popup reports which button was pressed through from: "COUPON_BUY" opens the product
        // and "COUPON_SALE" opens the resale dialog. Any other value only closes it.
        popupWindow = PopUtils.generateCoupon(context, view, data.success,
                new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String from) {
                        if (from.equals("COUPON_BUY")) {
                            // 查看商品
                            openCouponDetail(data.success);
                        } else if (from.equals("COUPON_SALE")) {
                            // 转让优惠券
                            View view = getWindow().getDecorView().findViewById(android.R.id.content);
                            // Here the callback argument is the price entered by the user; an
                            // empty price shows a hint and nothing is sent.
                            PopUtils.couponSale(context, view, data.success.title, null,
                                    2, 2, new PopUtils.PopClickListener() {
                                        @Override
                                        public void confirmClick(String price) {
                                            if (TextUtils.isEmpty(price)) {
                                                ToastUtil.showToast(context, getString(R.string.h_sell_price));
                                            } else {
                                                // 转让优惠券
                                                sellCoupon(data.success.couponIns.couponInsNo, price);
                                            }
                                        }

                                        @Override
                                        public void cancelClick() {

                                        }
                                    });
                        }

                        // Clearing the field on any confirm lets dispatchTouchEvent deliver
                        // touches again.
                        popupWindow = null;
                    }

                    @Override
                    public void cancelClick() {
                        popupWindow = null;
                    }
                });
    }

    /**
     * 查看商品详情
     */
    private void openCouponDetail(CouponGenerateBean.Data.Success success) {
        Intent intent = new Intent(context, CouponProductDetailActivity.class);
        // The detail screen reads these two extras by key, so the keys must match there.
        intent.putExtra("product_item_id", success.couponIns.itemNo);
        intent.putExtra("coupon_ins_no", success.couponIns.couponInsNo);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the sound and cancels both long-lived subscriptions, the radius timer and the
        // score event listener.
        SoundUtils.release();

        // 取消动画
        if (radiusSubscription != null) radiusSubscription.unsubscribe();

        if (scoreChangeSubscription != null) scoreChangeSubscription.unsubscribe();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // Runs the login and score check before the tap animation, whichever tag was tapped.
        checkLoginAndScore();

        if (view instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) view;
            if (ll.getChildCount() > 0) {
                // Only LinearLayout tags animate, and their first child must be an ImageView or
                // this cast fails.
                ImageView imageView = (ImageView) ll.getChildAt(0);
                playScaleAnimation(imageView);
            }
        }
    }

    /**
     * 缩放动画(先放大在缩小)
     */
    private void playScaleAnimation(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.5F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.5F);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(view, "scaleX", 1.5F, 1F);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(view, "scaleY", 1.5F, 1F);

        AnimatorSet animatorSet = new AnimatorSet();
        // AnimatorSet applies this 300 ms to each child, so the grow-then-shrink takes 600 ms in
        // total.
        animatorSet.setDuration(300);

        animatorSet.play(scaleX).with(scaleY);
        // The shrink starts only after the grow ends, since both pairs animate the same
        // properties.
        animatorSet.play(scaleX1).with(scaleY1).after(scaleX);
        animatorSet.start();
    }

    /**
     * 领取优惠券之前需要检测是否登录、是否有权限
     */
    private void checkLoginAndScore() {
        boolean isLogin = SpUserHelper.getSpUserHelper(context).isLogin();

        // While the score-shortage dialog is open, further taps are ignored so dialogs do not
        // stack.
        if (generateCouponPopup != null && generateCouponPopup.isShowing())
            return;

        if (isLogin) {
            // 已经登录，检测积分
            String totalScore = SpUserHelper.getSpUserHelper(context).getTotalScore();
            int limitScore = DEFAULT_LIMIT;
            // Each tap requests this same fixed coupon id, whatever tag was touched.
            couponId = "A-001-2-20180622";
            // A missing stored score stops silently. A non-numeric score makes Double.valueOf
            // throw NumberFormatException.
            if (TextUtils.isEmpty(totalScore))
                return;

            double current = Double.valueOf(totalScore);
            checkScoreAndGenerate(current, limitScore);
        } else {
            // 未登录，去登录界面
            startActivity(UserLoginActivity.class);
        }
    }


    /**
     * 卖出优惠券
     *
     * @param couponInsNo 优惠券实例号
     * @param price       卖出价格
     */
    private void sellCoupon(String couponInsNo, String price) {
        ApiUtils.couponUp(couponInsNo, price)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        onSellResult((CouponUpBean) o);
                    }

                    protected void onSellResult(CouponUpBean response) {
                        // Code 200 is success and triggers a score refresh, 406 means insufficient
                        // score and 423 a lock period. Every other code, or a null response,
                        // reports a failed sale.
                        if (response != null && response.code == 200) {
                            ToastUtil.showToast(context, R.string.coupon_sell_success);
                            // 转让成功,更新积分
                            String userId = SpUserHelper.getSpUserHelper(context).getUserId();
                            obtainScores(userId);

                        } else if (response != null && response.code == 406) {
                            // 积分不足
                            ToastUtil.showToast(context, R.string.score_less);
                        } else if (response != null && response.code == 423) {
                            // 锁定时间范围内
                            ToastUtil.showToast(context, R.string.locked_time_limit);
                        } else {
                            ToastUtil.showToast(context, R.string.coupon_sell_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(context, R.string.no_wifi);
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the result popup is showing, returning false drops every touch before it reaches
        // the activity's views.
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获得/更新积分
     *
     * @param userId 用户Id
     */
    private void obtainScores(String userId) {
        ApiUtils.obtainScores(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        onObtainScoresResult((ObtainScoresBean) o);
                    }

                    protected void onObtainScoresResult(ObtainScoresBean response) {
                        // Both totals are stored and the title refreshed only for code 200 with
                        // data; errors leave the shown score unchanged.
                        if (response != null && response.code == 200 && response.data != null) {
                            SpUserHelper.getSpUserHelper(context).saveTotalScore(response.data.pointsTotal);
                            SpUserHelper.getSpUserHelper(context).saveScore(response.data.points);

                            showTotalScore();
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

}
