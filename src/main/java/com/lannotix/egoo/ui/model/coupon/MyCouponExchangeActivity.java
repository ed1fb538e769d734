/*
 * Shows the signed-in user's coupons, fetched with the "UP" filter, in a paged pull-to-refresh
 * list and lets actions be taken on them. initDatas builds the recycler view, its loading listener
 * and the adapter over one shared coupons list, then loadCoupons requests page 1. Refresh and
 * load-more only change page and loadingMore before calling loadCoupons again. Responses replace
 * or extend coupons and switch the EmptyLayout between loading, error, empty and hidden. After
 * server success, couponDown removes one row and updateTransactionMoney reloads the whole list.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.MyCouponExchangeAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.coupon.CouponDownBean;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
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

public class MyCouponExchangeActivity extends AppBaseSlideFragmentActivity
        implements MyCouponExchangeAdapter.OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = "MyCouponExchangeActivity";
    /**
     * Rows requested per page; each loadCoupons call sends it together with the current page
     * number.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.xrvMyCouponExchange)
    XRecyclerView xrvMyCouponExchange;
    @BindView(R.id.elMyCouponExchange)
    EmptyLayout elMyCouponExchange;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.rlCommonTitleBack)
    RelativeLayout rlCommonTitleBack;

    private MyCouponExchangeActivity activity;
    private MyCouponExchangeAdapter adapter;
    private List<CouponExchangeBean.Data> coupons;
    private String userId;
    /**
     * 1-based page of the next request; onRefresh and the error retry reset it to 1, and
     * onLoadMore increments it before fetching.
     */
    private int page = 1;
    /**
     * Records whether the request in flight came from load-more, so completion and error stop the
     * footer spinner instead of the pull-down header.
     */
    private boolean loadingMore = false;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.coupon_sell_up));
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_coupon_exchange;
    }

    @Override
    protected void initDatas() {
        // Without a stored user id, no list is set up and no request is made; the login screen is
        // opened instead.
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            // The list must exist before setupAdapter, which hands this same instance to the
            // adapter, so later add, clear and remove calls show after a notify.
            coupons = new ArrayList<>();
            setupRecyclerView();
            setupLoadingListener();
            setupAdapter();
            // Shown until the first request ends, when _onCompleted or _onError replaces it.
            elMyCouponExchange.showLoading();
            loadCoupons();
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvMyCouponExchange.setLayoutManager(layoutManager);
        xrvMyCouponExchange.addItemDecoration(new RecycleViewDivider(
                activity, LinearLayoutManager.VERTICAL));
        xrvMyCouponExchange.setRefreshProgressStyle(22);
        xrvMyCouponExchange.setLoadingMoreProgressStyle(7);
        xrvMyCouponExchange.setLoadingMoreEnabled(true);
        xrvMyCouponExchange.setPullRefreshEnabled(true);
    }

    private void setupAdapter() {
        adapter = new MyCouponExchangeAdapter(activity, activity, R.layout.item_my_coupon_exchange, coupons);
        adapter.setOnItemClickListener(this);
        xrvMyCouponExchange.setAdapter(adapter);
    }

    private void setupLoadingListener() {
        xrvMyCouponExchange.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, and onCouponsLoaded clears the old rows
                // when page 1 returns data.
                loadingMore = false;
                page = 1;
                loadCoupons();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                page++;
                loadCoupons();
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Adapter positions are one higher than list indices, so position 1 opens coupons.get(0);
        // its item number and coupon instance number go to the detail screen as extras.
        if (coupons != null) {
            Intent intent = new Intent(activity, CouponProductDetailActivity.class);
            intent.putExtra("product_item_id", coupons.get(position - 1).itemNo);
            intent.putExtra("coupon_ins_no", coupons.get(position - 1).couponInsNo);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 获取我的优惠券
     */
    private void loadCoupons() {
        // Captured so onCouponsLoaded can tell whether page moved on while this request was in
        // flight.
        final int requestPage = page;
        ApiUtils.getCoupons(userId, requestPage, PAGE_SIZE, "UP").subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                onCouponsLoaded((CouponExchangeBean) o);
            }

            @Override
            protected void _onError(String error) {
                LogUtils.d(TAG, "_onError" + error);
                // Stops whichever spinner started this request, as recorded in loadingMore.
                if (loadingMore) {
                    xrvMyCouponExchange.loadMoreComplete();
                } else {
                    xrvMyCouponExchange.refreshComplete();
                }
                elMyCouponExchange.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                        new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                // Retry always restarts at page 1, whichever page failed.
                                elMyCouponExchange.showLoading();
                                page = 1;
                                loadCoupons();
                            }
                        });
            }

            protected void onCouponsLoaded(CouponExchangeBean couponExchangeBean) {
                // Drops stale responses: if load-more asked for page 3 and a pull-down reset page
                // to 1 before the answer arrived, the page-3 rows are ignored.
                if (requestPage != page) {
                    return;
                }
                if (couponExchangeBean != null && couponExchangeBean.data != null) {
                    List<CouponExchangeBean.Data> data = couponExchangeBean.data;
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the list and later pages append; for example, 20 rows
                        // followed by a page-2 response of 5 leaves 25.
                        if (page == 1) {
                            coupons.clear();
                        }
                        coupons.addAll(data);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page with no rows on screen shows the empty state. An empty
                        // page 1 over existing rows clears them, while an empty later page leaves
                        // the list as it is.
                        if (coupons == null || coupons.isEmpty()) {
                            elMyCouponExchange.showEmpty(R.string.no_coupon_sell_up,
                                    R.mipmap.ic_no_coupon, true);
                        } else {
                            if (page == 1) {
                                coupons.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                // Chooses the final EmptyLayout state from the list itself rather than from the
                // last response, so an empty list always ends on the empty view.
                if (coupons != null && !coupons.isEmpty()) {
                    elMyCouponExchange.hide();
                } else {
                    elMyCouponExchange.showEmpty(R.string.no_coupon_sell_up,
                            R.mipmap.ic_no_coupon, true);
                }
                if (loadingMore) {
                    xrvMyCouponExchange.loadMoreComplete();
                } else {
                    xrvMyCouponExchange.refreshComplete();
                }
            }
        });

    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    public void couponDown(String couponInsNo, final int position) {
        ApiUtils.couponDown(couponInsNo).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                onCouponDown((CouponDownBean) o);
            }

            @Override
            protected void _onError(String error) {
                ToastUtil.showToast(activity, R.string.no_wifi);
            }

            protected void onCouponDown(CouponDownBean couponDownBean) {
                // Only code 200 counts as success; any other code or a null body shows the failure
                // toast and leaves the list unchanged.
                if (couponDownBean != null && couponDownBean.code == 200) {
                    ToastUtil.showToast(activity, R.string.down_success);
                    // Position is the adapter position, so the list index is position - 1. With 5
                    // rows and position 3, index 2 is removed and 4 rows remain; positions 3 and 4
                    // (count 4 - 3 + 1 = 2) are then rebound to their shifted items.
                    adapter.notifyItemRemoved(position);
                    coupons.remove(position - 1);
                    adapter.notifyItemRangeChanged(position, coupons.size() - position + 1);
                } else {
                    ToastUtil.showToast(activity, R.string.down_failure);
                }
            }

            @Override
            protected void _onCompleted() {

            }
        });
    }

    /**
     * 修改交易金额
     */
    public void updateTransactionMoney(String transactionNo, String txMoney) {
        ApiUtils.updateTransactionMoney(transactionNo, txMoney)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        onTransactionMoneyUpdated((RespCommon) o);
                    }

                    @Override
                    protected void _onError(String error) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    protected void onTransactionMoneyUpdated(RespCommon respCommon) {
                        // On code 200 the whole list is reloaded from page 1 through refreshData
                        // instead of one row being edited.
                        if (respCommon != null && respCommon.code == 200) {
                            ToastUtil.showToast(activity, R.string.update_transaction_money_success);
                            refreshData();
                        } else {
                            ToastUtil.showToast(activity, R.string.update_transaction_money_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshData() {
        // Drives the loading listener's onRefresh, the same path as a pull-down, so page resets to
        // 1 and the list is fetched again.
        xrvMyCouponExchange.refresh();
    }
}
