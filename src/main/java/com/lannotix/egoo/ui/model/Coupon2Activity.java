/*
 * Runs a two-reel slot-machine screen where the player spends points to draw a discount coupon.
 * initDatas fills the second reel with 100 random rate strings, loads the product list that fills
 * the first reel, and starts a ticker over a ranking list from the server. The start press checks
 * login and the stored score, then asks the server to generate a coupon. The response sets
 * productPos and ratePos and smooth-scrolls both reels far ahead. Stop presses snap the first
 * reel, then the second, to those targets; the second reel's scroll-state callback shows the
 * coupon dialog and resets the shared spin flags.
 */
package com.lannotix.egoo.ui.model;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.Coupon2_1Adapter;
import com.lannotix.egoo.adapter.Coupon2_2Adapter;
import com.lannotix.egoo.bean.CouponProductList;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.coupon.CouponGenerateBean;
import com.lannotix.egoo.bean.coupon.CouponRankingByRateBean;
import com.lannotix.egoo.bean.coupon.CouponUpBean;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.treasure.UserScoresActivity;
import com.lannotix.egoo.utils.IPUtils;
import com.lannotix.egoo.utils.MD5;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SoundUtils;
import com.lannotix.egoo.utils.SpSysHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.utils.zoom.AfterEndAnimFinish;
import com.lannotix.egoo.utils.zoom.ZoomAnim;
import com.lannotix.egoo.view.EmptyLayout;
import com.lannotix.egoo.view.InfiniteSlideView;
import com.lannotix.egoo.view.SlideViewListener;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Coupon2Activity extends AppBaseSlideFragmentActivity {

    private static final String TAG = "Coupon2Activity";
    private Coupon2Activity activity;
    /**
     * Minimum stored total score before a spin request is sent. checkScoreAndSpin compares it as a
     * double, so a total of 1.5 is refused and 2.0 passes.
     */
    private static final int requiredScore = 2;

    @BindView(R.id.rlCoupon2Contains)
    RelativeLayout rlCoupon2Contains;
    @BindView(R.id.elCoupon2)
    EmptyLayout elCoupon2;
    @BindView(R.id.slide_view1)
    InfiniteSlideView infiniteSlideView1;
    @BindView(R.id.slide_view2)
    InfiniteSlideView infiniteSlideView2;
    @BindView(R.id.ivStop)
    ImageView ivStop;
    @BindView(R.id.ivStart)
    ImageView ivStart;
    @BindView(R.id.tvRightTitle)
    TextView tvRightTitle;
    @BindView(R.id.textSwitcher)
    TextSwitcher textSwitcher;

    private Coupon2_1Adapter productAdapter;
    private Coupon2_2Adapter rateAdapter;
    private List<CouponProductList.CouponProductItem> productItems;
    /**
     * Reel targets taken from the last generate response; -1 means no result is waiting. The start
     * button refuses while productPos is set, and the stop button treats a negative productPos as
     * "not started".
     */
    private int productPos = -1, ratePos = -1;
    /**
     * Set only by handleGenerate when the response carried a coupon. requestCoupon's completion
     * reads it to decide whether spinning stays true.
     */
    private boolean generateSucceeded = false;
    /**
     * Page sent to the ranking service with a page size of 20; nothing here advances it.
     */
    private int rankingPage = 1;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        // Adapters are attached later, in initSlideViews, once the product list arrives.
        infiniteSlideView1.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        infiniteSlideView2.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_2_coupon;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Runs before loadProductList, so rateList is already filled when initSlideViews hands it
        // to the second reel's adapter.
        generateRates();
        refreshScore();
        registerScoreEvent();

        // The loading state stays until the product request completes with a stored list; a
        // failure replaces it with a retry layout.
        elCoupon2.showLoading();

        loadProductList();
        initStartStopButtons();

        initTextSwitcher();
        loadRankingList();

        showGuideTip();
    }

    private void showGuideTip() {
        // The tip shows until the user confirms it once, because only confirmClick saves the flag.
        // Cancelling leaves the flag unset, so the tip appears again on the next visit.
        if (!SpSysHelper.getSpSysHelper(this).getAppGuide2()) {
            // Posting through the container view runs the popup on the main thread 300 ms later,
            // anchored to the window's content view.
            rlCoupon2Contains.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PopUtils.playGameTip(activity,
                            getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.machine_click_tip), new PopUtils.PopClickListener() {
                                @Override
                                public void confirmClick(String tips) {
                                    SpSysHelper.getSpSysHelper(activity).saveAppGuide2(true);
                                }

                                @Override
                                public void cancelClick() {

                                }
                            });
                }
            }, 300);
        }
    }

    private void initTextSwitcher() {
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The TextSwitcher asks this factory for the views it alternates between; each is
                // 16sp white text.
                TextView tv = new TextView(activity);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(getResources().getColor(R.color.white));
                return tv;
            }
        });
    }

    /**
     * The first tick comes after 1 second, then one every 5 seconds. Each tick value picks a
     * ranking entry modulo the list size, so with 3 entries ticks 0, 1, 2, 3 show entries 0, 1, 2,
     * 0.
     */
    private void startTicker(final List<CouponExchangeBean.Data> data) {
        subscription = Observable.interval(1, 5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "onError");
                    }

                    @Override
                    public void onNext(Long o) {
                        LogUtils.d(TAG, "onNext" + o);
                        textSwitcher.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom));
                        textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_up));
                        // handleRanking only calls this with a non-empty list, so the modulo never
                        // divides by zero.
                        int tmp = (int) (o % data.size());
                        // Entries without a user are skipped, and the previous line stays on
                        // screen for another 5 seconds.
                        if (data.get(tmp).user != null) {
                            // Builds the congratulation line from the buyer nickname, the item
                            // title and the coupon rate.
                            String tip = "恭喜" + data.get(tmp).user.buyerNick + "获得商品" + data.get(tmp).item.title + data.get(tmp).couponInsRate + "折券";
                            textSwitcher.setText(tip);
                        }
                    }
                });
    }


    private void initStartStopButtons() {
        ZoomAnim.addAnimFor(ivStart, 0.95f, 10, new AfterEndAnimFinish() {
            @Override
            public void doSomething() {
                // Refuses a new start while a generate request is pending (spinning) or a result
                // still waits to be stopped (productPos >= 0).
                if (spinning || productPos >= 0) {
                    ToastUtil.showToast(activity, "要点击暂停哦~");
                    return;
                }
                // Releases any sound still playing before the start sound plays, so the two don't
                // overlap.
                SoundUtils.release();
                SoundUtils.playSound(Coupon2Activity.this, R.raw.coupon_slot_start);
                startSpin(true);
            }
        });

        ZoomAnim.addAnimFor(ivStop, 0.95f, 10, new AfterEndAnimFinish() {
            @Override
            public void doSomething() {
                // A stop before any result still runs startSpin(false). That shows the login
                // screen or the low-score popup, but never sends a request.
                if (productPos < 0) {
                    startSpin(false);
                    ToastUtil.showToast(activity, "首先点击开始哦~");
                    return;
                }
                // The first press snaps the product reel to productPos. That reel's scroll-state
                // callback then sets firstReelStopped, so the next press snaps the rate reel to
                // ratePos.
                if (!firstReelStopped) {
                    SoundUtils.release();
                    SoundUtils.playSound(Coupon2Activity.this, R.raw.coupon_slot_start);
                    infiniteSlideView1.scrollToPosition(productPos);
                } else {
                    infiniteSlideView2.scrollToPosition(ratePos);
                }
            }
        });
    }

    /**
     * True from the start press until the generate request fails or the rate reel changes scroll
     * state.
     */
    private boolean spinning;
    /**
     * Set by any scroll-state change of the product reel; cleared by any scroll-state change of
     * the rate reel.
     */
    private boolean firstReelStopped;
    /**
     * Stops the coupon dialog from reopening on later rate-reel callbacks until the product reel
     * changes state again.
     */
    private boolean resultShown;
    /**
     * The rate the server granted. pickRandomRate writes it into rateList so the rate reel can
     * land on it.
     */
    private String winningRate;
    private List<String> rateList;
    /**
     * The coupon shown in the dialog. It is set by handleGenerate and cleared when the user opens
     * it or dismisses the dialog.
     */
    private CouponGenerateBean.Data.Success generatedCoupon;

    private Subscription scoreChangeSubscription;

    private void initSlideViews() {
        productAdapter = new Coupon2_1Adapter(this, productItems);
        infiniteSlideView1.setAdapter(productAdapter);
        infiniteSlideView1.setSlideViewListener(new SlideViewListener() {
            @Override
            public void onChange(View view, float scale, boolean isScrolling) {
                TextView name = (TextView) view.findViewById(R.id.textview);
                if (isScrolling) {
                    name.setText(name.getText());
                } else {
                    name.setText(name.getText());
                }
            }

            @Override
            public void scrollState(int state) {
                // Any state change of the product reel counts as stopped and rearms the result
                // dialog for the rate reel.
                firstReelStopped = true;
                resultShown = false;
            }
        });

        // init second slide
        rateAdapter = new Coupon2_2Adapter(this, rateList);
        infiniteSlideView2.setAdapter(rateAdapter);
        infiniteSlideView2.setSlideViewListener(new SlideViewListener() {
            @Override
            public void onChange(View v, float scale, boolean isScrolling) {
                TextView name = (TextView) v.findViewById(R.id.tv2_2);
                if (isScrolling) {
                    name.setText(name.getText());
                } else {
                    name.setText(name.getText());
                }
            }

            @Override
            public void scrollState(int state) {

                // The dialog needs a rate target and no dialog shown since the product reel last
                // moved. Whether or not a coupon was shown, the spin state below is reset so start
                // works again.
                if (!resultShown && ratePos >= 0) {
                    if (generatedCoupon != null) {
                        showCouponDialog();

                        SoundUtils.release();
                        SoundUtils.playSound(Coupon2Activity.this, R.raw.coupon_generate);
                    }
                    resultShown = true;

                }
                winningRate = null;
                spinning = false;
                firstReelStopped = false;
                productPos = ratePos = -1;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound player and the score-event subscription so no event reaches this
        // finished activity.
        SoundUtils.release();
        if (scoreChangeSubscription != null) scoreChangeSubscription.unsubscribe();
    }

    private void pickRandomRate() {
        // Picks an index from 0 to 98 and overwrites that rate string with the winning rate. The
        // target lies 100000 list lengths ahead: with 100 rates and ratePos 42 it is 10000042,
        // which still lands on index 42.
        ratePos = (new Random()).nextInt(99);
        rateList.set(ratePos, winningRate);
        int loop = rateList.size() * 100000 + ratePos;
        infiniteSlideView2.smoothScrollToPosition(loop);
    }

    /**
     * The target is productPos plus a whole number of list lengths, so the reel stops on
     * productItems[productPos]; shorter lists get more loops. Example: 8 items and productPos 3
     * give num 3000000, sum 24000000 and target 24000003. Lists of 100 or more items keep num at
     * 100000.
     */
    private void scrollToProduct() {
        int num = 100000; // initial loop
        int size = productItems.size();
        int sum;
        if (size < 10) {
            num = 3000000;
        } else if (size < 20) {
            num = 1500000;
        } else if (size < 50) {
            num = 600000;
        } else if (size < 100) {
            num = 300000;
        }
        sum = size * num;
        LogUtils.d(TAG, "mCurProductPos= " + productPos + ",sum= " + sum + ",num= " + num);
        infiniteSlideView1.smoothScrollToPosition(sum + productPos);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    private void loadProductList() {
        String couponNo = "A-001-2-20180622";
        // Requests page 1 with a page size of 9000 for this coupon number.
        ApiUtils.getCouponProductList(couponNo, 1, 9000)
                .subscribe(new com.lannotix.egoo.utils.net.ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        CouponProductList list = (CouponProductList) o;
                        handleProductList(list);
                    }

                    @Override
                    protected void _onCompleted() {
                        // Hides the layout only when a list was stored; otherwise the empty state
                        // set by handleProductList stays visible.
                        if (productItems != null) {
                            elCoupon2.hide();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        elCoupon2.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                // The retry click shows loading again and repeats the whole
                                // request.
                                elCoupon2.showLoading();
                                loadProductList();
                            }
                        });
                    }
                });
    }

    protected void handleProductList(CouponProductList list) {
        // A null response or null data shows the empty state and leaves both reels without
        // adapters.
        if (list == null || list.data == null) {
            elCoupon2.showEmpty(R.string.no_coupon,
                    R.mipmap.ic_launcher, true);
            return;
        }

        productItems = list.data;
        // Builds fresh adapters each time a list arrives, including after a retry.
        initSlideViews();
    }

    /**
     * Builds 100 strings in ten runs of j = 0..9, each in [j, j+1) rounded to two decimals. For
     * example, j = 3 with nextFloat 0.4567 gives "3.46". The decimal separator follows the default
     * locale.
     */
    private void generateRates() {
        if (rateList == null) {
            rateList = new ArrayList<>();
        }
        // Clears and refills the existing list instead of creating a new one.
        rateList.clear();
        DecimalFormat df = new DecimalFormat("0.00");
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                float r = j + random.nextFloat();
                rateList.add(df.format(r));
            }
        }
    }

    /**
     * Returns the MD5 digest of userId, then itemNo, then a slash and a fixed salt, joined into
     * one string. With userId "7" and itemNo "X", the hashed text starts "7X/".
     */
    private String signRequest(String itemNo, String userId) {
        String code = "YOUR_SIGN_SALT";
        return MD5.getMessageDigest((userId + itemNo + "/" + code).getBytes());
    }

    /**
     * Linear search that keeps the first matching index. productPos is left unchanged when the
     * list is null or empty or when no item matches.
     */
    private void findProductPos(String itemNo) {
        if (productItems != null && productItems.size() > 0) {
            for (int i = 0; i < productItems.size(); i++) {
                if (productItems.get(i).itemNo.equals(itemNo)) {
                    productPos = i;
                    return;
                }
            }
        }
    }

    private void requestCoupon(String date) {
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // The coupon number serves as both the request value and the itemNo part of the signature.
        // The device IP and a brand-model string are sent along with it.
        ApiUtils.generateCoupon(date, signRequest(date, userId), userId, IPUtils.getIPAddress(activity), Build.BRAND + "-" + Build.MODEL)
                .subscribe(new com.lannotix.egoo.utils.net.ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleGenerate((CouponGenerateBean) o);
                    }

                    @Override
                    protected void _onCompleted() {
                        // The loading dialog closes, and spinning stays true only if
                        // handleGenerate found a coupon; otherwise the start button unlocks.
                        dismissLoadingDialog();
                        if (generateSucceeded) {
                            spinning = true;
                        } else {
                            spinning = false;
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // A failed request unlocks the start button and closes the dialog.
                        spinning = false;
                        dismissLoadingDialog();
                    }
                });
    }

    protected void handleGenerate(CouponGenerateBean generateBean) {
        // Cleared first, so a true left over from an earlier spin cannot keep spinning set. A 200
        // response with no coupon also leaves it false, without a toast.
        generateSucceeded = false;
        if (generateBean == null || generateBean.code != 200) {
            ToastUtil.showToast(activity, R.string.system_error);
            return;
        }

        if (generateBean.data != null
                && generateBean.data.success != null && generateBean.data.success.couponIns != null) {
            String itemNo = generateBean.data.success.couponIns.itemNo;
            // Must run before scrollToProduct, which reads productPos.
            findProductPos(itemNo);
            // Must be set before pickRandomRate writes it into rateList.
            winningRate = generateBean.data.success.couponIns.couponInsRate;
            String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
            // Refreshes the stored and displayed score from the server after the draw.
            fetchScores(userId); // request total score
            generatedCoupon = generateBean.data.success;

            scrollToProduct();
            pickRandomRate();
            generateSucceeded = true;
        }
    }

    private void startSpin(boolean start) {
        if (SpUserHelper.getSpUserHelper(activity).isLogin()) {
            // Reads the stored total score as a string and parses it with Double.valueOf before
            // comparing.
            checkScoreAndSpin(Double.valueOf(SpUserHelper.getSpUserHelper(activity).getTotalScore()), requiredScore, start);
        } else {
            // A logged-out user is sent to the login screen, and the start button unlocks.
            spinning = false;
            startActivity(UserLoginActivity.class);
        }
    }

    private void checkScoreAndSpin(Double totalScore, int scoreRate, boolean start) {
        // Only the locally stored score is checked here. With start false, a sufficient score does
        // nothing.
        if (totalScore >= scoreRate) {
            if (start) {
                // Setting spinning before the request keeps repeated start presses from sending a
                // second request while this one is pending.
                spinning = true;
                showLoadingDialog(false, true);
                String date = "A-001-2-20180622";
                requestCoupon(date);
            }
        } else {
            spinning = false;
            PopUtils.scoreLess(this, getWindow().getDecorView().findViewById(android.R.id.content), new PopUtils.PopClickListener() {
                @Override
                public void confirmClick(String tips) {
                    startActivity(UserScoresActivity.class);
                }

                @Override
                public void cancelClick() {

                }
            });
        }
    }


    private void showCouponDialog() {
        PopUtils.generateCoupon(this, getWindow().getDecorView().findViewById(android.R.id.content),
                generatedCoupon, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String tips) {
                        // Buying opens the detail screen and clears the coupon. Selling keeps
                        // generatedCoupon, because the price callback reads its instance number.
                        if (tips.equals("COUPON_BUY")) {
                            openCouponDetail(generatedCoupon);
                            generatedCoupon = null;
                        } else if (tips.equals("COUPON_SALE")) {
                            PopUtils.couponSale(activity, getWindow().getDecorView().findViewById(android.R.id.content),
                                    generatedCoupon.title, null, 2, 2, new PopUtils.PopClickListener() {
                                        @Override
                                        public void confirmClick(String price) {
                                            // An empty price shows a hint toast and sends nothing.
                                            if (TextUtils.isEmpty(price)) {
                                                ToastUtil.showToast(activity, getString(R.string.h_sell_price));
                                            } else {
                                                sellCoupon(generatedCoupon.couponIns.couponInsNo, price);
                                            }
                                        }

                                        @Override
                                        public void cancelClick() {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void cancelClick() {
                        generatedCoupon = null;
                    }
                });
    }

    /**
     * Passes the coupon's item number and instance number to the detail screen as extras.
     */
    private void openCouponDetail(CouponGenerateBean.Data.Success couponIns) {
        Intent intent = new Intent(activity, CouponProductDetailActivity.class);
        intent.putExtra("product_item_id", couponIns.couponIns.itemNo);
        intent.putExtra("coupon_ins_no", couponIns.couponIns.couponInsNo);
        startActivity(intent);
    }

    private void registerScoreEvent() {
        // Listens on the "notify_score_change" channel; only an Integer payload of 1 triggers a
        // refresh.
        Observable result = RxBus.getInstance().register("notify_score_change");
        scoreChangeSubscription = RxBus.getInstance().OnEventMainThread(result, new Action1<Object>() {
            @Override
            public void call(Object o) {
                int status = (Integer) o;
                if (status == 1) {
                    refreshScore();
                }
            }
        });
    }

    private void refreshScore() {
        String totalScore = SpUserHelper.getSpUserHelper(activity).getTotalScore();
        tvRightTitle.setText(totalScore);
        // Loads the typeface from assets on every refresh.
        tvRightTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/discount_font.ttf"));
    }

    private void loadRankingList() {
        // Errors are ignored here, so the ticker simply never starts.
        ApiUtils.rankingListByRate(rankingPage, 20)
                .subscribe(new com.lannotix.egoo.utils.net.ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleRanking((CouponRankingByRateBean) o);
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }

    protected void handleRanking(CouponRankingByRateBean rankingBean) {
        // Starts the ticker only for a non-empty list.
        if (rankingBean != null) {
            List<CouponExchangeBean.Data> data = rankingBean.data;
            if (data != null && data.size() > 0) {
                startTicker(data);
            }
        }
    }

    private void sellCoupon(String couponInsNo, String price) {
        // Puts the coupon instance up for sale at the entered price; a network error shows the
        // no-connection toast.
        ApiUtils.couponUp(couponInsNo, price)
                .subscribe(new com.lannotix.egoo.utils.net.ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleSell((CouponUpBean) o);
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }
                });
    }

    protected void handleSell(CouponUpBean couponUpBean) {
        // Code 200 confirms the sale and refetches the score. 406 and 423 get their own messages,
        // and anything else, including null, shows the failure toast.
        if (couponUpBean != null && couponUpBean.code == 200) {
            ToastUtil.showToast(activity, R.string.coupon_sell_success);

            String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
            fetchScores(userId); // request total score
        } else if (couponUpBean != null && couponUpBean.code == 406) {
            ToastUtil.showToast(activity, R.string.score_less);
        } else if (couponUpBean != null && couponUpBean.code == 423) {
            ToastUtil.showToast(activity, R.string.locked_time_limit);
        } else {
            ToastUtil.showToast(activity, R.string.coupon_sell_failure);
        }
    }

    private void fetchScores(String userId) {
        // Errors are ignored, so the displayed score keeps its previous value.
        ApiUtils.obtainScores(userId)
                .subscribe(new com.lannotix.egoo.utils.net.ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleScores((ObtainScoresBean) o);
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                });
    }

    protected void handleScores(ObtainScoresBean o) {
        // Saves both the total and the current points, then redraws the title, but only for a 200
        // response with data.
        if (o != null && o.code == 200 && o.data != null) {
            SpUserHelper.getSpUserHelper(activity).saveTotalScore(o.data.pointsTotal);
            SpUserHelper.getSpUserHelper(activity).saveScore(o.data.points);
            refreshScore();
        }
    }
}
