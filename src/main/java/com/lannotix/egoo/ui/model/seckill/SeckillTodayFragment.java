/*
 * Shows a paged, pull-to-refresh list of seckill items for one list type, which comes in as a
 * bundle argument ("TODAY" from the activity). init builds the RecyclerView, its listeners and its
 * adapter, then loads page 1. loadData requests page and PAGE_SIZE through ApiUtils, and an
 * ApiSubscriber merges the result into the items list that the adapter shows. The refresh and
 * load-more listeners share page, loadingMore and items with the async callbacks, which read them
 * when the result arrives. Tapping a row opens the detail activity, and coming back from it
 * reloads page 1.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.seckill.SeckillTodayAdapter;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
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

/**
 * <pre>
 *     desc   : 今日秒杀
 * </pre>
 */
public class SeckillTodayFragment extends AppBaseFragment implements MultiItemTypeAdapter.OnItemClickListener {
    private static final String TAG = SeckillTodayFragment.class.getSimpleName();
    @BindView(R.id.xrvSeckill) XRecyclerView xrvSeckill;
    @BindView(R.id.elSeckill) EmptyLayout elSeckill;

    /**
     * List type sent to the server with each request.
     */
    private String argumentData;

    @Override protected int getLayoutID() {
        return R.layout.fragment_seckill;
    }

    @Override protected void init() {
        Bundle argument = getArguments();
        if (argument != null) {
            argumentData = argument.getString("argument_bundle_data");
        }

        // Without an argument the views stay unconfigured and no request is made.
        if (!TextUtils.isEmpty(argumentData)) {
            // page and items are set before initAdapter, because the adapter is built on this same
            // list object and later results are added to it in place.
            page = 1;
            items = new ArrayList<>();
            initRecyclerView();
            initLoadingListener();
            initAdapter();
            elSeckill.showLoading();
            loadData();
        }
    }

    /**
     * The argument goes into the fragment's arguments bundle, which init reads back through
     * getArguments.
     */
    public static SeckillTodayFragment newInstance(String argument) {
        final Bundle args = new Bundle();
        args.putString("argument_bundle_data", argument);

        SeckillTodayFragment fragment = new SeckillTodayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvSeckill.setLayoutManager(layoutManager);
        xrvSeckill.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager
                .VERTICAL));
        xrvSeckill.setRefreshProgressStyle(22);
        xrvSeckill.setLoadingMoreProgressStyle(7);
        xrvSeckill.setLoadingMoreEnabled(true);
        xrvSeckill.setPullRefreshEnabled(true);
    }

    private SeckillTodayAdapter adapter;
    /**
     * One list instance shared with the adapter. It is cleared and refilled, never replaced.
     */
    private List<SecKillListBean.SeckillFreeItem> items;

    private void initAdapter() {
        adapter = new SeckillTodayAdapter(this, R.layout.item_seckill_today, items);
        adapter.setOnItemClickListener(this);
        xrvSeckill.setAdapter(adapter);
    }

    /**
     * Tells the callbacks which XRecyclerView indicator to stop, and whether a failed request must
     * undo the page increment.
     */
    private boolean loadingMore = false;
    /**
     * One-based page number of the next request.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 20;

    private void initLoadingListener() {
        xrvSeckill.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                page++;
                loadData();
            }
        });
    }

    /**
     * Public entry point that reloads from page 1. onActivityResult uses it after the detail
     * screen returns.
     */
    public void setOnRefresh() {
        loadingMore = false;
        page = 1;
        loadData();
    }

    private void loadData() {
        // The current user id is sent with every request.
        final String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
        ApiUtils.getSecKillFreeList(page, PAGE_SIZE, argumentData, userId).subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object data) {
                        handleResult((SecKillListBean) data);
                    }

                    protected void handleResult(SecKillListBean data) {
                        LogUtils.d(TAG, "_onNext");
                        if (data != null) {
                            // Code 200 with data appends the rows, and on page 1 it replaces them
                            // instead. Code 204 adds nothing and empties the list only when page
                            // is 1, so an empty later page keeps what is shown. Any other code
                            // leaves items unchanged but still refreshes the adapter.
                            if (data.code == 200) {
                                List<SecKillListBean.SeckillFreeItem> listData = data.data;
                                if (listData != null) {
                                    if (page == 1) {
                                        items.clear();
                                    }
                                    items.addAll(listData);
                                }
                            } else if (data.code == 204) {
                                if (page == 1) {
                                    items.clear();
                                }
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // elSeckill is null once the binding has been unbound, and then no view is
                        // touched.
                        if (elSeckill == null) {
                            return;
                        }
                        LogUtils.d(TAG, "_onCompleted");
                        // The empty view appears only when the whole list is empty, not when a
                        // later page brings nothing.
                        if (items != null && !items.isEmpty()) {
                            elSeckill.hide();
                        } else {
                            elSeckill.showEmpty(R.string.no_seckill_starting, R.mipmap.ic_no_seckill, true);
                        }
                        if (loadingMore) {
                            xrvSeckill.loadMoreComplete();
                        } else {
                            xrvSeckill.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        LogUtils.d(TAG, "_onNext");
                        // Undoes the increment made by onLoadMore, so the next load-more asks for
                        // the same page again.
                        if (loadingMore) {
                            page--;
                        }
                        if (elSeckill != null) {
                            if (loadingMore) {
                                xrvSeckill.loadMoreComplete();
                            } else {
                                xrvSeckill.refreshComplete();
                            }
                            // The retry shows the loading view and asks for page 1 again, while
                            // loadingMore keeps its previous value.
                            elSeckill.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    elSeckill.showLoading();
                                    page = 1;
                                    loadData();
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position is reduced by one before indexing items, so a click reported at position 1
        // opens items.get(0).
        SecKillListBean.SeckillFreeItem itemData = items.get(position - 1);
        startDetail(itemData);
    }

    private void startDetail(SecKillListBean.SeckillFreeItem data) {
        Intent intent = new Intent(getActivity(), SecKillDetailActivity.class);
        // The detail screen receives the id as a string, the item number, and TAB_CURRENT_ID as
        // the tab this list belongs to.
        intent.putExtra("seckill_id", String.valueOf(data.seckillId));
        intent.putExtra("product_item_id", data.itemNo);
        intent.putExtra("seckill_tab_id", SeckillListActivity.TAB_CURRENT_ID);
        startActivityForResult(intent, REQ_CODE_REFRESH);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    public static final int REQ_CODE_REFRESH = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d(TAG, "requestCode = " + requestCode);
        // resultCode is not checked, so every return from the detail screen reloads from page 1.
        if (requestCode == REQ_CODE_REFRESH) {
            setOnRefresh();
        }
    }
}
