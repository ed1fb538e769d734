/*
 * Searches the current user's coupons by keyword and shows them in a two-column staggered grid, 20
 * per page with pages counted from 0, with pull-to-refresh and load-more both on. A search starts
 * from the keyboard search action or the right title button. Each path needs non-empty text, hides
 * the keyboard, resets page to 0 and calls searchCoupons, while refresh and load-more reuse the
 * stored keyword. Responses fill results, the list given to the adapter, and a response whose page
 * is no longer current is dropped. A click opens UseCouponActivity and remembers the position, an
 * Integer 1 on "notify_tab_first_coupon" removes that item, and onDestroy releases the key.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.coupon.CouponSearchAdapter;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.MaxLengthWatcher;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.SoftKeyboardUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CouponSearchActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter
        .OnItemClickListener {
    @BindView(R.id.xrvCouponSearch)
    XRecyclerView xrvCouponSearch;
    @BindView(R.id.elCouponSearch)
    EmptyLayout elCouponSearch;
    @BindView(R.id.etSearchTitle)
    EditText etSearchTitle;
    @BindView(R.id.ivClose)
    ImageView ivClose;

    /**
     * Passed to MaxLengthWatcher as the length limit for the search text, not used as a page size.
     */
    private static final int SEARCH_PAGE_SIZE = 20;
    /**
     * Records requested per searchCoupons call.
     */
    private static final int PAGE_SIZE = 20;
    private CouponSearchActivity activity;
    private List<CouponExchangeBean.Data> results;
    private CouponSearchAdapter adapter;
    /**
     * Set only when a search starts with non-empty text. Refresh, load-more and the error retry
     * send this stored value.
     */
    private String keyword;
    /**
     * Zero-based page of the latest request, which searchCoupons compares with the page captured
     * at send time.
     */
    private int page = 0;
    private boolean loadingMore = false;
    /**
     * Adapter position of the last clicked result, or -1 after the bus handler has used it.
     */
    private int pendingPosition = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_coupon_search;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Serves as the context for the adapter, text watcher, keyboard and toast calls.
        activity = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Created before setupAdapter so the adapter gets a non-null list.
        results = new ArrayList<>();
        page = 0;
        setupLayoutManager();
        setupListeners();
        setupAdapter();
        registerRxBus();
        // The watcher gets the limit of 20, the max_length string, the search field and the clear
        // icon ivClose.
        etSearchTitle.addTextChangedListener(new MaxLengthWatcher(activity,SEARCH_PAGE_SIZE,etSearchTitle,getString(R.string.max_length),ivClose));
    }

    private void registerRxBus() {
        // 1.创建Observable
        Observable<Object> firstOb = RxBus.getInstance().register("notify_tab_first_coupon");
        // 2.注册观察者
        RxBus.getInstance().OnEventMainThread(firstOb, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // An Integer 1 removes the item at pendingPosition, then resets it to -1 so the
                // same event cannot remove it twice.
                if (o instanceof Integer && ((int) o == 1)) {
                    // 移除上次点击的项
                    removeItem(pendingPosition);
                    pendingPosition = -1;
                }
            }
        });
    }

    /**
     * pos is an adapter position and the result sits at pos - 1. Example: with 5 results and pos
     * 2, index 1 goes, 4 remain, and 4 - 2 + 1 = 3 positions from 2 are rebound.
     */
    private void removeItem(int pos) {
        adapter.notifyItemRemoved(pos);
        results.remove(pos - 1);
        int changed = results.size() - pos + 1;
        adapter.notifyItemRangeChanged(pos, changed);
        // When the last result is removed, the no-coupon empty view appears.
        if (results.size() == 0) {
            elCouponSearch.showEmpty(R.string.no_exchange_coupon,
                    R.mipmap.ic_no_coupon, true);
        }
    }

    private void setupLayoutManager() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xrvCouponSearch.setLayoutManager(layoutManager);
        xrvCouponSearch.setRefreshProgressStyle(22);
        xrvCouponSearch.setLoadingMoreProgressStyle(7);
        xrvCouponSearch.setLoadingMoreEnabled(true);
        // Pull-to-refresh restarts from page 0 with the same stored keyword.
        xrvCouponSearch.setPullRefreshEnabled(true);
    }

    private void setupAdapter() {
        adapter = new CouponSearchAdapter(activity, R.layout.item_main_exchange, results);
        adapter.setOnItemClickListener(this);
        xrvCouponSearch.setAdapter(adapter);
    }

    @OnClick(R.id.rlSearchTitleBack)
    public void btnRlSearchTitleBack(View view) {
        finish();
    }

    private void setupListeners() {
        xrvCouponSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                loadingMore = false;
                // Page 0 makes handleSearchResult replace results rather than append.
                page = 0;
                searchCoupons();
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                loadingMore = true;
                // Page is raised before sending, so requestPage captures the page being fetched.
                // For example, page 1 with 20 items grows results from 20 to 40.
                page++;
                searchCoupons();
            }
        });
        etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and returning false reports the action as not
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        SoftKeyboardUtils.hideSoftInputView(activity);
                        // 获取第一页
                        page = 0;
                        searchCoupons();
                    } else {
                        // Blank text shows a toast and sends no request.
                        ToastUtil.showToast(activity, R.string.search_null);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Remembered for removal on the bus event. The results index is position - 1, so position
        // 1 reads results.get(0).
        pendingPosition = position;
        Intent intent = new Intent(activity, UseCouponActivity.class);
        intent.putExtra("extra_src", 1);
        intent.putExtra("extra_data", results.get(position - 1).couponInsNo);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @OnClick(R.id.rlSearchTitleRight)
    public void btnRlSearchTitleRight(View view) {
        // Follows the same rules as the keyboard search action: non-empty text, keyboard hidden,
        // restart from page 0.
        keyword = etSearchTitle.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            SoftKeyboardUtils.hideSoftInputView(activity);
            // 获取第一页
            page = 0;
            searchCoupons();
        } else {
            ToastUtil.showToast(activity, R.string.search_null);
        }
    }

    private void searchCoupons() {
        // Captures the page at send time, and handleSearchResult ignores the response if page has
        // changed since. For example, a load-more for page 2 that returns after a new search set
        // page 0 is dropped.
        final int requestPage = page;
        ApiUtils.couponQuery(SpUserHelper.getSpUserHelper(this).getUserId(),
                keyword, requestPage, PAGE_SIZE)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleSearchResult((CouponExchangeBean) o);
                    }

                    protected void handleSearchResult(CouponExchangeBean bean) {
                        if (requestPage != page) {
                            return;
                        }
                        if (bean != null) {
                            // Code 200 adds the data, clearing first on page 0, and 204 on page 0
                            // empties the list. Other codes change nothing, yet the adapter is
                            // still notified.
                            if (bean.code == 200) {
                                List<CouponExchangeBean.Data> lists = bean.data;
                                if (lists != null) {
                                    if (page == 0) {
                                        results.clear();
                                    }
                                    results.addAll(lists);
                                }
                            } else if (bean.code == 204) {
                                if (page == 0) {
                                    results.clear();
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Shows the no-coupon empty view when results is empty and hides the
                        // EmptyLayout otherwise, even after a response dropped by the page check.
                        if (results == null || results.isEmpty()) {
                            elCouponSearch.showEmpty(R.string.no_exchange_coupon,
                                    R.mipmap.ic_no_coupon, true);
                        } else {
                            elCouponSearch.hide();
                        }
                        // Ends the indicator started by the last paging action.
                        if (loadingMore)
                            xrvCouponSearch.loadMoreComplete();
                        else
                            xrvCouponSearch.refreshComplete();
                    }

                    @Override
                    protected void _onError(String message) {
                        if (loadingMore)
                            xrvCouponSearch.loadMoreComplete();
                        else
                            xrvCouponSearch.refreshComplete();
                        // The error view's retry shows loading and reruns the stored keyword from
                        // page 0.
                        elCouponSearch.showError(R.string.no_wifi,
                                R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        // 重新加载
                                        elCouponSearch.showLoading();
                                        page = 0;
                                        searchCoupons();
                                    }
                                });
                    }
                });
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        // Clears the search field; ivClose is also handed to MaxLengthWatcher in initDatas.
        etSearchTitle.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus key registered in initDatas.
        RxBus.getInstance().unregister("notify_tab_first_coupon");
    }
}
