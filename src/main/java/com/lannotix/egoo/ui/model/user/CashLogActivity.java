/*
 * Shows the signed-in user's cash records in a pull-to-refresh list, with an overlay that switches
 * between loading, empty and error states. initDatas reads the stored user id, then either opens
 * the login screen or sets up the list, builds an adapter and starts the first request. Each
 * response empties the shared records list, refills it and rebuilds the adapter around it.
 * Completion then shows the empty overlay or hides it, and ends whichever list indicator is
 * active. Errors show an overlay whose tap repeats the same request.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.CashLogAdapter;
import com.lannotix.egoo.bean.user.UserExchangeRecordBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CashLogActivity extends AppBaseSlideFragmentActivity
        implements MultiItemTypeAdapter.OnItemClickListener {

    private static final String TAG = "CashLogActivity";
    /**
     * Read once in initDatas; every request and retry uses this value, so a different user only
     * takes effect when the screen is set up again.
     */
    private String userId;
    private CashLogAdapter adapter;
    /**
     * Set by the refresh and load-more callbacks; the request callbacks read it to choose between
     * loadMoreComplete and refreshComplete. It starts false, so the first load ends the refresh
     * indicator.
     */
    private boolean loadingMore;
    /**
     * Null until the first response reaches handleRecords; clearRecords creates it then, and the
     * same instance is cleared and refilled on each later response.
     */
    private List<UserExchangeRecordBean.Data.Record> records;

    @BindView(R.id.xrvCashLog)
    XRecyclerView xrvCashLog;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.elCashLog)
    EmptyLayout elCashLog;

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.cash_log));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // An empty or missing id means no one is signed in: the list is never set up and the login
        // screen is opened, while this screen is not finished and stays beneath it.
        if (!TextUtils.isEmpty(userId)) {
            setupRecyclerView();
            setupLoadingListener();
            // Built while records is still null, so the list has an adapter before any data;
            // handleRecords replaces it when a response with a non-null bean arrives.
            setupAdapter();
            // The loading overlay stays until _onCompleted or _onError replaces it.
            elCashLog.showLoading();
            loadTradeRecords();
        } else {
            // 跳转登录页
            startActivity(UserLoginActivity.class);
        }
    }

    /**
     * 获取兑换记录列表
     */
    private void loadTradeRecords() {
        ApiUtils.getUserTradeRecord(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleRecords((UserExchangeRecordBean) o);
                    }

                    // Clears first so a refresh shows only the latest response rather than adding
                    // to the old rows. If the bean itself is null, the list is only emptied and no
                    // adapter is rebuilt; _onCompleted then shows the empty overlay because
                    // records is empty.
                    protected void handleRecords(UserExchangeRecordBean bean) {
                        LogUtils.d(TAG, "_onNext");
                        clearRecords();
                        if (bean != null) {
                            if (bean.data != null && bean.data.withDrawRecharges != null) {
                                List<UserExchangeRecordBean.Data.Record> withDrawRecharges
                                        = bean.data.withDrawRecharges;
                                records.addAll(withDrawRecharges);
                                // A new adapter over the same records instance shows the new rows;
                                // the else branch also rebuilds it when the data part is missing,
                                // which shows an empty list.
                                setupAdapter();
                            } else {
                                setupAdapter();
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        LogUtils.d(TAG, "_onCompleted");
                        // records is still null if no item ever reached handleRecords, so null and
                        // empty both count as having no records.
                        if (records == null || records.isEmpty()) {
                            elCashLog.showEmpty(R.string.no_cash_log, R.mipmap.ic_no_cash_log, true);
                        } else {
                            elCashLog.hide();
                        }
                        if (loadingMore) {
                            xrvCashLog.loadMoreComplete();
                        } else {
                            xrvCashLog.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String error) {
                        LogUtils.d(TAG, "_onError" + error);
                        // The list indicator is ended before the error overlay appears, so the
                        // pull-to-refresh header does not keep spinning.
                        if (loadingMore) {
                            xrvCashLog.loadMoreComplete();
                        } else {
                            xrvCashLog.refreshComplete();
                        }
                        elCashLog.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        // The retry keeps the current loadingMore value, so after
                                        // a pull it still ends the refresh indicator.
                                        elCashLog.showLoading();
                                        loadTradeRecords();
                                    }
                                });
                    }
                });
    }

    /**
     * Creates the shared list on first use and empties it otherwise, so callers can add to it
     * straight away.
     */
    private void clearRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        records.clear();
    }

    private void setupLoadingListener() {
        // 刷新／加载更多监听
        xrvCashLog.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull repeats the full request; setting loadingMore to false makes the
                // callbacks end the refresh indicator.
                loadingMore = false;
                loadTradeRecords();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                xrvCashLog.loadMoreComplete();
            }
        });
    }

    /**
     * Each call creates a fresh adapter over the current records reference and registers this
     * activity again as its click listener; before the first response that reference is null.
     */
    private void setupAdapter() {
        adapter = new CashLogAdapter(this, R.layout.item_cash_log, records);
        adapter.setOnItemClickListener(this);
        xrvCashLog.setAdapter(adapter);
    }

    /**
     * Vertical list with a divider between rows, and with both pull-to-refresh and load-more
     * turned on.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvCashLog.setLayoutManager(layoutManager);
        xrvCashLog.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL));

        // 设置下拉刷新样式
        xrvCashLog.setRefreshProgressStyle(22);
        xrvCashLog.setLoadingMoreProgressStyle(7);
        xrvCashLog.setLoadingMoreEnabled(true);
        xrvCashLog.setPullRefreshEnabled(true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cash_log;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
