/*
 * Shows a paged, pull-to-refresh list of seckill items for the list type given as a bundle
 * argument ("TOMORROW" from the activity). init prepares the RecyclerView, its loading listener
 * and its adapter, then loads page 1. loadData sends page, PAGE_SIZE, the list type and the user
 * id through ApiUtils. Its subscriber merges rows into the shared items list and then switches
 * between the list, the empty view and the error view. page and loadingMore are set by the
 * listeners before each request and read again by the callbacks, and a return from the detail
 * screen reloads page 1.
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
import com.lannotix.egoo.adapter.seckill.SeckillTomorrowAdapter;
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
 *     desc   : 明天秒杀
 * </pre>
 */
public class SeckillTomorrowFragment extends AppBaseFragment implements MultiItemTypeAdapter
        .OnItemClickListener {

    private static final String TAG = SeckillTomorrowFragment.class.getSimpleName();
    @BindView(R.id.xrvSeckill) XRecyclerView xrvSeckill;
    @BindView(R.id.elSeckill) EmptyLayout elSeckill;

    /**
     * List type sent with each request. When it is missing or empty, init sets nothing up and no
     * request is made.
     */
    private String argumentData;

    public static SeckillTomorrowFragment newInstance(String argument) {
        final Bundle args = new Bundle();
        // Stored in the arguments bundle, so init reads it back through getArguments.
        args.putString("argument_bundle_data", argument);

        SeckillTomorrowFragment fragment = new SeckillTomorrowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        Bundle argument = getArguments();
        if (argument != null) {
            argumentData = argument.getString("argument_bundle_data");
        }
        if (!TextUtils.isEmpty(argumentData)) {
            // items must exist before initAdapter, since the adapter is given this list and
            // results are later added to it in place.
            items = new ArrayList<>();
            page = 1;
            initRecyclerView();
            initLoadingListener();
            initAdapter();
            elSeckill.showLoading();
            loadData();
        }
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

    private SeckillTomorrowAdapter adapter;
    /**
     * One list object shared with the adapter. Results clear and refill it rather than replace it.
     */
    private List<SecKillListBean.SeckillFreeItem> items;

    private void initAdapter() {
        adapter = new SeckillTomorrowAdapter(this, R.layout.item_seckill_tomorrow, items);
        adapter.setOnItemClickListener(this);
        xrvSeckill.setAdapter(adapter);
    }

    /**
     * Chooses which XRecyclerView indicator the callbacks stop, and whether a failure steps page
     * back.
     */
    private boolean loadingMore = false;
    /**
     * One-based number of the page to request next.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 20;

    private void initLoadingListener() {
        xrvSeckill.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts at page 1, so the result replaces the list.
                loadingMore = false;
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Example: with page 1 shown, a pull-up asks for page 2. If that fails, _onError
                // returns page to 1.
                loadingMore = true;
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        final String userId = SpUserHelper.getSpUserHelper(getActivity()).getUserId();
        ApiUtils.getSecKillFreeList(page, PAGE_SIZE, argumentData, userId).subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object data) {
                        handleResult((SecKillListBean) data);
                    }

                    protected void handleResult(SecKillListBean data) {
                        LogUtils.d(TAG, "_onNext");
                        if (data != null) {
                            // Code 200 appends rows, replacing them only when page is 1. Code 204
                            // empties the list only on page 1, so an empty later page keeps
                            // earlier rows. Any other code adds nothing, but the adapter is still
                            // notified.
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
                        // elSeckill is null after unbind, and then the callback stops before
                        // touching any view.
                        if (elSeckill == null) {
                            return;
                        }
                        LogUtils.d(TAG, "_onCompleted");
                        // The empty view is shown only if no rows remain at all.
                        if (items != null && !items.isEmpty()) {
                            elSeckill.hide();
                        } else {
                            elSeckill.showEmpty(R.string.no_seckill_starting, R.mipmap
                                    .ic_no_seckill, true);
                        }
                        if (loadingMore) {
                            xrvSeckill.loadMoreComplete();
                        } else {
                            xrvSeckill.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        LogUtils.d(TAG, "_onError" + message);
                        // Reverses the increment made by onLoadMore, so the next pull-up asks for
                        // the same page.
                        if (loadingMore) {
                            page--;
                        }
                        if (elSeckill != null) {
                            if (loadingMore) {
                                xrvSeckill.loadMoreComplete();
                            } else {
                                xrvSeckill.refreshComplete();
                            }
                            // The retry shows the loading view and asks for page 1, leaving
                            // loadingMore as it was.
                            elSeckill.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new
                                    EmptyLayout.OnErrorClickListener() {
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
        // The reported position is reduced by one before indexing, so position 1 maps to
        // items.get(0).
        SecKillListBean.SeckillFreeItem itemData = items.get(position - 1);
        startDetail(itemData);
    }

    /**
     * Reloads page 1 as a refresh, so the callbacks stop the refresh indicator.
     */
    public void setOnRefresh() {
        loadingMore = false;
        page = 1;
        loadData();
    }

    /**
     * Request code for the detail screen. It differs from the today fragment's code of 100.
     */
    public static final int REQ_CODE_REFRESH = 101;

    private void startDetail(SecKillListBean.SeckillFreeItem data) {
        Intent intent = new Intent(getActivity(), SecKillDetailActivity.class);
        intent.putExtra("seckill_id", String.valueOf(data.seckillId));
        intent.putExtra("product_item_id", data.itemNo);
        // Tells the detail screen this item comes from the tomorrow tab.
        intent.putExtra("seckill_tab_id", SeckillListActivity.TAB_TOMORROM_ID);
        startActivityForResult(intent, REQ_CODE_REFRESH);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request, whatever its resultCode, reloads the list from page 1.
        if (requestCode == REQ_CODE_REFRESH) {
            setOnRefresh();
        }
    }

    @Override protected int getLayoutID() {
        return R.layout.fragment_seckill;
    }
}
