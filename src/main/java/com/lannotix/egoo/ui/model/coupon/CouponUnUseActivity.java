/*
 * Shows the signed-in user's unused coupons in a paged pull-to-refresh list and lets each row be
 * upgraded, dropped or exchanged. Pages of PAGE_SIZE come from ApiUtils.getCoupons into the
 * coupons list. handleCouponList replaces, appends to or patches that list depending on pageNo and
 * singleItemRefresh, while loadingMore decides which list indicator the request callbacks stop.
 * Those flags, together with curPageNo and lastPage, are the state shared by the loading listener,
 * refreshData and the request callbacks. The code treats adapter positions as one above list
 * indices, so every position-to-list mapping subtracts one. Exchange results arrive later over
 * RxBus and are matched to the row saved in pendingExchangePosition.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.coupon.UserUnusedCouponAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.coupon.CouponUpBean;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpSysHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.WrapContentLinearLayoutManager;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.lannotix.egoo.view.swipe.util.Attributes;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * refreshData is the OnRefreshListener callback; it reloads only the page that holds the given row
 * instead of the whole list.
 */
public class CouponUnUseActivity extends AppBaseSlideFragmentActivity implements UserUnusedCouponAdapter.OnRefreshListener {

    private static final String TAG = "CouponUnUseActivity";

    @BindView(R.id.elCouponUnuse)
    EmptyLayout elCouponUnUse;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @BindView(R.id.xrvCouponUnuse)
    XRecyclerView xrvCouponUnUse;

