/*
 * Lists hot coupon records from ApiUtils.listHot in a two-column staggered grid, 20 per request,
 * with load-more on and pull-to-refresh off. init wires the event bus, layout, paging listener and
 * adapter, then shows the loading view and fetches page 1. Each response adds to records, the list
 * handed to the adapter, and the completion or error callback sets the EmptyLayout state and stops
 * the list's progress indicator. A click remembers the adapter position and opens a detail or
 * use-coupon screen. An Integer 1 posted later on "notify_tab_first_coupon" removes that
 * remembered item.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.coupon.CouponOneFirstAdapter;
import com.lannotix.egoo.bean.coupon.CouponHotBean;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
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

public class CouponOneFirstFragment extends AppBaseFragment implements MultiItemTypeAdapter
        .OnItemClickListener {

    @BindView(R.id.xrvCouponOneFirst)
    XRecyclerView xrvCouponOneFirst;
    @BindView(R.id.elCouponOneFirst)
    EmptyLayout elCouponOneFirst;

    /**
     * Self reference passed as the adapter's first constructor argument.
     */
    private CouponOneFirstFragment fragment;
    // 设置分页
    private int page = 1;
    /**
     * Set by the last paging action: true after load-more and false after refresh. The callbacks
     * use it to choose between loadMoreComplete and refreshComplete.
     */
    private boolean loadingMore = false;
    /**
     * Backing rows for the adapter. The list is replaced when page 1 returns data, appended to for
     * later pages, and indexed by adapter position minus one.
     */
    private List<CouponHotBean.Data.Record> records;
    private CouponOneFirstAdapter adapter;
    /**
     * Adapter position of the last clicked item, or -1 once the bus handler has used it.
     */
    private int pendingPosition = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_coupon_one_first;
    }

    @Override
    protected void init() {
        // Must run before setupAdapter, which hands this reference to the adapter constructor.
        fragment = this;
        registerRxBus();
        // Created before setupAdapter so the adapter is built over a non-null list.
        records = new ArrayList<>();
        setupLayoutManager();
        setupLoadingListener();
        setupAdapter();
        // The loading view stays until _onCompleted hides it or shows the empty state, or until
        // _onError shows the error state.
        elCouponOneFirst.showLoading();
        page = 1;
        loadCoupons();
    }

    /**
     * Packs the given string into the arguments under "argument_bundle_data" before the fragment
     * is attached.
     */
    public static CouponOneFirstFragment newInstance(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("argument_bundle_data", data);
        CouponOneFirstFragment fragment = new CouponOneFirstFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xrvCouponOneFirst.setLayoutManager(layoutManager);
        xrvCouponOneFirst.setRefreshProgressStyle(22);
        xrvCouponOneFirst.setLoadingMoreProgressStyle(7);
        xrvCouponOneFirst.setLoadingMoreEnabled(true);
        xrvCouponOneFirst.setPullRefreshEnabled(false);
    }

    private void setupAdapter() {
        adapter = new CouponOneFirstAdapter(fragment, R.layout.item_coupon_one_first, records);
        adapter.setOnItemClickListener(this);
        xrvCouponOneFirst.setAdapter(adapter);
    }

    private void setupLoadingListener() {
        xrvCouponOneFirst.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing loadingMore makes the callbacks end the refresh indicator, and page 1
                // tells handleHotResult to replace the list instead of appending.
                loadingMore = false;
                page = 1;
                loadCoupons();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // Page is raised before the request, so the callbacks see the page being fetched.
                // For example, page 2 with 20 more records brings the list from 20 to 40.
                page++;
                loadCoupons();
            }
        });
    }

    private void loadCoupons() {
        // The callbacks read the page field when they run, not the value at request time, so the
        // page-1 checks follow whatever page is current then.
        ApiUtils.listHot(page, 20).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleHotResult((CouponHotBean) o);
            }

            protected void handleHotResult(CouponHotBean o) {
                // A null bean or null data leaves records unchanged, and _onCompleted then settles
                // the empty or hidden state.
                if (o == null || o.data == null) {
                    return;
                }
                List<CouponHotBean.Data.Record> recordList = o.data.records;
                // Example: page 1 with 20 records clears the list and refills it to 20, and page 2
                // with 20 more appends to reach 40.
                if (recordList != null && recordList.size() > 0) {
                    if (page == 1) {
                        records.clear();
                    }
                    records.addAll(recordList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else if (records == null || records.isEmpty()) {
                    elCouponOneFirst.showEmpty(R.string.no_exchange_product, R.mipmap.ic_no_product, true);
                } else if (page == 1) {
                    records.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                // Uses the no-product text here, while removeItem uses the no-coupon text when the
                // last item goes.
                if (records == null || records.isEmpty()) {
                    elCouponOneFirst.showEmpty(R.string.no_exchange_product, R.mipmap.ic_no_product, true);
                } else {
                    elCouponOneFirst.hide();
                }
                // Stops whichever indicator the last paging action started.
                if (loadingMore)
                    xrvCouponOneFirst.loadMoreComplete();
                else
                    xrvCouponOneFirst.refreshComplete();
            }

            @Override
            protected void _onError(String message) {
                if (loadingMore)
                    xrvCouponOneFirst.loadMoreComplete();
                else
                    xrvCouponOneFirst.refreshComplete();
                // The error view offers a retry that shows loading and refetches from page 1,
                // leaving loadingMore as it was.
                elCouponOneFirst.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout
                        .OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elCouponOneFirst.showLoading();
                        page = 1;
                        loadCoupons();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Position 0 is not a record, and the record index is position - 1, so a click at position
        // 3 reads records.get(2).
        if (position > 0) {
            String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
            String merchantId = records.get(position - 1).memberId;
            // Remembered before either screen opens so a later bus event can remove this item.
            pendingPosition = position;
            // Both ids must be non-empty and equal. A record whose memberId is the current user
            // opens product detail with itemNo and couponInsNo; any other opens UseCouponActivity
            // with extra_src 1 and the couponInsNo.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(merchantId) && userId.equals(merchantId)) {
                Intent intent = new Intent(getActivity(), CouponProductDetailActivity.class);
                intent.putExtra("product_item_id", records.get(position - 1).itemNo);
                intent.putExtra("coupon_ins_no", records.get(position - 1).couponInsNo);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), UseCouponActivity.class);
                intent.putExtra("extra_src", 1);
                intent.putExtra("extra_data", records.get(position - 1).couponInsNo);
                startActivity(intent);
            }
        }
    }

    /**
     * Subscribes on the main thread to the "notify_tab_first_coupon" key, and onDestroy
     * unregisters the same key.
     */
    private void registerRxBus() {
        // 1.创建Observable
        Observable<Object> firstOb = RxBus.getInstance().register("notify_tab_first_coupon");
        // 2.注册观察者
        RxBus.getInstance().OnEventMainThread(firstOb, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only an Integer equal to 1 acts. The > 0 guard skips the removal when nothing
                // was clicked, and resetting to -1 stops a repeated event from removing a second
                // item.
                if (o instanceof Integer && ((int) o == 1)) {
                    // 移除上次点击的项
                    if (pendingPosition > 0) {
                        removeItem(pendingPosition);
                        pendingPosition = -1;
                    }
                }
            }
        });
    }

    /**
     * pos is an adapter position and the record sits at pos - 1. Example: with 10 records and pos
     * 3, index 2 goes, 9 remain, and 9 - 3 + 1 = 7 positions from 3 are rebound.
     */
    private void removeItem(int pos) {
        adapter.notifyItemRemoved(pos);
        records.remove(pos - 1);
        int changed = records.size() - pos + 1;
        adapter.notifyItemRangeChanged(pos, changed);
        if (records.size() == 0) {
            // Removing the last record shows the no-coupon empty view in place of the list.
            elCouponOneFirst.showEmpty(R.string.no_exchange_coupon,
                    R.mipmap.ic_no_coupon, true);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unconsumed.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bus key registered in init.
        RxBus.getInstance().unregister("notify_tab_first_coupon");
    }
}
