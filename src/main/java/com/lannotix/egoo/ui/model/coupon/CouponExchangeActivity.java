/*
 * Shows a paged, pull-to-refresh list of coupons of type "EXCHANGE" for the user id read through
 * SpUserHelper, and opens UserLoginActivity instead when no id is stored. initDatas configures the
 * XRecyclerView, binds an adapter over the shared coupons list, shows a loading state and asks
 * initSwipeBack for page 1. Refresh resets pageIndex to 1 and load-more increments it before
 * calling initSwipeBack again. Each response fills coupons in place, and the completion or error
 * callback sets the EmptyLayout state and stops the spinner that loadingMore points to.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.UserExchangeCouponAdapter;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.WrapContentLinearLayoutManager;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 我的代优惠劵
 */
public class CouponExchangeActivity extends AppBaseSlideFragmentActivity
        implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Number of coupons asked for in each page request.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.xrvCouponExchange)
    XRecyclerView xrvCouponExchange;
    @BindView(R.id.elCouponExchange)
    EmptyLayout elCouponExchange;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    /**
     * Same object as this; setupRecyclerView and setupAdapter use it as their context, so it has
     * to be set before they run.
     */
    private CouponExchangeActivity activity;

    private String userId;
    /**
     * One-based page number sent with each request; a response is handled as page 1 (replacing the
     * list) whenever this is still 1.
     */
    private int pageIndex = 1;
    /**
     * Records which gesture started the current request, so the callbacks stop the matching
     * spinner: true calls loadMoreComplete, false calls refreshComplete; the first load leaves it
     * false.
     */
    private boolean loadingMore = false;
    private UserExchangeCouponAdapter couponAdapter;
    /**
     * The adapter holds this same list and is only notified after in-place changes, so the field
     * must not be reassigned after setupAdapter.
     */
    private List<CouponExchangeBean.Data> coupons;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        coupons = new ArrayList<>();

        // 获取用户信息
        SpUserHelper spUserHelper = SpUserHelper.getSpUserHelper(this);
        this.userId = spUserHelper.getUserId();
        // A null or empty id goes to login, and none of the list setup or loading below runs.
        if (TextUtils.isEmpty(userId)) {
            // 去登陆
            startActivity(UserLoginActivity.class);
        } else {
            setupRecyclerView();
            setupLoadingListener();
            pageIndex = 1;
            setupAdapter();
            // The loading view covers the list until _onCompleted hides it or _onError replaces
            // it.
            elCouponExchange.showLoading();
            initSwipeBack();
        }
    }

    private void initSwipeBack() {
        // Requests one page for the current pageIndex; every path through the callbacks below ends
        // by stopping a spinner and updating the EmptyLayout.
        ApiUtils.getCoupons(userId, pageIndex, PAGE_SIZE, "EXCHANGE")
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        // The payload is cast without a check, so any other type throws
                        // ClassCastException here.
                        onCouponsLoaded((CouponExchangeBean) o);
                    }

                    protected void onCouponsLoaded(CouponExchangeBean couponExchangeBean) {
                        // A null bean or null data changes nothing; _onCompleted then decides from
                        // what coupons already holds.
                        if (couponExchangeBean != null && couponExchangeBean.data != null) {
                            List<CouponExchangeBean.Data> data = couponExchangeBean.data;
                            if (data != null && data.size() > 0) {
                                // Page 1 replaces instead of appending: with 25 coupons held from
                                // pages 1 and 2, a refresh returning 20 leaves 20, not 45.
                                if (pageIndex == 1) {
                                    coupons.clear();
                                }

                                coupons.addAll(data);
                                if (couponAdapter != null) {
                                    couponAdapter.notifyDataSetChanged();
                                }
                            } else if (coupons != null && !coupons.isEmpty()) {
                                if (pageIndex == 1) {
                                    coupons.clear();
                                    if (couponAdapter != null) {
                                        couponAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // An empty page with nothing held shows the empty state;
                                // _onCompleted checks the list again afterwards.
                                elCouponExchange.showEmpty(R.string.no_discount, R.mipmap.ic_no_coupon, true);
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // The final visible state is taken from the list, not from the last
                        // response, so an empty later page still hides the EmptyLayout when
                        // earlier items exist.
                        if (coupons == null || coupons.isEmpty()) {
                            elCouponExchange.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                        } else {
                            elCouponExchange.hide();
                        }

                        if (loadingMore) {
                            xrvCouponExchange.loadMoreComplete();
                        } else {
                            xrvCouponExchange.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        if (loadingMore) {
                            xrvCouponExchange.loadMoreComplete();
                        } else {
                            xrvCouponExchange.refreshComplete();
                        }
                        // The retry handler reloads from page 1 but keeps loadingMore as it was,
                        // so the spinner stopped after a retry follows the gesture that failed.
                        elCouponExchange.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                elCouponExchange.showLoading();
                                pageIndex = 1;
                                initSwipeBack();
                            }
                        });
                    }
                });
    }

    private void setupRecyclerView() {
        // Vertical, not reversed; with both pull-refresh and load-more enabled below, the two
        // listener paths in setupLoadingListener can both fire.
        xrvCouponExchange.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager
                .VERTICAL, false));
        xrvCouponExchange.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL));
        xrvCouponExchange.setRefreshProgressStyle(22);
        xrvCouponExchange.setLoadingMoreProgressStyle(7);
        xrvCouponExchange.setLoadingMoreEnabled(true);
        xrvCouponExchange.setPullRefreshEnabled(true);
    }

    private void setupLoadingListener() {
        xrvCouponExchange.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, so the page-1 branch in onCouponsLoaded clears the old
                // list when data arrives.
                loadingMore = false;
                pageIndex = 1;
                initSwipeBack();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // The index moves before the request, e.g. after page 1 is shown the next load
                // asks for page 2.
                pageIndex++;
                initSwipeBack();
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        // Closes the screen; wired to the back view of the common title bar.
        finish();
    }

    private void setupAdapter() {
        // Passes the coupons list itself, which is why onCouponsLoaded only has to mutate it and
        // notify.
        couponAdapter = new UserExchangeCouponAdapter(activity, R.layout.item_user_coupon_exchange, coupons);
        couponAdapter.setOnItemClickListener(this);
        xrvCouponExchange.setAdapter(couponAdapter);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_coupon_exchange;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

}
