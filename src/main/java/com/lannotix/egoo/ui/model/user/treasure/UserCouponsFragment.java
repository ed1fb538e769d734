/*
 * Shows a paged list of the signed-in user's coupons in one of three modes taken from the bundle
 * argument: "USABLE", "USED" or "OUT". init reads the user id and mode, sets up the XRecyclerView
 * and its pull-to-refresh and load-more listener, then requests page 1. The two loaders replace or
 * extend the shared coupons list and notify whichever adapter matches the mode. pageNo,
 * loadingMore, refreshByPosition, position, curPageNo and noMoreData are shared by the listener
 * callbacks, refreshData and the response handlers, so each entry point sets them before it calls
 * a loader. In "USABLE" mode, refreshData re-fetches only the page that holds one row and swaps in
 * that row's entry.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.UserUnusedCouponAdapter;
import com.lannotix.egoo.adapter.user.UserUsedCouponAdapter;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.WrapContentLinearLayoutManager;
import com.lannotix.egoo.utils.event.RxBus;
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

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 操作说明： 用户优惠券
 */
public class UserCouponsFragment extends AppBaseFragment
        implements UserUnusedCouponAdapter.OnRefreshListener, MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = UserCouponsActivity.class.getSimpleName();
    /**
     * Used as the request page size and as the divisor refreshData uses to map a row position to
     * its page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Mode read from the arguments; "USABLE", "USED" and "OUT" select the API and paging rules,
     * and any other value leaves the list unloaded.
     */
    private String couponType;

    private String userId;
    /**
     * 1-based page of the current or next request; page 1 replaces the list and higher pages
     * append to it.
     */
    private int pageNo = 1;

    /**
     * Made only in "USABLE" mode by registerCouponNotify, so it may still be null in onDestroy.
     */
    private Subscription couponUseSubscription;
    /**
     * True while a load-more is pending, so the response callbacks close the footer spinner
     * instead of the pull-refresh header.
     */
    private boolean loadingMore = false;
    /**
     * When true, a page response replaces only the entry at position instead of clearing or
     * appending.
     */
    private boolean refreshByPosition = false;
    /**
     * Row position given to refreshData; the matching list index is position - 1.
     */
    private int position = -1;
    /**
     * Deepest page reached before refreshData re-fetched an earlier page; onLoadMore resumes after
     * it. -1 means none since the last pull-to-refresh.
     */
    private int curPageNo = -1;
    /**
     * Set when a loadCouponsByApi page comes back empty; in "USABLE" mode onLoadMore then shows
     * the last-page toast instead of requesting.
     */
    private boolean noMoreData = false;

    @BindView(R.id.xrvUserCoupons)
    XRecyclerView xrvUserCoupons;
    @BindView(R.id.elUserCoupons)
    EmptyLayout elUserCoupons;

    private UserUnusedCouponAdapter unusedAdapter;
    private UserUsedCouponAdapter usedAdapter;
    /**
     * Filled by both loaders and indexed by onItemClick; cleared only when page 1 is loaded.
     */
    private List<CouponExchangeBean.Data> coupons;

    @Override
    public void onDestroy() {
        if (couponUseSubscription != null) couponUseSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    protected void init() {
        coupons = new ArrayList<>();
        SpUserHelper sp = SpUserHelper.getSpUserHelper(getActivity());
        userId = sp.getUserId();
        // With no arguments or no stored user id, no views are set up and no request is made.
        if (getArguments() == null || TextUtils.isEmpty(userId)) {
            return;
        }
        couponType = getArguments().getString("argument_bundle_data");
        setupRecyclerView();
        setupLoadingListener();
        // The loading state stays until a response callback replaces it with the list, the empty
        // view or the error view.
        elUserCoupons.showLoading();
        pageNo = 1;
        if ("USABLE".equals(couponType)) {
            registerCouponNotify();
            setupAvailableTab();
            loadCouponsByApi("listByUserAvailable");
        } else if ("USED".equals(couponType)) {
            setupUsedTab();
            loadCouponsByApi("listByUserUnavailable");
        } else if ("OUT".equals(couponType)) {
            setupUsedTab();
            loadCoupons();
        }
    }

    public static UserCouponsFragment newInstance(String couponType) {
        Bundle args = new Bundle();
        // Stored under the same key init reads couponType from.
        args.putString("argument_bundle_data", couponType);
        UserCouponsFragment fragment = new UserCouponsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_user_coupons;
    }

    private void setupAvailableTab() {

    }

    private void setupUsedTab() {

    }

    /**
     * 注册优惠券通知事件
     */
    private void registerCouponNotify() {
        Observable observable = RxBus.getInstance().register("notify_coupon_my_use");
        // Each posted event pulls the list back to a full refresh on the main thread.
        couponUseSubscription = RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                xrvUserCoupons.refresh();
            }
        });
    }

    /**
     * 数据请求-已过期
     */
    private void loadCoupons() {
        // Loader for "OUT" mode; unlike loadCouponsByApi it passes couponType to the API and never
        // touches noMoreData or refreshByPosition.
        ApiUtils.getCoupons(userId, pageNo, PAGE_SIZE, couponType).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleCoupons((CouponExchangeBean) o);
            }

            @Override
            protected void _onError(String message) {
                LogUtils.d(TAG, "_onError" + message);
                if (loadingMore) {
                    xrvUserCoupons.loadMoreComplete();
                } else {
                    xrvUserCoupons.refreshComplete();
                }
                elUserCoupons.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elUserCoupons.showLoading();
                        // Retry restarts from page 1, so its response replaces the list.
                        pageNo = 1;
                        loadCoupons();
                    }
                });
            }

            @Override
            protected void _onCompleted() {
                LogUtils.d(TAG, "_onCompleted");
                // Checks the whole accumulated list, so an empty later page keeps earlier items on
                // screen.
                if (coupons == null || coupons.isEmpty()) {
                    elUserCoupons.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                } else {
                    elUserCoupons.hide();
                }
                if (loadingMore) {
                    xrvUserCoupons.loadMoreComplete();
                } else {
                    xrvUserCoupons.refreshComplete();
                }
            }

            protected void handleCoupons(CouponExchangeBean couponBeanInfo) {
                LogUtils.d(TAG, "_onNext");
                // A null body or null data leaves the list as it was; _onCompleted then decides
                // what is shown.
                if (couponBeanInfo == null || couponBeanInfo.data == null) {
                    return;
                }
                List<CouponExchangeBean.Data> coupons = couponBeanInfo.data;
                if (coupons == null || coupons.size() <= 0) {
                    if (UserCouponsFragment.this.coupons == null || UserCouponsFragment.this.coupons.isEmpty()) {
                        elUserCoupons.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                    } else {
                        // An empty page 1 while items are still listed means the server now has
                        // none, so the stale list is cleared.
                        if (pageNo == 1) {
                            UserCouponsFragment.this.coupons.clear();
                            notifyCouponsChanged();
                        }
                    }
                } else {
                    if (pageNo == 1) {
                        UserCouponsFragment.this.coupons.clear();
                    }
                    UserCouponsFragment.this.coupons.addAll(coupons);
                    notifyCouponsChanged();
                }
            }
        });
    }

    /**
     * 数据请求-未过期
     */
    private void loadCouponsByApi(final String api) {
        ApiUtils.getCoupons(api, userId, pageNo, PAGE_SIZE).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleCoupons((CouponExchangeBean) o);
            }

            @Override
            protected void _onError(String message) {
                LogUtils.d(TAG, "_onError" + message);
                if (loadingMore) {
                    xrvUserCoupons.loadMoreComplete();
                } else {
                    xrvUserCoupons.refreshComplete();
                }
                elUserCoupons.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elUserCoupons.showLoading();
                        pageNo = 1;
                        // Also clears noMoreData so that load-more can ask for pages again after
                        // the retry.
                        noMoreData = false;
                        loadCouponsByApi(api);
                    }
                });
            }

            @Override
            protected void _onCompleted() {
                LogUtils.d(TAG, "_onCompleted");
                if (coupons == null || coupons.isEmpty()) {
                    elUserCoupons.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                } else {
                    elUserCoupons.hide();
                }
                if (loadingMore) {
                    xrvUserCoupons.loadMoreComplete();
                } else {
                    xrvUserCoupons.refreshComplete();
                }
            }

            protected void handleCoupons(CouponExchangeBean couponBeanInfo) {
                LogUtils.d(TAG, "_onNext");
                if (couponBeanInfo == null || couponBeanInfo.data == null) {
                    return;
                }
                List<CouponExchangeBean.Data> coupons = couponBeanInfo.data;
                if (coupons == null || coupons.size() <= 0) {
                    // Marks the end of the list for "USABLE" onLoadMore; reset when a later page
                    // returns items.
                    noMoreData = true;
                    if (UserCouponsFragment.this.coupons == null || UserCouponsFragment.this.coupons.isEmpty()) {
                        elUserCoupons.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                    } else {
                        if (pageNo == 1) {
                            UserCouponsFragment.this.coupons.clear();
                            notifyCouponsChanged();
                        }
                    }
                } else {
                    // A position refresh that lands on page 1 swaps only the tapped entry;
                    // otherwise the first page replaces the whole list.
                    if (pageNo == 1) {
                        if (refreshByPosition) {
                            syncCouponAtPosition(coupons);
                        } else {
                            UserCouponsFragment.this.coupons.clear();
                            UserCouponsFragment.this.coupons.addAll(coupons);
                        }
                    } else {
                        // Later-page position refreshes also merge only the matching entry, so
                        // that page is not appended a second time.
                        if (refreshByPosition) {
                            syncCouponAtPosition(coupons);
                        } else {
                            UserCouponsFragment.this.coupons.addAll(coupons);
                        }
                    }
                    if ("USABLE".equals(couponType)) {
                        if (unusedAdapter != null) {
                            if (refreshByPosition) {
                                ((SimpleItemAnimator) xrvUserCoupons.getItemAnimator()).setSupportsChangeAnimations(false);
                                // Passes the raw row position, the same number refreshData
                                // received.
                                unusedAdapter.notifyItemChanged(position);
                            } else {
                                unusedAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (usedAdapter != null) {
                            usedAdapter.notifyDataSetChanged();
                        }
                    }
                    // Any non-empty page, including a position refresh, reopens load-more.
                    noMoreData = false;
                }
            }
        });
    }

    /**
     * Finds the entry at index position - 1 by couponInsNo in the fetched page and replaces it
     * with the new copy; if no fetched entry has that couponInsNo, the list is unchanged. Needs 1
     * <= position <= list size, otherwise get throws.
     */
    private void syncCouponAtPosition(List<CouponExchangeBean.Data> coupons) {
        if (UserCouponsFragment.this.coupons == null || UserCouponsFragment.this.coupons.size() <= 0) {
            return;
        }
        String couponInsNo = UserCouponsFragment.this.coupons.get(position - 1).couponInsNo;
        for (int i = 0; i < coupons.size(); i++) {
            if (couponInsNo.equals(coupons.get(i).couponInsNo)) {
                UserCouponsFragment.this.coupons.set(position - 1, coupons.get(i));
                break;
            }
        }
    }

    /**
     * Used by both loaders for whole-list changes; each adapter reference is checked for null
     * first.
     */
    private void notifyCouponsChanged() {
        if ("USABLE".equals(couponType)) {
            if (unusedAdapter != null) {
                unusedAdapter.notifyDataSetChanged();
            }
        } else if (usedAdapter != null) {
            usedAdapter.notifyDataSetChanged();
        }
    }

    private void setupRecyclerView() {
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        xrvUserCoupons.setLayoutManager(layoutManager);
        xrvUserCoupons.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));
        xrvUserCoupons.setRefreshProgressStyle(22);
        xrvUserCoupons.setLoadingMoreProgressStyle(7);
        xrvUserCoupons.setLoadingMoreEnabled(true);
        xrvUserCoupons.setPullRefreshEnabled(true);
    }

    private void setupLoadingListener() {
        xrvUserCoupons.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh drops any resume point kept by refreshData and restarts at
                // page 1.
                refreshByPosition = false;
                curPageNo = -1;
                loadingMore = false;
                pageNo = 1;
                if ("USABLE".equals(couponType)) {
                    loadCouponsByApi("listByUserAvailable");
                } else if ("USED".equals(couponType)) {
                    loadCouponsByApi("listByUserUnavailable");
                } else if ("OUT".equals(couponType)) {
                    loadCoupons();
                }
            }

            @Override
            public void onLoadMore() {
                refreshByPosition = false;
                loadingMore = true;
                if ("USABLE".equals(couponType)) {
                    if (!noMoreData) {
                        if (pageNo < curPageNo) {
                            pageNo = curPageNo;
                        }
                        ++pageNo;
                        loadCouponsByApi("listByUserAvailable");
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.is_last);
                        xrvUserCoupons.loadMoreComplete();
                    }
                } else if ("USED".equals(couponType)) {
                    // "USED" and "OUT" advance the page without checking noMoreData.
                    ++pageNo;
                    loadCouponsByApi("listByUserUnavailable");
                } else if ("OUT".equals(couponType)) {
                    ++pageNo;
                    loadCoupons();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent(getActivity(), UseCouponActivity.class);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_src", 2);
        // Row positions run one ahead of list indices, so the tapped coupon is at position - 1.
        intent.putExtra("extra_data", coupons.get(position - 1).couponInsNo);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returns false so a long press is not consumed.
        return false;
    }

    @Override
    public void refreshData(int position) {
        loadingMore = false;
        refreshByPosition = true;
        this.position = position;
        if ("USABLE".equals(couponType)) {
            // After a load-more returned empty, pageNo points one past the last real page.
            // Example: pages 1 to 3 loaded, page 4 empty, so pageNo goes from 4 back to 3.
            if (noMoreData && pageNo > 1) {
                --pageNo;
            }
            // Keeps the deepest page reached, so onLoadMore can resume after it.
            curPageNo = Math.max(curPageNo, pageNo);
            // Page of the row: position 20 gives (19 / 20) + 1 = 1, position 21 gives 2, position
            // 45 gives 3.
            pageNo = (this.position - 1) / PAGE_SIZE + 1;
            LogUtils.d(TAG, "position = " + position + ",pageNo = " + pageNo + ",curPageNo = " + curPageNo);
            loadCouponsByApi("listByUserAvailable");
        } else if ("USED".equals(couponType)) {
            loadCouponsByApi("listByUserUnavailable");
        } else if ("OUT".equals(couponType)) {
            loadCoupons();
        }
    }
}
