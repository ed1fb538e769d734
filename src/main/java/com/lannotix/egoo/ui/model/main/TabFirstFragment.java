/*
 * Builds the home tab: it loads hot coupons, today's seckill list, a discount-goods carousel, a
 * brand banner slider and a random contact, and shows or hides each section from its own response.
 * Each loader subscribes to an ApiUtils call with an ApiSubscriber whose _onNext casts the result
 * and updates views or fields. Pull-to-refresh, showing the tab again, returning from a seckill
 * detail and an RxBus coupon event rerun these loaders. An update flow runs beside them:
 * checkVersion stores the pending version and requests permissions, a grant shows the
 * forced-update popup, and a download result arriving on the bus is resolved to a file path. On
 * Android O and later the app's install permission is checked first, and installApk starts the
 * installer only when the file's package name and signatures match the installed app.
 */
package com.lannotix.egoo.ui.model.main;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.HotCouponAdapter;
import com.lannotix.egoo.adapter.SecKillAdapter;
import com.lannotix.egoo.bean.CheckVersionBean;
import com.lannotix.egoo.bean.FirstBrandBean;
import com.lannotix.egoo.bean.RandomCustomerBean;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.threelib.updateversion.ApkUpdateUtils;
import com.lannotix.egoo.threelib.updateversion.MediaPathUtils;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.Coupon2Activity;
import com.lannotix.egoo.ui.model.activities.BigSecKillWebViewActivity;
import com.lannotix.egoo.ui.model.activities.ShareObtainScoreActivity;
import com.lannotix.egoo.ui.model.coupon.Coupon5Activity;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.lannotix.egoo.ui.model.user.QuestionWebViewActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.ApkPackageUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.CarouselView;
import com.lannotix.egoo.view.VpSwipeRefreshLayout;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMConversationType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 第一个首页碎片
 */
public class TabFirstFragment extends AppBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseSliderView.OnSliderClickListener {

    /**
     * Page size sent with every seckill list request, together with page as the paging arguments.
     */
    private static final int SECKILL_PAGE_SIZE = 20;
    /**
     * Tab id sent as "seckill_tab_id" when a detail is opened from today's list.
     */
    public static final int TAB_CURRENT_ID = 100;
    /**
     * Tab id sent as "seckill_tab_id" when a detail is opened from a type-3 banner.
     */
    public static final int TAB_TOMORROW_ID = 102;
    /**
     * Page number passed to getSecKillFreeList; starts at 1.
     */
    private int page = 1;
    @BindView(R.id.vpSwipeRefreshLayout)
    VpSwipeRefreshLayout vpSwipeRefreshLayout;
    @BindView(R.id.llHotCoupon)
    LinearLayout llHotCoupon;
    @BindView(R.id.rxHotCoupon)
    RecyclerView rxHotCoupon;
    @BindView(R.id.rxSeckill)
    RecyclerView rxSecKill;
    @BindView(R.id.llSeckill)
    LinearLayout llSecKill;

    @BindView(R.id.sliderLayout)
    SliderLayout sliderLayout;

    @BindView(R.id.carouselView)
    CarouselView carouselView;

    @BindView(R.id.rlHotCoupon)
    RelativeLayout rlHotCoupon;


    private static final String TAG = "TabFirstFragment";

    /**
     * Built in init from the host activity; it must exist before requestStoragePermission runs,
     * which is called from init, from the version check and from the denial popup.
     */
    private RxPermissions rxPermissions;
    /**
     * Version from the latest check that reported an update; null until then, and handlePermission
     * only offers a forced update when it is set.
     */
    private CheckVersionBean.Data.Version version;
    /**
     * Popup created by the latest showUpdateDialog call, exposed through getCheckVersionPop.
     */
    private PopupWindow checkVersionPop;
    /**
     * Warning shown after a permission refusal; each new permission result dismisses it first, so
     * repeated requests don't stack warnings.
     */
    private PopupWindow permissionPop;

