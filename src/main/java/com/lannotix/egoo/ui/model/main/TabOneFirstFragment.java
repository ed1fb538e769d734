/*
 * Builds the home tab. init wires pull-to-refresh to the app bar, sets up the horizontal product
 * list and a one-page coupon pager, then starts three independent network loads: banners, featured
 * products and a random customer-service account. onRefresh repeats the same three loads. Results
 * land in fields that other handlers read later. The products list is shared with the adapter,
 * customer is read by the contact button, and each banner slider carries its own data for
 * onSliderClick. The button handlers only start other screens, some after checking login state or
 * loaded data.
 */
package com.lannotix.egoo.ui.model.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.product.OneFirstProductAdapter;
import com.lannotix.egoo.bean.FirstBrandBean;
import com.lannotix.egoo.bean.RandomCustomerBean;
import com.lannotix.egoo.bean.type.CatDataListBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.Coupon2Activity;
import com.lannotix.egoo.ui.model.activities.BigSecKillWebViewActivity;
import com.lannotix.egoo.ui.model.activities.ShareObtainScoreActivity;
import com.lannotix.egoo.ui.model.coupon.Coupon5Activity;
import com.lannotix.egoo.ui.model.coupon.CouponOneFirstFragment;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillOneFirstActivity;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;
import com.lannotix.egoo.ui.model.user.QuestionWebViewActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.ViewPagerHorIndicator;
import com.lannotix.egoo.view.VpSwipeRefreshLayout;
import com.base.util.ToastUtil;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：轮播图、秒杀/指南/邀请/客服入口、两个优惠券游戏、精选商品和热门优惠券
 */
public class TabOneFirstFragment extends AppBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseSliderView.OnSliderClickListener {

    /**
     * Page size for the featured-products request. loadProducts asks for page 1 with this many
     * records and shows whatever comes back, so at most 10 items appear.
     */
    private static final int PRODUCT_COUNT = 10;