    private CouponUnUseActivity context;
    /**
     * Page of the latest request, starting at 1; loadCoupons captures it so that a response for a
     * page that is no longer current is ignored.
     */
    private int pageNo = 1;
    private List<CouponExchangeBean.Data> coupons;
    private UserUnusedCouponAdapter adapter;
    /**
     * Set by load-more and cleared by refresh and refreshData; decides whether the request
     * callbacks stop the load-more indicator or the refresh indicator.
     */
    private boolean loadingMore = false;
    /**
     * When true, the next response patches only the row at refreshPosition instead of replacing or
     * appending to the list.
     */
    private boolean singleItemRefresh = false;
    private int refreshPosition = -1;
    /**
     * Furthest page reached before a single-row refresh moved pageNo back, or -1 after a full
     * refresh; load-more resumes from it.
     */
    private int curPageNo = -1;
    private List<TopCatBean.Data> topCats;
    private static final int PAGE_SIZE_DEFAULT = 8;
    private static final int PAGE_SIZE = 20;
    /**
     * Set when a response brings no data; load-more then stops requesting and shows the last-page
     * toast instead.
     */
    private boolean lastPage = false;
    private String userId;
    private PopupWindow exchangePopup;
    /**
     * Adapter position of the row whose exchange popup is open, removed when the bus reports
     * success; -1 when none is pending.
     */
    private int pendingExchangePosition = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_coupon_unuse;
    }

    @Override
    protected void initViews() {
        super.initViews();
        context = this;
        tvCommonTitle.setText(getString(R.string.coupon_wait_use));
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        coupons = new ArrayList<>();
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // Without a stored user id nothing loads; the login screen opens and this activity closes.
        if (!TextUtils.isEmpty(userId)) {

            initRecyclerView();
            initLoadingListener();

            showExchangeDiscountGuide();

            pageNo = 1;

            registerRxBusEvents();

            initAdapter();

            // The loading view stays until _onCompleted hides it or swaps in the empty state, or
            // _onError shows the retry screen.
            elCouponUnUse.showLoading();
            loadCoupons("listByUserAvailable");

            // Categories come from a local file and must be present before exchangeCoupon will
            // open its popup.
            topCats = loadTopCats();

        } else {
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    private void registerRxBusEvents() {
        // Any post under this tag restarts the list's own refresh, reloading from the top.
        Observable couponUnuseObs = RxBus.getInstance().register("notify_coupon_my_use");
        RxBus.getInstance().OnEventMainThread(couponUnuseObs, new Action1<Object>() {
            @Override
            public void call(Object couponObjs) {
                LogUtils.d(TAG, "notify_coupon_my_use");

                xrvCouponUnUse.refresh();
            }
        });

        Observable exchangeDiscount = RxBus.getInstance().register("notify_exchange_coupon_discount");
        RxBus.getInstance().OnEventMainThread(exchangeDiscount, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only Integer payloads are handled: code 1 means success and any other value
                // means failure, and the popup is closed either way.
                if (o instanceof Integer) {
                    int code = (int) o;
                    // A pending position of 0 or below counts as no row, so nothing is removed and
                    // the failure toast shows even for code 1.
                    if (code == 1 && pendingExchangePosition > 0) {// 兑换成功
                        removeCouponAt(pendingExchangePosition);
                        pendingExchangePosition = -1;
                        ToastUtil.showToast(context, R.string.exchange_success);
                    } else {
                        ToastUtil.showToast(context, R.string.exchange_failure);
                    }

                    if (exchangePopup != null && exchangePopup.isShowing()) {
                        exchangePopup.dismiss();
                    }
                }
            }
        });
    }

    @OnClick({R.id.rlCommonTitleBack})
    public void btnRlCommonTitleBack(View view) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the two subscriptions made in registerRxBusEvents.
        RxBus.getInstance().unregister("notify_exchange_coupon_discount");
        RxBus.getInstance().unregister("notify_coupon_my_use");
        LogUtils.d(TAG, "CouponUnUseActivity onDestroy");
    }

    private void loadCoupons(final String type) {
        // The page is captured when the request starts; if pageNo has moved on by the time the
        // response arrives, _onNext ignores it.
        final int requestPage = pageNo;
        ApiUtils.getCoupons(type, userId, requestPage, PAGE_SIZE).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                if (requestPage != pageNo) {
                    return;
                }
                handleCouponList((CouponExchangeBean) o);
            }

            @Override
            protected void _onError(String message) {
                LogUtils.d(TAG, "_onError" + message);
                // Stops whichever indicator the current mode started, then offers a retry screen.
                if (loadingMore) {
                    xrvCouponUnUse.loadMoreComplete();
                } else {
                    xrvCouponUnUse.refreshComplete();
                }
                elCouponUnUse.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        // Retry restarts from page 1 as a full load and abandons any single-row
                        // refresh.
                        elCouponUnUse.showLoading();
                        pageNo = 1;
                        lastPage = false;
                        singleItemRefresh = false;
                        loadCoupons(type);
                    }
                });
            }

            @Override
            protected void _onCompleted() {
                LogUtils.d(TAG, "_onCompleted");
                // Chooses between the empty state and the list from the list's contents after the
                // page has been applied.
                if (coupons == null || coupons.isEmpty()) {
                    elCouponUnUse.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                } else {
                    elCouponUnUse.hide();
                }

                if (loadingMore) {
                    xrvCouponUnUse.loadMoreComplete();
                } else {
                    xrvCouponUnUse.refreshComplete();
                }
            }
        });
    }

    /**
     * Applies one page. Page 1 of a full load replaces the list, a single-row refresh swaps in the
     * matching coupon, and any other page is appended. A non-empty page clears lastPage. An empty
     * page sets it and, on page 1, empties a list that still has items. Example: pages 1 and 2 are
     * loaded (40 items); load-more asks for page 3 and gets 5 items, so the list grows to 45 and
     * lastPage stays false.
     */
    protected void handleCouponList(CouponExchangeBean couponBean) {
        if (couponBean != null && couponBean.data != null) {
            List<CouponExchangeBean.Data> data = couponBean.data;
            if (data != null && data.size() > 0) {
                // The singleItemRefresh check keeps a page 1 reload done for one row from wiping
                // every other loaded page.
                if (pageNo == 1 && !singleItemRefresh) {
                    coupons.clear();
                    coupons.addAll(data);
                } else {
                    if (singleItemRefresh) {
                        replaceCouponAt(data);
                    } else {
                        coupons.addAll(data);
                    }
                }

                if (adapter != null) {
                    if (singleItemRefresh) {
                        ((SimpleItemAnimator) xrvCouponUnUse.getItemAnimator()).setSupportsChangeAnimations(false);
                        adapter.notifyItemChanged(refreshPosition);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                lastPage = false;
            } else {
                lastPage = true;
                if (coupons == null || coupons.isEmpty()) {
                    elCouponUnUse.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
                } else {
                    if (pageNo == 1) {
                        coupons.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Covers the container with a full-size guide image until it is tapped; the tap hides the
     * image and stores a flag so later visits skip it.
     */
    private void showExchangeDiscountGuide() {
        boolean exchangedDiscount = SpSysHelper.getSpSysHelper(this).getExchangeDiscount();
        if (!exchangedDiscount) {
            RelativeLayout rlCouponUnuseContains = (RelativeLayout) findViewById(R.id.rlCouponUnUseContains);

            final ImageView iv = new ImageView(context);
            iv.setBackgroundResource(R.drawable.bg_coupon_unuse);
            final RelativeLayout.LayoutParams lpcd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlCouponUnuseContains.addView(iv, lpcd);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv.setVisibility(View.GONE);
                    SpSysHelper.getSpSysHelper(context).saveExchangeDiscount(true);
                }
            });
        }
    }

    /**
     * Takes the coupon number at list index refreshPosition - 1. If the reloaded page holds a
     * coupon with that number, it goes into the same slot; otherwise the row stays as it was.
     * Example: refreshPosition 23 reads index 22, which page 2 covers (indices 20 to 39).
     */
    private void replaceCouponAt(List<CouponExchangeBean.Data> data) {
        if (coupons != null && coupons.size() > 0) {
            String couponCode = coupons.get((refreshPosition - 1)).couponInsNo;
            for (int i = 0; i < data.size(); i++) {
                String refreshCouponCode = data.get(i).couponInsNo;
                if (couponCode.equals(refreshCouponCode)) {
                    coupons.set(refreshPosition - 1, data.get(i));
                    break;
                }
            }
        }
    }

    private void initRecyclerView() {
        xrvCouponUnUse.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        xrvCouponUnUse.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, (int) SizeHelper.dp2px(context, 8), ContextCompat.getColor(context, R.color.cbg_F2F2F2)));
        xrvCouponUnUse.setRefreshProgressStyle(22);
        xrvCouponUnUse.setLoadingMoreProgressStyle(7);
        xrvCouponUnUse.setLoadingMoreEnabled(true);
        xrvCouponUnUse.setPullRefreshEnabled(true);
    }

    private void initAdapter() {
        adapter = new UserUnusedCouponAdapter(context, R.layout.item_user_coupon_unused, coupons);
        adapter.setMode(Attributes.Mode.Single);
        xrvCouponUnUse.setAdapter(adapter);
    }

    private void initLoadingListener() {
        xrvCouponUnUse.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                singleItemRefresh = false;
                curPageNo = -1;
                loadingMore = false;
                pageNo = 1;
                loadCoupons("listByUserAvailable");
            }

            @Override
            public void onLoadMore() {
                singleItemRefresh = false;
                loadingMore = true;
                // Before stepping forward, pageNo is raised back to curPageNo, because a
                // single-row refresh may have moved it to an earlier page. Example: three pages
                // are loaded and row 5 is refreshed, which sets pageNo to 1 and curPageNo to 3;
                // load-more then asks for page 4, not page 2.
                if (!lastPage) {
                    if (pageNo < curPageNo) {
                        pageNo = curPageNo;
                    }
                    pageNo++;
                    loadCoupons("listByUserAvailable");
                } else {
                    ToastUtil.showToast(context, R.string.is_last);
                    xrvCouponUnUse.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Upgrades the coupon; position is the adapter position of its row. Code 200 removes the row
     * and refetches the user's points. Codes 406 and 423 get their own messages, and any other
     * result, including a null bean, reports failure.
     */
    public void couponUp(String insNo, String type, final int position) {
        ApiUtils.couponUp(insNo, type).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleCouponUp((CouponUpBean) o);
            }

            protected void handleCouponUp(CouponUpBean couponUpBean) {
                if (couponUpBean != null && couponUpBean.code == 200) {
                    ToastUtil.showToast(context, R.string.up_success);

                    String userId = SpUserHelper.getSpUserHelper(context).getUserId();
                    refreshScores(userId);

                    removeCouponAt(position);
                } else if (couponUpBean != null && couponUpBean.code == 406) {
                    ToastUtil.showToast(context, R.string.score_less);
                } else if (couponUpBean != null && couponUpBean.code == 423) {
                    ToastUtil.showToast(context, R.string.locked_time_limit);
                } else {
                    ToastUtil.showToast(context, R.string.up_failure);
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtil.showToast(context, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {

            }
        });
    }

    /**
     * Drops the coupon and removes its row on code 200; any other reply shows the failure toast
     * and keeps the row.
     */
    public void couponDrop(String couponId, final int position) {
        ApiUtils.couponDrop(couponId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleDrop((RespCommon) o);
            }

            protected void handleDrop(RespCommon couponDrop) {
                if (couponDrop != null && couponDrop.code == 200) {
                    ToastUtil.showToast(context, R.string.drop_success);
                    removeCouponAt(position);
                } else {
                    ToastUtil.showToast(context, R.string.drop_failure);
                }
            }

            @Override
            protected void _onError(String message) {
                ToastUtil.showToast(context, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {

            }
        });
    }

    /**
     * Errors are ignored here, so the stored points simply stay as they were.
     */
    private void refreshScores(String userId) {
        ApiUtils.obtainScores(userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleScores((ObtainScoresBean) o);
            }

            @Override
            protected void _onError(String message) {
            }

            @Override
            protected void _onCompleted() {
            }
        });
    }

    /**
     * Saves the total and current points only from a successful reply that has data, so a failed
     * call leaves the stored values untouched.
     */
    protected void handleScores(ObtainScoresBean scoresBean) {
        if (scoresBean != null && scoresBean.code == 200 && scoresBean.data != null) {
            SpUserHelper.getSpUserHelper(context).saveTotalScore(scoresBean.data.pointsTotal);
            SpUserHelper.getSpUserHelper(context).saveScore(scoresBean.data.points);
        }
    }

    /**
     * The popup needs the cached categories; without them no popup opens and no row is remembered.
     * The position saved here is the one the exchange-result bus event later removes.
     */
    public void exchangeCoupon(String insNo, int position) {
        if (topCats!=null && topCats.size()>0) {
            pendingExchangePosition = position;
            View rootView = context.getWindow().getDecorView().findViewById(android.R.id.content);
            exchangePopup = PopUtils.exchangeDiscount(context, rootView, topCats, insNo);
        }else {
            ToastUtil.showToast(context, R.string.load_data_failure);
        }
    }

    /**
     * Reads a TopCatBean serialized into the app's private file and removes categories whose id is
     * "-1". A failure to open or read the file is printed and yields null, which makes
     * exchangeCoupon refuse to open its popup.
     */
    private List<TopCatBean.Data> loadTopCats() {
        List<TopCatBean.Data> topCats;
        topCats = null;
        FileInputStream openFileInput = null;
        try {
            openFileInput = context.openFileInput("top_cat.txt");
            ObjectInputStream objIn = new ObjectInputStream(openFileInput);
            TopCatBean topCatBean = (TopCatBean) objIn.readObject();
            if (topCatBean != null) {
                List<TopCatBean.Data> data = topCatBean.data;
                // The returned list is the same one filtered below, so the removals apply to what
                // the caller receives.
                topCats = data;
                if (data != null && data.size() > 0) {
                    // drop entries whose id is "-1"
                    Iterator<TopCatBean.Data> iterator = data.iterator();
                    while (iterator.hasNext()) {
                        TopCatBean.Data next = iterator.next();
                        if ("-1".equals(next.id)) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (openFileInput != null) {
                try {
                    openFileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return topCats;
    }

    /**
     * pos is an adapter position, so the list index is pos - 1. Rows from pos to the end are
     * rebound so each shows its new position. Example: with five coupons, removing pos 2 drops
     * index 1 and leaves four, then rebinds 4 - 2 + 1 = 3 rows, positions 2 to 4. A list left
     * empty switches to the empty state.
     */
    private void removeCouponAt(int pos) {
        adapter.notifyItemRemoved(pos);
        coupons.remove(pos - 1);
        adapter.notifyItemRangeChanged(pos, coupons.size() - pos + 1);
        if (coupons.size() == 0) {
            elCouponUnUse.showEmpty(R.string.no_coupon, R.mipmap.ic_no_coupon, true);
        }
    }

    @Override
    public void refreshData(int pos) {
        loadingMore = false;
        singleItemRefresh = true;
        refreshPosition = pos;

        // After an empty load-more, pageNo points one past the final page. Example: pages 1 to 3
        // held data and page 4 came back empty, so 4 becomes 3 before it is kept.
        if (lastPage && pageNo > 1) {
            pageNo--;
        }
        // Keeps the furthest page reached, so load-more can resume there after this reload.
        curPageNo = Math.max(curPageNo, pageNo);
        // Example: pos 25 gives (25 - 1) / 20 + 1 = 2, while pos 20 gives 1; the subtraction
        // undoes the one-row offset between positions and indices.
        pageNo = ((refreshPosition - 1) / PAGE_SIZE) + 1;
        LogUtils.d(TAG, "position = " + pos + ",pageNo = " + pageNo + ",curPageNo = " + curPageNo);

        loadCoupons("listByUserAvailable");
    }
}
