/*
 * Lists the signed-in user's coupons of one kind, chosen by the "extra_data" intent extra. "USED"
 * loads through the "listByUserUnavailable" request, and "OUT" loads through the type-filtered
 * request, which also changes the page title. initDatas checks the type and the stored user id,
 * sets up the list, adapter and pull listeners, then fetches page 1. Refresh, load more and error
 * retry all go back through loadCoupons or loadCouponsByMethod, which share the page counter, the
 * loadingMore flag and the coupons list. A response is kept only if its page still equals page; it
 * is then merged into coupons and shown through the adapter, with the empty layout covering the
 * empty and error states.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.UserUsedCouponAdapter;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.WrapContentLinearLayoutManager;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponUsedActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = "CouponUsedActivity";

    // 每页显示数据的条目个数
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    /**
     * Set in initViews and used as the Context by setupRecyclerView, setupAdapter and onItemClick,
     * so initViews has to run before the setup in initDatas.
     */
    private CouponUsedActivity activity;

    /**
     * One-based number of the page being requested. initDatas, refresh and error retry set it to
     * 1, and load more raises it by one. Each response is kept only if the page it captured still
     * matches this value.
     */
    private int page = 1;

    // 是否为加载更多，否则为刷新
    private boolean loadingMore = false;

    // 列表适配器
    private UserUsedCouponAdapter adapter;
    /**
     * Backing list for the adapter. It is created in initDatas before setupAdapter passes it on.
     * Each response then clears it on page 1 or appends to it in place, followed by
     * notifyDataSetChanged.
     */
    private List<CouponExchangeBean.Data> coupons;

    @BindView(R.id.xrvCouponUsed)
    XRecyclerView xrvCouponUsed;

    /**
     * 优惠券类型：USED 已使用，OUT 已放弃
     */
    private String couponType = null;

    // 用户id
    private String userId;
    @BindView(R.id.elCouponUsed)
    EmptyLayout elCouponUsed;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Any missing piece stops the setup. No intent or an empty type shows a failure toast and
        // finishes the activity, and an empty user id opens the login screen without loading
        // anything.
        if (getIntent() != null) {
            coupons = new ArrayList<>();
            // 获取跳转携带的值，即页面优惠券的类型
            couponType = getIntent().getStringExtra("extra_data");
            if (!TextUtils.isEmpty(couponType)) {
                userId = SpUserHelper.getSpUserHelper(this).getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    setupRecyclerView();
                    setupLoadingListener();
                    elCouponUsed.showLoading();
                    page = 1;
                    setupAdapter();// 设置数据适配器
                    // Only the two known types start a request; a type other than these makes
                    // none.
                    if ("USED".equals(couponType)) {
                        loadCouponsByMethod("listByUserUnavailable");
                    } else if ("OUT".equals(couponType)) {
                        loadCoupons();
                        // Only the given-up type replaces the title; USED leaves the title
                        // unchanged.
                        tvCommonTitle.setText(getString(R.string.coupon_give_up));
                    }
                } else {
                    // 跳转登陆页面
                    startActivity(UserLoginActivity.class);
                }
            } else {
                ToastUtil.showToast(activity, R.string.load_data_failure);
                finish();
            }
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
            finish();
        }
    }

    private void loadCoupons() {
        // The page is copied now because page may change before the response arrives;
        // handleCoupons compares against this copy.
        final int requestPage = page;
        ApiUtils.getCoupons(userId, requestPage, PAGE_SIZE, couponType).subscribe(new ApiSubscriber() {

            @Override
            protected void _onNext(Object o) {
                CouponExchangeBean couponBean = (CouponExchangeBean) o;
                handleCoupons(couponBean);
            }

            protected void handleCoupons(CouponExchangeBean couponBean) {
                // Drops stale responses. If load more asked for page 2 and a pull to refresh reset
                // page to 1 before the reply came back, requestPage 2 no longer equals page 1, so
                // the page-2 items are not appended.
                if (requestPage != page) {
                    return;
                }
                if (couponBean != null && couponBean.data != null) {

                    List<CouponExchangeBean.Data> coupons = couponBean.data;
                    // There are three cases. A non-empty response replaces the list on page 1 or
                    // appends to it on later pages. An empty response with nothing listed shows
                    // the empty layout. An empty response on page 1 clears the existing items,
                    // while on a later page it leaves them as they are.
                    if (coupons != null && coupons.size() > 0) {
                        if (page == 1) {
                            CouponUsedActivity.this.coupons.clear();
                        }
                        CouponUsedActivity.this.coupons.addAll(coupons);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (CouponUsedActivity.this.coupons == null || CouponUsedActivity.this.coupons.isEmpty()) {
                        elCouponUsed.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                    } else {
                        // 刷新第一页时清空列表
                        if (page == 1) {
                            CouponUsedActivity.this.coupons.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                // 隐藏 错误显示View
                if (CouponUsedActivity.this.coupons == null || CouponUsedActivity.this.coupons.isEmpty()) {
                    elCouponUsed.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                } else {
                    elCouponUsed.hide();
                }
                // loadingMore records which gesture started the request, so the matching
                // XRecyclerView indicator is stopped: loadMoreComplete after load more,
                // refreshComplete otherwise.
                if (loadingMore) {
                    xrvCouponUsed.loadMoreComplete();
                } else {
                    xrvCouponUsed.refreshComplete();
                }
            }

            @Override
            protected void _onError(String message) {
                LogUtils.d(TAG, "_onError" + message);
                if (loadingMore) {
                    xrvCouponUsed.loadMoreComplete();
                } else {
                    xrvCouponUsed.refreshComplete();
                }
                // Retry from the error layout shows the loading view again and restarts from page
                // 1, so a non-empty response replaces whatever was listed.
                elCouponUsed.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elCouponUsed.showLoading();
                        page = 1;
                        loadCoupons();
                    }
                });
            }
        });
    }

    // 共用访问接口
    private void loadCouponsByMethod(final String method) {
        // Same flow as loadCoupons, but the request is selected by the method name and carries no
        // coupon type. The same stale-page guard, merge rules, completion handling and error
        // handling apply.
        final int requestPage = page;
        ApiUtils.getCoupons(method, userId, requestPage, PAGE_SIZE).subscribe(new ApiSubscriber() {

            @Override
            protected void _onNext(Object o) {
                CouponExchangeBean couponBean = (CouponExchangeBean) o;
                handleCoupons(couponBean);
            }

            protected void handleCoupons(CouponExchangeBean couponBean) {
                if (requestPage != page) {
                    return;
                }
                if (couponBean != null && couponBean.data != null) {

                    List<CouponExchangeBean.Data> coupons = couponBean.data;
                    if (coupons != null && coupons.size() > 0) {
                        if (page == 1) {
                            CouponUsedActivity.this.coupons.clear();
                        }
                        CouponUsedActivity.this.coupons.addAll(coupons);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else if (CouponUsedActivity.this.coupons == null || CouponUsedActivity.this.coupons.isEmpty()) {
                        elCouponUsed.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                    } else {
                        // 刷新第一页时清空列表
                        if (page == 1) {
                            CouponUsedActivity.this.coupons.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                // 隐藏 错误显示View
                if (CouponUsedActivity.this.coupons == null || CouponUsedActivity.this.coupons.isEmpty()) {
                    elCouponUsed.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                } else {
                    elCouponUsed.hide();
                }
                if (loadingMore) {
                    xrvCouponUsed.loadMoreComplete();
                } else {
                    xrvCouponUsed.refreshComplete();
                }
            }

            @Override
            protected void _onError(String message) {
                LogUtils.d(TAG, "_onError" + message);
                if (loadingMore) {
                    xrvCouponUsed.loadMoreComplete();
                } else {
                    xrvCouponUsed.refreshComplete();
                }
                elCouponUsed.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elCouponUsed.showLoading();
                        page = 1;
                        // The retry repeats the request with the same method name this call
                        // captured.
                        loadCouponsByMethod(method);
                    }
                });
            }
        });
    }

    /**
     * Vertical list with dividers. Both pull to refresh and load more are turned on so the
     * callbacks from setupLoadingListener can fire.
     */
    private void setupRecyclerView() {
        xrvCouponUsed.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        xrvCouponUsed.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL));
        // 设置刷新动画
        xrvCouponUsed.setRefreshProgressStyle(22);
        xrvCouponUsed.setLoadingMoreProgressStyle(7);
        xrvCouponUsed.setLoadingMoreEnabled(true);
        // 是否允许下拉刷新
        xrvCouponUsed.setPullRefreshEnabled(true);
    }

    private void setupLoadingListener() {
        xrvCouponUsed.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh clears loadingMore and goes back to page 1, so the page-1 response
                // replaces the list instead of appending to it.
                loadingMore = false;
                page = 1;
                if ("USED".equals(couponType)) {
                    loadCouponsByMethod("listByUserUnavailable");
                } else if ("OUT".equals(couponType)) {
                    loadCoupons();
                }
            }

            @Override
            public void onLoadMore() {
                // Load more asks for the next page, for example moving from page 1 to page 2, and
                // the response is appended. The page is raised only for the two known types,
                // matching the requests initDatas starts.
                loadingMore = true;
                if ("USED".equals(couponType)) {
                    page += 1;
                    loadCouponsByMethod("listByUserUnavailable");
                } else if ("OUT".equals(couponType)) {
                    page += 1;
                    loadCoupons();
                }
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_coupon_used;
    }

    /**
     * Runs after setupRecyclerView and after coupons is created; this activity receives the item
     * clicks.
     */
    private void setupAdapter() {
        // 设置适配器
        adapter = new UserUsedCouponAdapter(activity, R.layout.item_user_coupon_used, coupons);
        adapter.setOnItemClickListener(this);
        xrvCouponUsed.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
        // 跳转使用优惠券页面
        Intent intent = new Intent(activity, UseCouponActivity.class);
        // 来源传 -1
        intent.putExtra("extra_src", -1);
        // The clicked position is shifted down by one before indexing coupons, so position 1 opens
        // coupons.get(0); that coupon's couponInsNo travels as "extra_data".
        intent.putExtra("extra_data", coupons.get(position - 1).couponInsNo);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

        // Returning false leaves long presses unhandled.
        return false;
    }
}
