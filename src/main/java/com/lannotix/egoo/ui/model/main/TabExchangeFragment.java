/*
 * Shows the exchange tab as a two-column staggered list of coupons with status "UP". They are
 * loaded page by page, 20 per request, for the stored user id. Pull to refresh and showing the
 * fragment again reload page 1, and scrolling to the end requests the next page. A response for a
 * page other than the current one is ignored. Tapping a row opens the product detail if the
 * logged-in user owns the coupon, or the coupon use screen if not. An Integer 1 posted on the
 * "notify_tab_first_coupon" bus removes the tapped row.
 */
package com.lannotix.egoo.ui.model.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.exchange.MainExchange2Adapter;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.coupon.CouponSearchActivity;
import com.lannotix.egoo.ui.model.coupon.DialogCouponFragment;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 首页 - 兑换
 */
public class TabExchangeFragment extends AppBaseFragment
        implements MultiItemTypeAdapter.OnItemClickListener {

    private static final String TAG = "TabExchangeFragment";

    private TabExchangeFragment host;
    private static final int PAGE_SIZE = 20;
    /**
     * 1-based number of the page most recently requested. The response handler compares it with
     * the page its request was made for.
     */
    private int page = 1;

    @BindView(R.id.elExchange)
    EmptyLayout elExchange;
    @BindView(R.id.xrvExchange)
    XRecyclerView xrvExchange;
    private boolean isLoadingMore = false;
    private MainExchange2Adapter adapter;
    private List<CouponExchangeBean.Data> dataList;

    /**
     * Adapter position of the last tapped or bought row, or -1 when there is none. A purchase
     * event removes a row only while this is above 0.
     */
    private int clickedPosition = -1;
    private static final int REQUEST_USE_COUPON = 101;
    public static final int SRC_COUPON_INVALID = -1;
    public static final int SRC_COUPON_USER_BUY = 1;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main_exchange;
    }

    @Override
    protected void init() {
        dataList = new ArrayList<>();
        host = this;
        initLayoutManager();
        initLoadingListener();
        initAdapter();
        registerCouponRefreshEvent();
        elExchange.showLoading();
        loadCoupons();
    }

    private void initLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        xrvExchange.setLayoutManager(layoutManager);
        xrvExchange.setRefreshProgressStyle(22);
        xrvExchange.setLoadingMoreProgressStyle(7);
        xrvExchange.setLoadingMoreEnabled(true);
        xrvExchange.setPullRefreshEnabled(true);
    }

    private void initAdapter() {
        adapter = new MainExchange2Adapter(host, R.layout.item_exchange_2_1, dataList);
        adapter.setOnItemClickListener(this);
        xrvExchange.setAdapter(adapter);
    }

    private void initLoadingListener() {
        xrvExchange.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and clears isLoadingMore, so the matching
                // completion ends the pull indicator instead of the load-more footer.
                isLoadingMore = false;
                page = 1;
                loadCoupons();
            }

            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                // The page number goes up before the request. showCoupons appends rows for any
                // page above 1 instead of replacing them.
                page++;
                loadCoupons();
            }
        });
    }

    @OnClick(R.id.rlExchangeTitle)
    public void btnRlExchangeTitle(View view) {
        startActivity(CouponSearchActivity.class);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position 0 is the list header
        if (position > 0) {
            // Adapter positions are one ahead of dataList indexes, so position 3 reads index 2.
            String localUserId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
            String userId = "";
            if (dataList.get(position - 1).user != null)
                userId = dataList.get(position - 1).user.userId;

            clickedPosition = position;
            // Both ids must be non-empty and equal. A coupon without a user, or a session without
            // a user id, always goes to the use screen.
            if (!TextUtils.isEmpty(localUserId) && !TextUtils.isEmpty(userId) &&
                    localUserId.equals(userId)) {
                Intent intent = new Intent(getActivity(), CouponProductDetailActivity.class);
                intent.putExtra("product_item_id", dataList.get(position - 1).itemNo);
                intent.putExtra("coupon_ins_no", dataList.get(position - 1).couponInsNo);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), UseCouponActivity.class);
                // The use screen gets SRC_COUPON_USER_BUY as its source and the coupon instance
                // number as its data. clickedPosition is set above, so a later purchase event
                // removes this row.
                intent.putExtra("extra_src", SRC_COUPON_USER_BUY);
                intent.putExtra("extra_data", dataList.get(position - 1).couponInsNo);
                startActivityForResult(intent, REQUEST_USE_COUPON);
            }
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled by this list.
        return false;
    }

    /**
     * 立即购买
     *
     * @param position adapter position of the row (list index + 1)
     */
    public void exchangeBuyNow(CouponExchangeBean.Data data, int position) {
        // Buying needs a logged-in user.
        if (TextUtils.isEmpty(SpUserHelper.getSpUserHelper(getActivity()).getUserId())) {
            startActivity(UserLoginActivity.class);
            return;
        }
        // A successful purchase posts SRC_COUPON_USER_BUY on "notify_tab_first_coupon", which
        // removes this row.
        clickedPosition = position;
        DialogCouponFragment.newInstance(data, position)
                .show(getActivity().getFragmentManager(), TabExchangeFragment.class.getSimpleName());
    }

    /**
     * Listens on the main thread. Only an Integer equal to SRC_COUPON_USER_BUY, with a tapped row
     * recorded, removes that row. clickedPosition then goes back to -1, so a repeated event
     * removes nothing more.
     */
    private void registerCouponRefreshEvent() {
        Observable couponRefreshObservable = RxBus.getInstance().register(
                "notify_tab_first_coupon");
        RxBus.getInstance().OnEventMainThread(couponRefreshObservable, new Action1<Object>() {
            @Override
            public void call(Object src) {
                if (src instanceof Integer) {
                    int rst = (Integer) src;
                    if (rst == SRC_COUPON_USER_BUY && clickedPosition > 0) {
                        removeCouponAt(clickedPosition);
                        clickedPosition = -1;
                    }
                }
            }
        });
    }

    /**
     * Removes the row and rebinds the rows below it. For example, with 5 coupons and position 2,
     * index 1 is removed, leaving 4, and itemCount = 4 - 2 + 1 = 3. That refreshes positions 2 to
     * 4 so their click positions stay correct. Removing the last coupon shows the empty layout.
     */
    private void removeCouponAt(int position) {
        adapter.notifyItemRemoved(position);
        dataList.remove(position - 1);
        int itemCount = dataList.size() - position + 1;
        adapter.notifyItemRangeChanged(position, itemCount);
        if (dataList.size() == 0) {
            elExchange.showEmpty(R.string.no_exchange_coupon, R.mipmap.ic_no_coupon, true);
        }
    }

    private void loadCoupons() {
        String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
        // The requested page is captured so its response can be checked against page when it
        // arrives. If a load of page 3 is still in flight when a refresh sets page to 1, the
        // page-3 result fails 3 != 1 and is dropped.
        final int requestPage = page;
        ApiUtils.queryCouponInsByStatus("UP", requestPage, PAGE_SIZE, userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        showCoupons((CouponExchangeBean) o);
                    }

                    protected void showCoupons(CouponExchangeBean couponExchangeBean) {
                        if (requestPage != page) {
                            return;
                        }
                        if (couponExchangeBean != null && couponExchangeBean.data != null) {
                            List<CouponExchangeBean.Data> rst = couponExchangeBean.data;
                            if (rst != null && rst.size() > 0) {
                                // Page 1 replaces the list, and later pages add to the end of it.
                                if (page == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(rst);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page clears rows already shown only when it is page 1.
                                // An empty later page leaves the existing rows in place. The empty
                                // state appears only when no rows are held.
                                if (dataList != null && !dataList.isEmpty()) {
                                    if (page == 1) {
                                        dataList.clear();
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    elExchange.showEmpty(R.string.no_exchange_coupon,
                                            R.mipmap.ic_no_coupon, true);
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // The final state is decided from dataList, so even a dropped stale
                        // response still hides or shows the empty layout based on the rows held.
                        if (dataList != null && !dataList.isEmpty()) {
                            elExchange.hide();
                        } else {
                            elExchange.showEmpty(R.string.no_exchange_coupon, R.mipmap.ic_no_coupon,
                                    true);
                        }
                        // isLoadingMore picks which XRecyclerView indicator to stop: the load-more
                        // footer or the pull-to-refresh header.
                        if (isLoadingMore) {
                            xrvExchange.loadMoreComplete();
                        } else {
                            xrvExchange.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        if (isLoadingMore) {
                            xrvExchange.loadMoreComplete();
                        } else {
                            xrvExchange.refreshComplete();
                        }
                        // The retry button reloads page 1 behind the loading view.
                        elExchange.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        elExchange.showLoading();
                                        page = 1;
                                        loadCoupons();
                                    }
                                });
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab is shown again, the list reloads from page 1 as a refresh. Rows from
        // before are replaced once the first page arrives.
        if (!hidden) {
            isLoadingMore = false;
            page = 1;
            loadCoupons();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription made in init, matched by the same tag.
        RxBus.getInstance().unregister("notify_tab_first_coupon");
    }

}