    @BindView(R.id.vpSwipeRefreshLayout)
    VpSwipeRefreshLayout vpSwipeRefreshLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.llProductContains)
    LinearLayout llProductContains;
    @BindView(R.id.rvProduct)
    RecyclerView rvProduct;
    @BindView(R.id.sliderLayout)
    SliderLayout sliderLayout;
    @BindView(R.id.vpTabContainer)
    ViewPager vpTabContainer;
    @BindView(R.id.vpTabIndicator)
    ViewPagerHorIndicator vpTabIndicator;
    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;

    /**
     * The same list instance is handed to productAdapter. loadProducts clears and refills it in
     * place, so assigning a new list here would leave the adapter showing stale data.
     */
    private List<CatDataListBean.Data.Record> products;
    private OneFirstProductAdapter productAdapter;
    /**
     * The customer-service account from the last response with code 200. It stays null until one
     * arrives, and a later failed response keeps the old value. btnLlContact shows a toast while
     * it is null.
     */
    private RandomCustomerBean.Data customer;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main_one_first;
    }

    @Override
    protected void init() {
        vpSwipeRefreshLayout.setOnRefreshListener(this);
        // 只有顶部完全展开时才允许下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while it is
                // collapsing. For example, an offset of -120 disables the refresh gesture, and an
                // offset of 0 enables it again.
                vpSwipeRefreshLayout.setEnabled(verticalOffset >= 0);
            }
        });
        // initProducts must run before loadProducts, because the load callback writes into
        // products and notifies productAdapter, and both are created here.
        initProducts();
        initCouponTabs();
        loadBanners();
        loadProducts();
        loadRandomCustomer();
    }

    private void initProducts() {
        products = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvProduct.setLayoutManager(layoutManager);
        // Turning off nested scrolling keeps this horizontal list from passing its scrolls to the
        // enclosing nested-scrolling parent that drives the app bar.
        rvProduct.setNestedScrollingEnabled(false);
        productAdapter = new OneFirstProductAdapter(this, R.layout.item_one_first_product, products);
        rvProduct.setAdapter(productAdapter);
    }

    private void initCouponTabs() {
        final List<Fragment> fragments = new ArrayList<>();
        // There is a single coupon page, so fragments and titles each hold one entry. The
        // indicator's visible tab count is therefore 1, and it must match the pager's page count.
        fragments.add(CouponOneFirstFragment.newInstance(null));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.hot_coupon));
        // The child fragment manager ties the coupon page to this fragment's lifecycle rather than
        // to the activity's.
        vpTabContainer.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        vpTabIndicator.setVisibleTabCount(titles.size());
        vpTabIndicator.setTabItemTitles(titles);
        vpTabIndicator.setViewPager(vpTabContainer, 0);
    }

    /**
     * 加载轮播图
     */
    private void loadBanners() {
        ApiUtils.firstBrand().subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object t) {
                FirstBrandBean bean = (FirstBrandBean) t;
                // Old sliders are removed first, so a refresh replaces the banners instead of
                // appending a second copy.
                sliderLayout.removeAllSliders();
                // Banners show only for a non-null response with code 200 and at least one result.
                // Any other response hides the slider.
                if (bean != null && bean.code == 200 && bean.result != null && bean.result.size() > 0) {
                    sliderLayout.setVisibility(View.VISIBLE);
                    for (FirstBrandBean.Result data : bean.result) {
                        TextSliderView textSliderView = new TextSliderView(getActivity());
                        Bundle bundle = new Bundle();
                        // Each slider keeps its own Result under "extra_data", so onSliderClick
                        // can tell which banner was tapped without looking anything up by
                        // position.
                        bundle.putSerializable("extra_data", data);
                        textSliderView.description(data.activityName)
                                .image(data.imagerUrl)
                                .bundle(bundle)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(TabOneFirstFragment.this);
                        sliderLayout.addSlider(textSliderView);
                    }
                    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    // The slider auto-advances every 4000 ms.
                    sliderLayout.setDuration(4000);
                } else {
                    sliderLayout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void _onCompleted() {
                // Only the banner request stops the refresh spinner, on completion or on error.
                // The product and customer requests never touch it.
                vpSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            protected void _onError(String message) {
                vpSwipeRefreshLayout.setRefreshing(false);
                sliderLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载精选商品
     */
    private void loadProducts() {
        // Asks for page 1 with PRODUCT_COUNT records. The -1 is passed as the string "-1".
        ApiUtils.obtainCatDataList(1, PRODUCT_COUNT, String.valueOf(-1), GlobalConfig.Default.NULL)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object t) {
                        CatDataListBean bean = (CatDataListBean) t;
                        // The list is cleared before the null checks. A response without records
                        // therefore empties the list, and the section is then hidden.
                        products.clear();
                        if (bean != null && bean.data != null && bean.data.records != null) {
                            products.addAll(bean.data.records);
                        }
                        productAdapter.notifyDataSetChanged();
                        // For example, 0 records gives GONE and 6 records gives VISIBLE.
                        llProductContains.setVisibility(products.isEmpty() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String message) {
                        // On error the section is hidden, but the list keeps its previous
                        // contents.
                        llProductContains.setVisibility(View.GONE);
                    }
                });
    }

    private void loadRandomCustomer() {
        ApiUtils.getRandomCustomer().subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object t) {
                RandomCustomerBean bean = (RandomCustomerBean) t;
                // Only code 200 replaces customer. Errors and other codes are ignored and leave
                // the previous value in place.
                if (bean != null && bean.code == 200) {
                    customer = bean.data;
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

    public void btnLlSecKill() {
        startActivity(SecKillOneFirstActivity.class);
    }

    public void btnLlAppGuide() {
        // Passes the localized app_guide string as "extra_data" to the question web view.
        Intent intent = new Intent(getActivity(), QuestionWebViewActivity.class);
        intent.putExtra("extra_data", getString(R.string.app_guide));
        startActivity(intent);
    }

    public void btnLlShareInvite() {
        startActivity(ShareObtainScoreActivity.class);
    }

    public void btnLlContact() {
        // An empty stored user id leads to the login screen. Otherwise chat opens only once a
        // customer has loaded.
        if (!TextUtils.isEmpty(SpUserHelper.getSpUserHelper(getActivity()).getUserId())) {
            if (customer != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // These extras use the keys that ChatActivity.initDatas reads. Because a nickname
                // or portrait is supplied, ChatActivity skips its own profile lookup unless both
                // are empty.
                intent.putExtra("identify", customer.username);
                intent.putExtra("type", TIMConversationType.C2C);
                intent.putExtra("extra_user_nickname", customer.nick);
                intent.putExtra("extra_user_portrait", customer.avater);
                startActivity(intent);
            } else {
                // Reached when the customer request has not returned yet or has not yet succeeded.
                ToastUtil.showToast(getActivity(), R.string.load_data_failure);
            }
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    public void btnRlStar() {
        startActivity(Coupon5Activity.class);
    }

    public void btnRlSlotMachine() {
        startActivity(Coupon2Activity.class);
    }

    public void btnLlProductMore(View view) {
        // Does nothing when the hosting activity is not MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).enterDiscoveryFragment();
        }
    }

    /**
     * 精选商品点击，进入商品详情
     */
    public void setProductItemClick(CatDataListBean.Data.Record record) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // Only the record's itemNo is passed on. The detail screen receives nothing else about the
        // record.
        intent.putExtra("extra_data", record.itemNo);
        startActivity(intent);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Ignores taps on sliders with no bundle or with a payload of the wrong type. This guard
        // also makes the cast below safe.
        if (slider.getBundle() == null || !(slider.getBundle().getSerializable("extra_data") instanceof FirstBrandBean.Result)) {
            return;
        }
        FirstBrandBean.Result result = (FirstBrandBean.Result) slider.getBundle().getSerializable("extra_data");
        // 点击动作 1.大型限时秒杀 2.普通优惠券 3.免费秒杀
        if (result.actityType == 1) {
            Intent intent = new Intent(getActivity(), BigSecKillWebViewActivity.class);
            intent.putExtra("extra_data", result.jumpUrl);
            intent.putExtra("extra_title", result.activityName);
            intent.putExtra("product_image", result.imagerUrl);
            startActivity(intent);
        } else if (result.actityType == 2) {
            Intent intent = new Intent(getActivity(), UseCouponActivity.class);
            // Sends source value 1 and the banner's jumpUrl.
            intent.putExtra("extra_src", 1);
            intent.putExtra("extra_data", result.jumpUrl);
            startActivity(intent);
        } else if (result.actityType == 3) {
            Intent intent = new Intent(getActivity(), SecKillDetailActivity.class);
            // For type 3 the banner fields are reused: jumpUrl carries the seckill id and
            // activityExplain carries the product item id.
            intent.putExtra("seckill_id", result.jumpUrl);
            intent.putExtra("product_item_id", result.activityExplain);
            intent.putExtra("seckill_tab_id", TabFirstFragment.TAB_TOMORROW_ID);
            // The tab id and inviter type are fixed values rather than coming from the banner.
            intent.putExtra("inviter_type", "NOT_INVITER");
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the data only; the adapters and the coupon pager built in init are kept.
        loadBanners();
        loadProducts();
        loadRandomCustomer();
    }

    @Override
    public void onDestroy() {
        // Stops the slider's auto-advance before teardown so its timer no longer moves pages of a
        // destroyed fragment.
        sliderLayout.stopAutoCycle();
        super.onDestroy();
    }
}
