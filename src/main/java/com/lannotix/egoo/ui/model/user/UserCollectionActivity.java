/*
 * Shows the signed-in user's collected coupons in a pull-to-refresh list, and lets the user open,
 * use or un-collect each one. Each load passes the result of ApiUtils.followByUserCoupon into
 * collectionList, refills it, and hands it to a new adapter. The EmptyLayout then switches between
 * loading, empty, error and hidden. Two RxBus subscriptions remove rows after actions taken in
 * other screens, relying on selectedCoupon and pendingPosition set earlier by exchangeBuyNow and
 * onItemClick. Adapter positions run one above list indexes, so every list access uses position -
 * 1.
 */
package com.lannotix.egoo.ui.model.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.UserCollectionAdapter;
import com.lannotix.egoo.bean.$data.BuyCouponData;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.UserInfo;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.coupon.DialogCouponFragment;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class UserCollectionActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter.OnItemClickListener {

    private static final String TAG = "UserCollectionActivity";
    @BindView(R.id.xrvUserCollection)
    XRecyclerView xrvUserCollection;
    @BindView(R.id.elUserCollection)
    EmptyLayout elUserCollection;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    /**
     * Status codes: COLLECTION_CANCEL is sent to the server when un-collecting, and COLLECTION_ADD
     * is the collection-event value that removes the pending row.
     */
    public static final int COLLECTION_CANCEL = 0;
    public static final int COLLECTION_ADD = 1;
    /**
     * Chooses whether a finished or failed load ends the load-more footer or the refresh header;
     * set by the loading listener and by setOnRefresh.
     */
    private boolean isLoadingMore = false;
    private String userId;
    private UserCollectionActivity activity;
    private UserCollectionAdapter collectionAdapter;
    private List<CouponExchangeBean.Data> collectionList;
    /**
     * Coupon passed to the last exchangeBuyNow call; the exchange event reads its itemNo to open
     * the product page.
     */
    private CouponExchangeBean.Data selectedCoupon;
    /**
     * Adapter position of a row opened in UseCouponActivity that is waiting for a collection
     * event; -1 means nothing is pending.
     */
    private int pendingPosition = -1;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_collections;
    }

    @Override
    protected void initViews() {
        activity = this;
        tvCommonTitle.setText(getString(R.string.my_collection));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // Without a stored user id none of the list setup or loading runs, and the login screen is
        // opened instead.
        if (!TextUtils.isEmpty(userId)) {
            initSwipeBack();
            initLoadingListener();
            initAdapter();
            registerExchangeEvent();
            registerCollectionEvent();
            // The view, listener, adapter and both bus subscriptions are set up before the first
            // request, which starts behind the loading state.
            elUserCollection.showLoading();
            loadData();
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    /**
     * Vertical layout with dividers, with both pull-to-refresh and load-more turned on.
     */
    private void initSwipeBack() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserCollection.setLayoutManager(layoutManager);
        RecycleViewDivider recycleViewDivider =
                new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL);
        xrvUserCollection.addItemDecoration(recycleViewDivider);
        xrvUserCollection.setRefreshProgressStyle(22);
        xrvUserCollection.setLoadingMoreProgressStyle(7);
        xrvUserCollection.setLoadingMoreEnabled(true);
        xrvUserCollection.setPullRefreshEnabled(true);
    }

    private void initAdapter() {
        collectionAdapter = new UserCollectionAdapter(activity, R.layout.item_user_collection,
                collectionList);
        collectionAdapter.setOnItemClickListener(this);
        xrvUserCollection.setAdapter(collectionAdapter);
    }

    private void initLoadingListener() {
        xrvUserCollection.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadingMore = false;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Only flags load-more mode and closes the footer at once; no further page is
                // requested here, and the flag stays set until the next refresh or setOnRefresh.
                isLoadingMore = true;
                xrvUserCollection.loadMoreComplete();
            }
        });
    }

    /**
     * 订阅立即购买的消息通知
     */
    private void registerExchangeEvent() {
        Observable observable = RxBus.getInstance().register("notify_tab_exchange_coupon");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Only BuyCouponData events with a position above 0 act: the product page opens
                // for selectedCoupon's item with the event's coupon id, then that row is removed.
                if (o instanceof BuyCouponData) {
                    BuyCouponData couponData = (BuyCouponData) o;
                    if (couponData != null) {
                        int position = couponData.getPosition();
                        if (position > 0) {
                            Intent intent =
                                    new Intent(activity, CouponProductDetailActivity.class);
                            intent.putExtra("product_item_id", selectedCoupon.itemNo);
                            intent.putExtra("coupon_ins_no", couponData.getCouponId());
                            startActivity(intent);
                            removeItem(position);
                        }
                    }
                }
            }
        });
    }

    /**
     * 移除一项
     */
    private void removeItem(int position) {
        // The view side uses the adapter position and the list side uses position - 1, then the
        // rows after it are rebound. Example: with five rows, removing position 2 leaves 4 in the
        // list, so count is 3 and positions 2 to 4 are rebound.
        collectionAdapter.notifyItemRemoved(position);
        collectionList.remove(position - 1);
        int count = collectionList.size() - position + 1;
        collectionAdapter.notifyItemRangeChanged(position, count);
        // Once the last row is gone the empty state is shown, the same as after a load with no
        // data.
        if (collectionList.size() == 0) {
            elUserCollection.showEmpty(R.string.no_collection, R.mipmap.ic_no_collection, true);
        }
    }

    /**
     * 订阅Collection优惠券消息通知
     */
    private void registerCollectionEvent() {
        Observable observable =
                RxBus.getInstance().register("notify_my_collection_coupon");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof Integer) {
                    int colStatus = (int) o;
                    // Only COLLECTION_ADD removes the row remembered in onItemClick, if one is
                    // pending. The marker is then reset so it is not reused by a later event.
                    if (colStatus == COLLECTION_ADD && pendingPosition > 0) {
                        removeItem(pendingPosition);
                        pendingPosition = -1;
                    }
                }
            }
        });
    }

    private void loadData() {
        // Each response replaces the whole list; _onCompleted then picks the hidden or empty state
        // and ends whichever indicator isLoadingMore selects.
        ApiUtils.followByUserCoupon(userId).subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object couponBean) {
                        handleCouponList((CouponExchangeBean) couponBean);
                    }

                    protected void handleCouponList(CouponExchangeBean couponBean) {
                        if (couponBean != null && couponBean.data != null) {
                            List<CouponExchangeBean.Data> couponList = couponBean.data;
                            // clearList creates the list on first use, so addAll always has a
                            // list; a null response or null data leaves it empty.
                            clearList();
                            collectionList.addAll(couponList);
                            // A new adapter is built on the refilled list and set on the view,
                            // instead of notifying the existing one.
                            initAdapter();
                        } else {
                            clearList();
                            initAdapter();
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        if (collectionList != null && !collectionList.isEmpty()) {
                            elUserCollection.hide();
                        } else {
                            elUserCollection.showEmpty(R.string.no_collection,
                                    R.mipmap.ic_no_collection, true);
                        }
                        if (isLoadingMore) {
                            xrvUserCollection.loadMoreComplete();
                        } else {
                            xrvUserCollection.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Ends the active indicator, then shows the error state, whose click
                        // switches back to loading and repeats the request.
                        if (isLoadingMore) {
                            xrvUserCollection.loadMoreComplete();
                        } else {
                            xrvUserCollection.refreshComplete();
                        }
                        elUserCollection.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        elUserCollection.showLoading();
                                        loadData();
                                    }
                                });
                    }
                });
    }

    /**
     * Public entry that reloads in refresh mode, the same path as a pull-to-refresh.
     */
    public void setOnRefresh() {
        isLoadingMore = false;
        loadData();
    }

    private void clearList() {
        // Lazily creates the list, so callers can clear and fill it even before any load has
        // finished.
        if (collectionList == null) {
            collectionList = new ArrayList<>();
        }
        collectionList.clear();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Example: a tap at adapter position 3 reads list index 2.
        String couponIsUp = collectionList.get(position - 1).status;
        UserInfo user = collectionList.get(position - 1).user;
        String curUserId = SpUserHelper.getSpUserHelper(activity).getUserId();
        // When the coupon's own user is the signed-in user, its product detail page opens;
        // otherwise the use screen opens and the row is remembered for the collection event.
        if (user != null && !TextUtils.isEmpty(user.userId)
                && !TextUtils.isEmpty(curUserId) && curUserId.equals(user.userId)) {
            Intent intent = new Intent(activity, CouponProductDetailActivity.class);
            intent.putExtra("product_item_id", collectionList.get(position - 1).itemNo);
            intent.putExtra("coupon_ins_no", collectionList.get(position - 1).couponInsNo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, UseCouponActivity.class);
            pendingPosition = position;
            // extra_src is 1 when the status is exactly "UP", and -1 for any other or null status.
            if ("UP".equals(couponIsUp)) {
                intent.putExtra("extra_src", 1);
            } else {
                intent.putExtra("extra_src", -1);
            }
            intent.putExtra("extra_data", collectionList.get(position - 1).couponInsNo);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
        // The popup is anchored to llCollectionContains; only the confirm button acts,
        // un-collecting the row's coupon, and true is returned as handled.
        PopUtils.cancelCollection(activity, findViewById(R.id.llCollectionContains), getString(R.string.operate),
                getString(R.string.cancel_collection), new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String productName) {
                        cancelCollection(userId, collectionList.get(position - 1).couponInsNo,
                                COLLECTION_CANCEL, position);
                    }

                    @Override
                    public void cancelClick() {

                    }
                });
        return true;
    }

    /**
     * Sends the un-collect request. Only a response with code 200 removes the row at position. Any
     * other code or a null body shows a failure toast, and a request error shows the no-network
     * toast.
     */
    private void cancelCollection(String userId, String couponId, final int status, final int position) {
        ApiUtils.followByCouponIns(userId, couponId, status)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object obj) {
                        handleCancelResult((RespCommon) obj);
                    }

                    protected void handleCancelResult(RespCommon collectRsp) {
                        if (collectRsp != null && collectRsp.code == 200) {
                            removeItem(position);
                        } else {
                            ToastUtil.showToast(activity, R.string.cancel_collection_failure);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {
                    }
                });
    }

    /**
     * 立即购买
     */
    public void exchangeBuyNow(CouponExchangeBean.Data data, int status) {
        // Remembered so a later exchange event can read its itemNo.
        selectedCoupon = data;
        DialogCouponFragment.newInstance(data, status)
                .show(getFragmentManager(), UserCollectionActivity.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tags match the two register calls made in initDatas.
        RxBus.getInstance().unregister("notify_tab_exchange_coupon");
        RxBus.getInstance().unregister("notify_my_collection_coupon");
    }
}
