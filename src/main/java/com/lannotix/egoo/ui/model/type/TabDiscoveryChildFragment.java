/*
 * Shows one product category as a two-column list that loads on creation and supports
 * pull-to-refresh and load-more. newInstance stores the category id in the arguments; init reads
 * it back, sets up the list, its listeners and the adapter, shows the loading state and requests
 * page 1. The list listeners set page and loadingMore, and the subscriber in loadData fills
 * records, a list the adapter also holds, then updates the empty layout and ends the refresh or
 * load-more indicator.
 */
package com.lannotix.egoo.ui.model.type;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.type.TabDiscoveryAdapter;
import com.lannotix.egoo.bean.type.CatDataListBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TabDiscoveryChildFragment extends AppBaseFragment
        implements MultiItemTypeAdapter.OnItemClickListener {

    private static final int PAGE_SIZE = 20;
    @BindView(R.id.xrvDiscovery) XRecyclerView xrvDiscovery;
    /**
     * Self-reference passed to the adapter as its owner.
     */
    private TabDiscoveryChildFragment fragment;
    private TabDiscoveryAdapter adapter;
    /**
     * Shared with the adapter once initAdapter runs, and only cleared or appended to afterwards.
     */
    private List<CatDataListBean.Data.Record> records;
    private int page = 1;
    private boolean loadingMore = false;
    /**
     * Category sent with every request; "-1" when no argument was given.
     */
    private String catId;
    @BindView(R.id.elDiscovery) EmptyLayout elDiscovery;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_tab_discovery_child;
    }

    @Override
    protected void init() {
        fragment = this;
        // The default is set first, so both a missing bundle and a missing key give "-1".
        catId = String.valueOf(-1);
        if (getArguments() != null) {
            catId = getArguments().getString("argument_bundle_data",
                    String.valueOf(-1));
        }
        // records must exist before initAdapter hands it to the adapter, and loadData runs last so
        // the list, its listeners and the adapter are already in place.
        records = new ArrayList<>();
        initRecyclerView();
        initListeners();
        initAdapter();
        elDiscovery.showLoading();
        loadData();
    }

    /**
     * Puts the category in the arguments bundle, which is where init reads it from.
     */
    public static TabDiscoveryChildFragment newInstance(String catId){
        final Bundle args = new Bundle();
        args.putString("argument_bundle_data", catId);
        final TabDiscoveryChildFragment fragment = new TabDiscoveryChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        xrvDiscovery.setLayoutManager(manager);
        xrvDiscovery.setRefreshProgressStyle(22);
        xrvDiscovery.setLoadingMoreProgressStyle(7);
        xrvDiscovery.setLoadingMoreEnabled(true);
        xrvDiscovery.setPullRefreshEnabled(true);
    }

    private void initAdapter() {
        adapter = new TabDiscoveryAdapter(fragment,
                R.layout.item_tab_discovery, records);
        adapter.setOnItemClickListener(this);
        xrvDiscovery.setAdapter(adapter);
    }

    private void initListeners() {
        xrvDiscovery.setLoadingListener(new XRecyclerView.LoadingListener() {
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

    private void loadData() {
        // Only the category filters this request; GlobalConfig.Default.NULL fills the keyword
        // slot.
        ApiUtils.obtainCatDataList(page, PAGE_SIZE, catId,
                GlobalConfig.Default.NULL)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object s) {
                        CatDataListBean bean = (CatDataListBean) s;
                        bindRecords(bean);
                    }

                    // A non-empty page replaces the list on page 1 or is appended otherwise; an
                    // empty page while records are shown clears them only on page 1; an empty page
                    // with nothing shown goes straight to the empty layout. The response code is
                    // not checked here. Example: a load-more of page 4 that returns no records
                    // keeps the 60 items already shown.
                    protected void bindRecords(CatDataListBean bean) {
                        if (bean != null && bean.data != null) {
                            final List<CatDataListBean.Data.Record> records = bean.data.records;
                            if (records != null && records.size() > 0) {
                                if (page == 1) {
                                    TabDiscoveryChildFragment.this.records.clear();
                                }
                                TabDiscoveryChildFragment.this.records.addAll(records);
                                // Both branches that change the list notify the adapter.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (TabDiscoveryChildFragment.this.records != null
                                    && !TabDiscoveryChildFragment.this.records.isEmpty()) {
                                if (page == 1) {
                                    TabDiscoveryChildFragment.this.records.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (elDiscovery != null) {
                                elDiscovery.showEmpty(R.string.no_exchange_product,
                                        R.mipmap.ic_no_product, true);
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Returns before touching any view when the empty layout field is null.
                        if (elDiscovery == null) {
                            return;
                        }
                        // Judged on the accumulated list, so this either repeats the showEmpty
                        // from bindRecords or replaces it with hide.
                        if (records == null || records.isEmpty()) {
                            elDiscovery.showEmpty(R.string.no_exchange_product,
                                    R.mipmap.ic_no_product, true);
                        } else {
                            elDiscovery.hide();
                        }

                        if (loadingMore) {
                            xrvDiscovery.loadMoreComplete();
                        } else {
                            xrvDiscovery.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        if (loadingMore) {
                            // Undoes the increment from onLoadMore; example: a failed request for
                            // page 2 sets page back to 1, so the next load-more asks for page 2
                            // again.
                            page--;
                        }
                        if (elDiscovery != null) {
                            if (loadingMore) {
                                xrvDiscovery.loadMoreComplete();
                            } else {
                                xrvDiscovery.refreshComplete();
                            }
                            // Retry from the error view shows the loading state and reloads from
                            // page 1.
                            elDiscovery.showError(R.string.no_wifi, R.mipmap.ic_no_wifi,
                                    true, new EmptyLayout.OnErrorClickListener() {
                                        @Override
                                        public void onErrorClick() {
                                            elDiscovery.showLoading();
                                            page = 1;
                                            loadData();
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // position 0 is the list header
        if (position > 0) {
            final Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("extra_data",
                    records.get(position - 1).itemNo);
            startActivity(intent);
        }
    }
}
