/*
 * Lists the signed-in user's available coupons page by page and lets one be exchanged for a
 * product discount. initDatas checks the user id, sets up the list, subscribes to two event-bus
 * channels and loads page 1. It also reads the cached top categories, without which no exchange
 * can start. All loading goes through loadCoupons, which handles three kinds of request: a fresh
 * page 1, a load-more page, and an in-place reload of the page holding one row (refreshData). The
 * fields pageNo, lastPageNo, noMoreData, refreshing and position carry the state between these
 * requests. An exchange records the row's position, then removes that row when either the server
 * reply or a bus event reports success.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.coupon.UnExchangeCouponAdapter;
import com.lannotix.egoo.adapter.coupon.UserUnusedCouponAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.WrapContentLinearLayoutManager;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class CouponUnExchangeActivity extends AppBaseSlideFragmentActivity implements UserUnusedCouponAdapter.OnRefreshListener {

    private static final String TAG = "CouponUnExchangeActivity";
    private static final int DIVIDER_DP = 8;
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.elCouponUnExchange)
    EmptyLayout elCouponUnExchange;
    @BindView(R.id.xrvCouponUnExchange)
    XRecyclerView xrvCouponUnExchange;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    private CouponUnExchangeActivity activity;
    private List<CouponExchangeBean.Data> coupons;
    private UnExchangeCouponAdapter adapter;
    /**
     * pageNo is the page being requested. lastPageNo remembers the highest page reached before an
     * in-place reload. position is the adapter position of the row being reloaded, and -1 means
     * unset.
     */
    private int pageNo = 1;
    private String userId;
    private boolean loadingMore = false;
    private boolean refreshing = false;
    private int position = -1;
    private int lastPageNo = -1;
    /**
     * Set when a page comes back empty, so later load-more attempts show an end-of-list toast
     * instead of calling the server.
     */
    private boolean noMoreData = false;

    private List<TopCatBean.Data> topCats;
    private PopupWindow popup;
    private String extraData;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.my_coupon));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        coupons = new ArrayList<>();
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            setupRecyclerView();
            setupLoadingListener();
            pageNo = 1;
            // The bus channels are subscribed here and released in onDestroy by the same tags.
            registerEvents();
            setupAdapter();
            elCouponUnExchange.showLoading();
            loadCoupons("listByUserAvailable");

            if (getIntent() != null) {
                // extraData from the launching intent is later sent with the exchange request;
                // without it, confirming the popup does nothing.
                extraData = getIntent().getStringExtra("extra_data");
            }

            topCats = loadTopCats();
        } else {
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    private void registerEvents() {
        Observable observableCouponExchange = RxBus.getInstance().register("notify_coupon_my_use");
        RxBus.getInstance().OnEventMainThread(observableCouponExchange, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The notify_coupon_my_use event triggers the list's own refresh, which reloads
                // from page 1 through the loading listener.
                xrvCouponUnExchange.refresh();
            }
        });

        Observable observableDiscount = RxBus.getInstance().register("notify_exchange_coupon_discount");
        RxBus.getInstance().OnEventMainThread(observableDiscount, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only Integer payloads are handled, and any other payload is ignored without
                // closing the popup. A value of 1 counts as success only while an exchange is
                // pending; any other integer shows the failure toast.
                if (o instanceof Integer) {
                    if (((Integer) o) == 1 && pendingExchangePosition > 0) {
                        removeCouponAt(pendingExchangePosition);
                        pendingExchangePosition = -1;
                        ToastUtil.showToast(activity, R.string.exchange_success);
                    } else {
                        ToastUtil.showToast(activity, R.string.exchange_failure);
                    }
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                }
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the two channels subscribed in registerEvents.
        RxBus.getInstance().unregister("notify_exchange_coupon_discount");
        RxBus.getInstance().unregister("notify_coupon_my_use");
    }

    private void loadCoupons(final String action) {
        // The page is captured so handleCoupons can ignore replies for a page that is no longer
        // current.
        final int requestPage = pageNo;
        ApiUtils.getCoupons(action, userId, requestPage, PAGE_SIZE).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                CouponExchangeBean couponExchangeBean = (CouponExchangeBean) o;
                handleCoupons(couponExchangeBean);
            }

            protected void handleCoupons(CouponExchangeBean couponExchangeBean) {
                // A reply for a page other than the current pageNo is dropped, but _onCompleted
                // still updates the empty layout and stops the spinner.
                if (requestPage != pageNo) {
                    return;
                }
                if (couponExchangeBean != null) {
                    if (couponExchangeBean.data != null) {
                        List<CouponExchangeBean.Data> data = couponExchangeBean.data;
                        if (data != null && data.size() > 0) {
                            // On page 1 the list is rebuilt from the response; an in-place reload
                            // only swaps in the matching entry.
                            if (pageNo == 1 && !refreshing) {
                                coupons.clear();
                                coupons.addAll(data);
                            } else {
                                // An in-place reload of any page changes only the matched
                                // entry instead of appending the whole page again.
                                if (refreshing) {
                                    refreshCouponAtPosition(data);
                                } else {
                                    coupons.addAll(data);
                                }
                            }
                            if (adapter != null) {
                                if (refreshing) {
                                    ((SimpleItemAnimator) xrvCouponUnExchange.getItemAnimator()).setSupportsChangeAnimations(false);
                                    // During an in-place reload, change animations are turned off
                                    // and rows from position onward are rebound, rather than
                                    // notifying the whole data set.
                                    adapter.notifyItemRangeChanged(position, coupons.size());
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            noMoreData = false;
                        } else {
                            // An empty page stops further load-more calls until a later request
                            // returns data again.
                            noMoreData = true;
                            if (coupons != null && !coupons.isEmpty()) {
                                if (pageNo == 1) {
                                    coupons.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                elCouponUnExchange.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                            }
                        }
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                if (coupons != null && !coupons.isEmpty()) {
                    elCouponUnExchange.hide();
                } else {
                    elCouponUnExchange.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                }
                if (loadingMore) {
                    xrvCouponUnExchange.loadMoreComplete();
                } else {
                    xrvCouponUnExchange.refreshComplete();
                }
            }

            @Override
            protected void _onError(String message) {
                if (loadingMore) {
                    xrvCouponUnExchange.loadMoreComplete();
                } else {
                    xrvCouponUnExchange.refreshComplete();
                }
                elCouponUnExchange.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elCouponUnExchange.showLoading();
                        // The retry handler resets paging to a plain page-1 load with the same
                        // action string as the failed request.
                        pageNo = 1;
                        noMoreData = false;
                        refreshing = false;
                        loadCoupons(action);
                    }
                });
            }
        });
    }

    private void refreshCouponAtPosition(List<CouponExchangeBean.Data> data) {
        if (coupons != null && coupons.size() > 0) {
            // Adapter positions run one ahead of list indices, so the tapped row is
            // coupons[position - 1]. It is matched by couponInsNo against the reloaded page. If no
            // entry matches, the list is left as it was.
            String couponInsNo = coupons.get(position - 1).couponInsNo;

            for (int i = 0; i < data.size(); i++) {
                if (couponInsNo.equals(data.get(i).couponInsNo)) {
                    coupons.set(position - 1, data.get(i));
                    return;
                }
            }
        }
    }

    private void setupRecyclerView() {
        // WrapContentLinearLayoutManager is used here instead of the plain LinearLayoutManager
        // used in CouponSelloutActivity.
        xrvCouponUnExchange.setLayoutManager(new WrapContentLinearLayoutManager(activity, 1, false));
        xrvCouponUnExchange.addItemDecoration(new RecycleViewDivider(activity, 1, (int) SizeHelper.dp2px(activity, DIVIDER_DP), ContextCompat.getColor(activity, R.color.cbg_F2F2F2)));
        // XRecyclerView progress style ids
        xrvCouponUnExchange.setRefreshProgressStyle(22);
        xrvCouponUnExchange.setLoadingMoreProgressStyle(7);
        xrvCouponUnExchange.setLoadingMoreEnabled(true);
        xrvCouponUnExchange.setPullRefreshEnabled(true);
    }

    private void setupAdapter() {
        adapter = new UnExchangeCouponAdapter(activity, R.layout.item_coupon_unexchange, coupons);
        xrvCouponUnExchange.setAdapter(adapter);
    }

    private void setupLoadingListener() {
        xrvCouponUnExchange.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshing = false;
                loadingMore = false;
                pageNo = 1;
                loadCoupons("listByUserAvailable");
            }

            @Override
            public void onLoadMore() {
                refreshing = false;
                loadingMore = true;
                if (!noMoreData) {
                    // After an in-place reload, pageNo may point at an earlier page, so paging
                    // first jumps back to the highest page reached. For example, with pages 1 to 4
                    // loaded, a reload of position 25 leaves pageNo 2 and lastPageNo 4; the next
                    // load-more then requests page 5.
                    if (pageNo < lastPageNo) {
                        pageNo = lastPageNo;
                    }
                    pageNo++;
                    loadCoupons("listByUserAvailable");
                } else {
                    ToastUtil.showToast(activity, R.string.is_last);
                    xrvCouponUnExchange.loadMoreComplete();
                }
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_coupon_unexchange;
    }


    // 兑换优惠券
    private int pendingExchangePosition = -1;

    /**
     * Opens the exchange popup for one coupon, but only when the cached top categories loaded;
     * otherwise it shows a load-failure toast. The row position is stored first so the success
     * path can remove that row.
     */
    public void exchangeCoupon(final String couponInsNo, final int position) {
        if (topCats != null && topCats.size() > 0) {

            pendingExchangePosition = position;
            popup = PopUtils.exchangeOneDiscount(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content),
                    topCats, couponInsNo, extraData, new PopUtils.PopClickListener() {
                        @Override
                        public void confirmClick(String catId) {
                            // The category chosen in the popup is not used. The request goes out
                            // only when extraData is non-empty; otherwise the popup stays open.
                            if (!TextUtils.isEmpty(extraData)) {
                                exchangeDiscount(couponInsNo, extraData);
                            }
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
        } else {
            ToastUtil.showToast(activity, R.string.load_data_failure);
        }
    }

    private void exchangeDiscount(String couponInsNo, String extraData) {
        ApiUtils.createProductDiscount(userId, couponInsNo, extraData).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                RespCommon respCommon = (RespCommon) o;
                handleResult(respCommon);
            }

            protected void handleResult(RespCommon respCommon) {
                // Only a reply with code 200 and a pending row counts as success. Any other reply
                // leaves the list unchanged.
                if (respCommon != null && respCommon.code == 200) {
                    if (pendingExchangePosition > 0) {
                        removeCouponAt(pendingExchangePosition);
                        pendingExchangePosition = -1;
                        ToastUtil.showToast(activity, R.string.exchange_success);
                    } else {
                        ToastUtil.showToast(activity, R.string.exchange_failure);
                    }
                } else {
                    ToastUtil.showToast(activity, R.string.exchange_failure);
                }
            }

            @Override
            protected void _onCompleted() {
                // The popup is closed on completion and on error, whichever way the exchange ends.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtil.showToast(activity, R.string.no_wifi);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    private List<TopCatBean.Data> loadTopCats() {
        TopCatBean topCatBean;
        ObjectInputStream ois = null;

        try {
            // Reads a serialized TopCatBean from the app's private file top_cat.txt. A missing
            // file, or a stored object of another class, lands in the catch and returns null.
            ois = new ObjectInputStream(activity.openFileInput("top_cat.txt"));
            topCatBean = (TopCatBean) ois.readObject();
            if (topCatBean != null && topCatBean.data != null) {
                List<TopCatBean.Data> data = topCatBean.data;
                if (data != null && data.size() > 0) {
                    Iterator<TopCatBean.Data> iter = data.iterator();
                    while (iter.hasNext()) {
                        TopCatBean.Data next = iter.next();
                        // Entries whose id is "-1" are removed before the list is returned.
                        if ("-1".equals(next.id)) {
                            iter.remove();
                        }
                    }
                }
                // An empty list can be returned here, and exchangeCoupon treats it the same as
                // null.
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    private void removeCouponAt(int position) {
        adapter.notifyItemRemoved(position);
        // position is an adapter position, so the list index is position - 1. The rows after it
        // are rebound. For example, with 5 coupons, removing position 2 leaves 4, and length = 4 -
        // 2 + 1 = 3 rebinds positions 2 to 4.
        coupons.remove(position - 1);
        int length = coupons.size() - position + 1;
        adapter.notifyItemRangeChanged(position, length);

        if (coupons.size() == 0) {
            elCouponUnExchange.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
        }
    }

    @Override
    public void refreshData(int position) {
        loadingMore = false;
        refreshing = true;
        this.position = position;
        // If the last load-more came back empty, pageNo is one past the last page with data, so it
        // is stepped back before being saved. For example, if pages 1 to 3 have data and page 4
        // was empty, lastPageNo becomes 3.
        if (noMoreData && pageNo > 1) {
            pageNo--;
        }
        lastPageNo = pageNo;
        // Maps the row to the page holding it: position 45 gives (45 - 1) / 20 + 1 = 3, and page 3
        // holds list indices 40 to 59, including index 44.
        pageNo = (this.position - 1) / PAGE_SIZE + 1;
        LogUtils.d(TAG, "position = " + position + ",pageNo = " + pageNo + ",curPageNo = " + lastPageNo);
        loadCoupons("listByUserAvailable");
    }

}