    /**
     * Request codes that onActivityResult uses to tell a returning seckill detail from the
     * unknown-sources settings screen.
     */
    private static final int REQUEST_SECKILL_DETAIL = 200;
    private static final int REQUEST_UNKNOWN_APP_SOURCES = 1003;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main_first;
    }


    @Override
    protected void init() {
        loadHotCoupons();
        loadSecKill();
        registerCouponEvent();
        // Must be assigned before the permission request on the next line and before
        // checkVersion's callback requests permissions again.
        rxPermissions = new RxPermissions(getActivity());
        // Runs before any version is known, so a grant here only dismisses a stale warning, while
        // a refusal shows the warning popup.
        requestStoragePermission();
        // Subscribes to download results on the notify_check_version bus key; onDestroy
        // unregisters that key.
        registerDownloadEvent();
        checkVersion();
        // The fragment itself handles pull-to-refresh through onRefresh.
        vpSwipeRefreshLayout.setOnRefreshListener(this);
        loadDiscountGoods(DISCOUNT_GOOD_COUNT);
        loadFirstBrand();
        loadRandomCustomer();
    }

    /**
     * Number of discount goods requested for the carousel, both at init and on refresh.
     */
    private static final int DISCOUNT_GOOD_COUNT = 10;

    /**
     * Errors and completion are ignored, so a failed request leaves the carousel as it was.
     */
    private void loadDiscountGoods(int count) {
        ApiUtils.discountGoodNews(count).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object t) {
                showDiscountGoods((CouponExchangeBean) t);
            }

            private void showDiscountGoods(CouponExchangeBean bean) {
                if (bean != null && bean.data != null) {
                    // Runs for each non-null result, so every refresh adds the item layout again
                    // before passing the list and 4000 to the carousel.
                    carouselView.addView(R.layout.layout_switch_first);
                    carouselView.upDataListAndView(bean.data, 4000);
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

    /**
     * Six-span grid where the first item takes 4 spans and every other item 2, so row one holds
     * the first item plus one more (4 + 2 = 6) and later rows hold three (2 + 2 + 2). The list
     * must be non-empty, because get(0) throws on an empty list; the only caller checks size
     * first.
     */
    private void showHotCoupons(List<CouponExchangeBean.Data> dataList) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4; // 表示要占4个格子
                }
                return 2; // 表示要占2个格子
            }
        });
        rxHotCoupon.setLayoutManager(gridLayoutManager);
        // Nested scrolling off so the grid moves with the enclosing page instead of scrolling on
        // its own.
        rxHotCoupon.setNestedScrollingEnabled(false);

        int index = 0;
        // Sets the first item's hotCoupon field to 0, its index, before the list goes to the
        // adapter.
        dataList.get(index).hotCoupon = index; // 设置热卖首部位置信息
        HotCouponAdapter adapter = new HotCouponAdapter(this, dataList);
        rxHotCoupon.setAdapter(adapter);
        rxHotCoupon.setFocusable(false);
    }

    /**
     * The only loader whose completion and error both stop the refresh spinner, so this request
     * decides when pull-to-refresh visibly ends.
     */
    private void loadHotCoupons() {
        ApiUtils.queryCouponInsHot().subscribe(new ApiSubscriber() {

            @Override
            protected void _onNext(Object t) {
                showHotCouponData((CouponExchangeBean) t);
            }

            @Override
            protected void _onCompleted() {
                vpSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void _onError(String message) {
                vpSwipeRefreshLayout.setRefreshing(false);
            }

            private void showHotCouponData(CouponExchangeBean couponExchangeBean) {
                // Hidden first so that a null bean, a code other than 200, null data or an empty
                // list all leave the section hidden.
                rlHotCoupon.setVisibility(View.GONE);

                if (couponExchangeBean != null && couponExchangeBean.code == 200 && couponExchangeBean.data != null) {
                    if (couponExchangeBean.data.size() > 0) {
                        rlHotCoupon.setVisibility(View.VISIBLE);
                        showHotCoupons(couponExchangeBean.data);
                    }
                }
            }
        });
    }

    /**
     * Opens the guide page, passing the app_guide string under "extra_data".
     */
    @OnClick(R.id.btnRlAppGuide)
    public void btnRlAppGuide(View view) {

        Intent intent = new Intent(getActivity(), QuestionWebViewActivity.class);
        intent.putExtra("extra_data", getString(R.string.app_guide));
        startActivity(intent);

    }

    @OnClick(R.id.btnRlInvitePerson)
    public void btnRlInvitePerson(View view) {

        startActivity(ShareObtainScoreActivity.class);

    }

    private RandomCustomerBean.Data customer;

    /**
     * A non-empty stored user id counts as logged in; otherwise the login screen opens. customer
     * is filled by loadRandomCustomer, so while that request is pending or after it failed, a
     * load-failure toast appears instead of the chat.
     */
    @OnClick(R.id.btnIvContact)
    public void btnIvContact() {
        if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(getActivity()).getUserId())) {
            if (customer != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("identify", customer.username);
                // C2C conversation type, so the chat opens with a single user identified by
                // customer.username.
                intent.putExtra("type", TIMConversationType.C2C);
                intent.putExtra("extra_user_nickname", customer.nick);
                intent.putExtra("extra_user_portrait", customer.avater);
                startActivity(intent);
            } else {
                ToastUtil.showToast(getActivity(), R.string.load_data_failure);
            }
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    @OnClick(R.id.btnIvStar)
    public void btnIvStar() {

        Intent intent = new Intent(getActivity(), Coupon5Activity.class);
        startActivity(intent);

    }

    @OnClick(R.id.btnIvSlotMachine)
    public void btnIvSlotMachine() {

        Intent intent = new Intent(getActivity(), Coupon2Activity.class);
        startActivity(intent);

    }

    /**
     * 加载秒杀商品
     */
    private void loadSecKill() {

        // Read on every load, so logging in or out changes the next request; the id may be empty
        // when logged out and is sent as is.
        String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
        // Always asks for the "TODAY" list at the current page.
        ApiUtils.getSecKillFreeList(page, SECKILL_PAGE_SIZE, "TODAY", userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object t) {
                showSecKillData((SecKillListBean) t);
            }

            @Override
            protected void _onError(String message) {
                // A failed request hides the whole seckill section.
                llSecKill.setVisibility(View.GONE);
            }

            @Override
            protected void _onCompleted() {

            }

            // Shows the section only for code 200 with at least one item; a null bean, other
            // codes, null or empty data hide it.
            private void showSecKillData(SecKillListBean bean) {
                if (bean != null && bean.code == 200) {
                    List<SecKillListBean.SeckillFreeItem> seckillFreeItems = bean.data;
                    if (seckillFreeItems != null && seckillFreeItems.size() > 0) {
                        llSecKill.setVisibility(View.VISIBLE);
                        showSecKill(seckillFreeItems);
                    } else {
                        llSecKill.setVisibility(View.GONE);
                    }
                } else {
                    llSecKill.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadRandomCustomer() {
        ApiUtils.getRandomCustomer().subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object t) {
                showRandomCustomer((RandomCustomerBean) t);
            }

            @Override
            protected void _onCompleted() {

            }

            @Override
            protected void _onError(String message) {
            }

            private void showRandomCustomer(RandomCustomerBean bean) {
                if (bean != null && bean.code == 200) {
                    // Replaced only on success, so a failed refresh keeps the previous contact.
                    customer = bean.data;
                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on each load. The divider is added only when none
     * exists, so reloads from refresh, onHiddenChanged or a returning detail don't stack dividers.
     */
    private void showSecKill(List<SecKillListBean.SeckillFreeItem> seckillFreeItems) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rxSecKill.setLayoutManager(linearLayoutManager);
        // 添加分割线
        if (rxSecKill.getItemDecorationCount() == 0) {
            rxSecKill.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        }
        rxSecKill.setNestedScrollingEnabled(false);
        SecKillAdapter adapter = new SecKillAdapter(this, seckillFreeItems);
        rxSecKill.setAdapter(adapter);
    }

    @OnClick(R.id.btnTvHotCouponMore)
    public void btnTvHotCouponMore(View view) {
        // Switches to the exchange tab only when the host is MainActivity; any other host makes
        // the button do nothing.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.enterExchangeFragment();
            }
        }
    }

    /**
     * 开始秒杀
     */
    public void beginSecKill(SecKillListBean.SeckillFreeItem seckillFreeItem, boolean canInviteFriend, boolean isFree) {

        // A free item opens the detail directly; a non-free item opens it when canInviteFriend is
        // true or the user is logged in, else the login screen opens. isFree is forwarded as
        // startSecKillDetail's canInvite, so free items send "CAN_INVITER" and all others
        // "NOT_INVITER".
        if (isFree) { // 是否进行秒杀
            startSecKillDetail(seckillFreeItem, isFree);
        } else {
            // 如果是免费啊秒杀，免去登录的操作，直接进入页面
            if (canInviteFriend) {
                startSecKillDetail(seckillFreeItem, isFree);
            } else {
                if (SpUserHelper.getSpUserHelper(getActivity()).isLogin()) {
                    startSecKillDetail(seckillFreeItem, isFree); // 登录了，直接进入秒杀详情，再进行分享
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }
            }
        }

    }

    /**
     * Started for a result so that onActivityResult reloads the seckill list on return.
     */
    private void startSecKillDetail(SecKillListBean.SeckillFreeItem seckillFreeItem, boolean canInvite) {
        Intent intent = new Intent(getActivity(), SecKillDetailActivity.class);
        // The numeric seckillId is sent as a string; the banner path sends a string from jumpUrl
        // under the same key.
        intent.putExtra("seckill_id", String.valueOf(seckillFreeItem.seckillId));
        intent.putExtra("product_item_id", seckillFreeItem.itemNo);
        intent.putExtra("seckill_tab_id", TAB_CURRENT_ID);
        if (canInvite) {
            intent.putExtra("inviter_type", "CAN_INVITER");
        } else {
            intent.putExtra("inviter_type", "NOT_INVITER");
        }
        // followCount goes under "attention"; the banner path sends no such extra.
        intent.putExtra("attention", seckillFreeItem.followCount);
        startActivityForResult(intent, REQUEST_SECKILL_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a seckill detail reloads the list, whatever resultCode is.
        if (requestCode == REQUEST_SECKILL_DETAIL) { // 返回结果
            loadSecKill();
        } else if (requestCode == REQUEST_UNKNOWN_APP_SOURCES) {
            // Back from the unknown-sources settings: installs only if a path was saved and the
            // user has now allowed installs; otherwise nothing happens.
            if (!TextUtils.isEmpty(apkPath)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && getActivity().getPackageManager().canRequestPackageInstalls()) {
                    installApk(getActivity(), apkPath);
                }
            }
        }
    }

    private void loadFirstBrand() {
        ApiUtils.firstBrand().subscribe(new ApiSubscriber() {

            @Override
            protected void _onNext(Object t) {
                showFirstBrand((FirstBrandBean) t);
            }

            @Override
            protected void _onError(String message) {
                // A failed request hides the banner slider.
                sliderLayout.setVisibility(View.GONE);
            }

            @Override
            protected void _onCompleted() {

            }

            private void showFirstBrand(FirstBrandBean bean) {
                if (bean != null && bean.code == 200) {
                    List<FirstBrandBean.Result> results = bean.result;
                    if (results != null && results.size() > 0) {
                        sliderLayout.setVisibility(View.VISIBLE);
                        // brands must still hold the old list while refreshBanners compares
                        // against it; assigning results first would make old and new always equal
                        // and skip the rebuild.
                        refreshBanners(results);
                        brands = results;
                    } else {
                        sliderLayout.setVisibility(View.GONE);
                    }
                } else {
                    sliderLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds one slider per result, each carrying its Result in a bundle under "extra_data" so
     * onSliderClick can read it back. Every call also adds another page listener.
     */
    private void addBannerSliders(List<FirstBrandBean.Result> results) {
        for (FirstBrandBean.Result data : results) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", data);
            textSliderView.image(data.imagerUrl)
                    .bundle(bundle)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(this);
            sliderLayout.addSlider(textSliderView);
        }

        // A single banner doesn't auto-cycle; two or more do.
        if (results.size() == 1) {
            sliderLayout.stopAutoCycle();
        } else {
            sliderLayout.startAutoCycle();
        }

        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(4000);

        // Listener methods are empty, so page changes trigger nothing here.
        sliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Banners currently shown; null until the first successful load and read by refreshBanners for
     * the comparison.
     */
    private List<FirstBrandBean.Result> brands;

    /**
     * Rebuilds the slider only when image URLs change. Old [a, b] and new [a, c]: c is not in the
     * old list, so all sliders are removed and re-added. Old [a, b] and new [b, a]: same count and
     * every URL found, so nothing changes and the old order stays. A count change such as 2 to 3,
     * or the first load where brands is null, always clears and rebuilds.
     */
    @SuppressWarnings("ForLoopReplaceableByForEach")
    private void refreshBanners(List<FirstBrandBean.Result> results) {

        List<String> urls = new ArrayList<>();
        if (results != null) {
            for (int i = 0; i < results.size(); i++) {
                urls.add(results.get(i).imagerUrl);
            }
        }

        List<String> uUrls = new ArrayList<>();
        if (brands != null) {
            for (int i = 0; i < brands.size(); i++) {
                uUrls.add(brands.get(i).imagerUrl);
            }
        }

        if (urls.size() != uUrls.size()) { // 数量不一样,需要重新加载
            sliderLayout.removeAllSliders();
            addBannerSliders(results);
        } else {
            // Reached only when both lists are empty; sliders are added without removing first.
            if (uUrls.size() == 0) { // 如果已经存在的数据为空
                addBannerSliders(results);
            } else {
                boolean isRefresh = false; // 是否需要刷新标志位
                for (int i = 0; i < urls.size(); i++) {
                    if (!uUrls.contains(urls.get(i))) {
                        isRefresh = true;
                        break;
                    }
                }

                if (isRefresh) {
                    sliderLayout.removeAllSliders();
                    addBannerSliders(results);
                }
            }
        }

    }

    /**
     * 注册首页优惠券事件
     */
    private void registerCouponEvent() {
        // Only a positive Integer posted on this key reloads hot coupons; any other payload is
        // ignored.
        Observable observable = RxBus.getInstance().register("notify_tab_first_coupon");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Integer) {
                    int flag = (int) o;
                    if (flag > 0) { // 更新数据
                        loadHotCoupons();
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again reloads only hot coupons and seckill; banners, discount goods and
        // the contact keep their last data.
        if (!hidden) {
            loadHotCoupons();
            loadSecKill();
        }
    }

    @Override
    public void onDestroy() {
        // Auto-cycling is stopped before the fragment is torn down, then the bus keys are
        // unregistered so their callbacks stop reaching this fragment.
        sliderLayout.stopAutoCycle();
        super.onDestroy();
        RxBus.getInstance().unregister("notify_tab_first_coupon");
        RxBus.getInstance().unregister("notify_seckill_result");
        RxBus.getInstance().unregister("notify_check_version");
    }

    /**
     * 请求权限
     */
    private void requestStoragePermission() {
        // RxPermissions emits one combined boolean for both permissions, true only when all of
        // them are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                handlePermission(value);
            }

            private void handlePermission(Boolean value) {

                if (permissionPop != null && permissionPop.isShowing()) {
                    permissionPop.dismiss(); // 先收起弹窗
                }

                if (value) { // 申请权限可行
                    if (version != null) {
                        // Only status "MUST" opens the update popup; any other status gets no
                        // prompt here.
                        if (version.status.equals("MUST")) { // 强制更新
                            showUpdateDialog(version);
                        }
                    }
                } else { // 拒绝申请权限
                    // The warning is anchored to the content view; confirming requests the
                    // permissions again, so this repeats until they are granted or the user
                    // cancels.
                    permissionPop = PopUtils.warnPermission(
                            getActivity(),
                            getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.tip),
                            getString(R.string.tip_first_download),
                            new PopUtils.PopClickListener() {
                                @Override
                                public void confirmClick(String str) {
                                    requestStoragePermission();
                                }

                                @Override
                                public void cancelClick() {
                                }
                            });
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 检测版本信息
     */
    private void checkVersion() {
        // Sends the installed versionCode as a string.
        String versionValue = String.valueOf(ApkPackageUtils.versionCode(getActivity()));
        ApiUtils.versionCheck(versionValue).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object t) {
                handleVersionCheck((CheckVersionBean) t);
            }

            @Override
            protected void _onError(String message) {
            }

            @Override
            protected void _onCompleted() {
            }

            // Acts only when the bean is non-null, code is 200, data is non-null and update is
            // true; it stores the version and requests permissions again, and the popup then
            // appears from handlePermission after a grant.
            private void handleVersionCheck(CheckVersionBean bean) {
                if (bean != null) {
                    if (bean.code == 200) {
                        if (bean.data != null) {
                            if (bean.data.update) {
                                version = bean.data.version;
                                requestStoragePermission();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示更新版本的对话框
     */
    private void showUpdateDialog(final CheckVersionBean.Data.Version version) {

        // Confirm downloads from version.url; the string handed to confirmClick is not used.
        // Cancel does nothing.
        checkVersionPop = PopUtils.checkVersion(
                getActivity(),
                getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                version,
                new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String apkUrl) {
                        Toast.makeText(getActivity(), R.string.version_download_tip, Toast.LENGTH_LONG).show();
                        ApkUpdateUtils.download(getActivity(), version.url, getString(R.string.app_name));
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
    }

    /**
     * Returns null until showUpdateDialog has run.
     */
    public PopupWindow getCheckVersionPop() {
        return checkVersionPop;
    }

    /**
     * 注册下载事件
     */
    private void registerDownloadEvent() {
        Observable observable = RxBus.getInstance().register("notify_check_version");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The payload is read as a Long: a non-negative value is treated as a
                // DownloadManager id, a negative one as a failed download.
                long id = (Long) o;
                if (id >= 0) {
                    handleDownloadComplete(getActivity(), id);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.download_version_failure);
                }
            }
        });

    }

    /**
     * Resolves the finished download to a URI; a null URI gives a failure toast. From KitKat on,
     * it converts the URI to a file path, and on O and later it checks install permission before
     * installing. Before KitKat, the content URI goes straight to an ACTION_VIEW install intent.
     */
    private void handleDownloadComplete(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = downloadManager.getUriForDownloadedFile(id);
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 开始安装
                apkPath = MediaPathUtils.getPath(context, uri);
                if (!TextUtils.isEmpty(apkPath)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 检测授权安装
                        installApkCheckPermission(apkPath);
                    } else {
                        installApk(getActivity(), apkPath);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), R.string.download_version_failure);
                }
            } else {
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                if (uri != null) {
                    installIntent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installIntent);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.download_version_failure);
                }
            }
        } else {
            ToastUtil.showToast(getActivity(), R.string.download_version_failure);
        }
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, String apkPath) {
        // Returns silently on a null context or empty path, so callers get no feedback in those
        // cases.
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return;
        }
        // Shows the failure toast and stops unless the file passes hasSameSignature.
        if (!hasSameSignature(context, apkPath)) {
            ToastUtil.showToast(context, R.string.download_version_failure);
            return;
        }
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // From API 24 on, file URIs can't be shared with other apps, so a FileProvider content URI
        // is used and the installer is given read permission on it.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context,
                    "com.lannotix.egoo.fileprovider", apkFile);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(uri,
                    "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * False when the archive can't be parsed, its package name differs from this app's, it has no
     * signatures, or this package isn't found; otherwise both signature arrays must be equal
     * element by element in order.
     */
    private static boolean hasSameSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Path of the last downloaded package, kept so the install can resume in onActivityResult.
     */
    private String apkPath;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void installApkCheckPermission(String apkPath) {
        // From O on, the user must allow this app to install packages; when not allowed, the
        // settings page for this package opens and the result returns under
        // REQUEST_UNKNOWN_APP_SOURCES.
        boolean installAllowed = getActivity().getPackageManager().canRequestPackageInstalls();
        if (installAllowed) { // 允许安装
            installApk(getActivity(), apkPath);
        } else {
            // 跳转设置开启允许安装
            Uri packageUri = Uri.parse("package:" + getActivity().getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            startActivityForResult(intent, REQUEST_UNKNOWN_APP_SOURCES);
        }
    }

    /**
     * 优惠券兑换
     *
     * @param dataBean 优惠券详情
     */
    public void exchangeBuyNow(CouponExchangeBean.Data dataBean) {
        // extra_src is -1 when the coupon's user id matches the stored user id, and 1 when it
        // differs or the coupon has no user; the coupon instance number goes under "extra_data".
        Intent intent = new Intent(getActivity(), UseCouponActivity.class);
        if (dataBean.user != null) {
            String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
            if (dataBean.user.userId.equals(userId)) {
                intent.putExtra("extra_src", -1); // 自己的优惠券
            } else {
                intent.putExtra("extra_src", 1);
            }
        } else {
            intent.putExtra("extra_src", 1); // 直接兑换
        }
        intent.putExtra("extra_data", dataBean.couponInsNo);
        startActivity(intent);
    }

    /**
     * Reloads all five feeds; the version check and permission request are not repeated. Only the
     * hot-coupon request stops the spinner.
     */
    @Override
    public void onRefresh() {
        loadHotCoupons();
        loadDiscountGoods(DISCOUNT_GOOD_COUNT);
        loadSecKill();
        loadFirstBrand();
        loadRandomCustomer();
    }

    /**
     * Public hook for callers to reload the seckill list.
     */
    public void setOnSecKillRefresh() {
        loadSecKill();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Returns early when the slider has no bundle or its "extra_data" is not a
        // FirstBrandBean.Result.
        if (slider.getBundle() == null) {
            return;
        }
        Object object = slider.getBundle().getSerializable("extra_data");
        if (object == null || !(object instanceof FirstBrandBean.Result)) { // 类型检测
            return;
        }
        FirstBrandBean.Result result = (FirstBrandBean.Result) object;
        if (result == null) {
            return;
        }
        // actityType 1 opens a web page at jumpUrl with the name and image; 2 opens coupon use
        // with jumpUrl as the coupon number; 3 opens a seckill detail using jumpUrl as the seckill
        // id and activityExplain as the item number. Any other value does nothing.
        int type = result.actityType;
        // 点击动作 1.大型限时秒杀 2.普通优惠券 3.免费秒杀
        if (type == 1) { // 大型限时秒杀
            Intent intent = new Intent(getActivity(), BigSecKillWebViewActivity.class);
            intent.putExtra("extra_data", result.jumpUrl);
            intent.putExtra("extra_title", result.activityName);
            intent.putExtra("product_image", result.imagerUrl);
            startActivity(intent);
        } else if (type == 2) { // 普通优惠券
            Intent intent = new Intent(getActivity(), UseCouponActivity.class);
            intent.putExtra("extra_src", 1);
            intent.putExtra("extra_data", result.jumpUrl);
            startActivity(intent);
        } else if (type == 3) { // 免费秒杀
            Intent intent = new Intent(getActivity(), SecKillDetailActivity.class);
            intent.putExtra("seckill_id", result.jumpUrl);
            intent.putExtra("product_item_id", result.activityExplain);
            intent.putExtra("seckill_tab_id", TAB_TOMORROW_ID);
            intent.putExtra("inviter_type", "NOT_INVITER");
            // Started for a result so the seckill list reloads on return, as with the list path.
            startActivityForResult(intent, REQUEST_SECKILL_DETAIL);
        }
    }


}
