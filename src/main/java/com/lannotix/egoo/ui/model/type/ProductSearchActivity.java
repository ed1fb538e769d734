/*
 * Lets the user search products by keyword and shows the matches in a two-column list with
 * pull-to-refresh and paging. A search starts from the keyboard's search action or the right title
 * button; both read the text box into keyword, reset page to 1 and call loadData. loadData
 * requests page page of PAGE_SIZE items from ApiUtils, and its subscriber replaces or extends
 * records, a list the adapter also holds, then shows or hides the empty layout and ends the list's
 * refresh or load-more state. The fields page, loadingMore and keyword are shared by the list
 * listeners, the search actions and the subscriber callbacks, and must be set before loadData
 * runs.
 */
package com.lannotix.egoo.ui.model.type;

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
import com.lannotix.egoo.adapter.type.TabDiscoverySearchAdapter;
import com.lannotix.egoo.bean.type.CatDataListBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.MaxLengthWatcher;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.SoftKeyboardUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends AppBaseSlideFragmentActivity
        implements MultiItemTypeAdapter.OnItemClickListener {

    private static final int DEFAULT_PAGE_SIZE = 20;
    private static final int PAGE_SIZE = DEFAULT_PAGE_SIZE;
    @BindView(R.id.elProductSearch) EmptyLayout elProductSearch;
    @BindView(R.id.etSearchTitle) EditText etSearchTitle;
    @BindView(R.id.ivClose) ImageView ivClose;
    @BindView(R.id.xrvProductSearch) XRecyclerView xrvProductSearch;
    private ProductSearchActivity activity;
    /**
     * The same instance is handed to the adapter in initAdapter and is only cleared or appended to
     * afterwards, so replacing it after that point would leave the adapter showing a stale list.
     */
    private List<CatDataListBean.Data.Record> records;
    private TabDiscoverySearchAdapter adapter;
    /**
     * Page index starting at 1; a result for page 1 replaces the list, a result for a higher page
     * is appended.
     */
    private int page = 1;
    /**
     * Tells the subscriber whether to end the load-more or the refresh indicator; only the list
     * listeners set it, and the search actions leave it as it was.
     */
    private boolean loadingMore = false;
    private String keyword;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_product_search;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        etSearchTitle.setHint(getString(R.string.search_you_want));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Must run before initAdapter, which passes this list to the adapter.
        records = new ArrayList<>();
        page = 1;
        initSwipeBack();
        initListeners();
        initAdapter();
        etSearchTitle.addTextChangedListener(new MaxLengthWatcher(activity,
                PAGE_SIZE, etSearchTitle, getString(R.string.max_length), ivClose));
    }

    private void initSwipeBack() {
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        xrvProductSearch.setLayoutManager(manager);
        xrvProductSearch.setRefreshProgressStyle(22);
        xrvProductSearch.setLoadingMoreProgressStyle(7);
        xrvProductSearch.setLoadingMoreEnabled(true);
        xrvProductSearch.setPullRefreshEnabled(true);
    }

    private void initAdapter() {
        adapter = new TabDiscoverySearchAdapter(activity,
                R.layout.item_tab_discovery, records);
        adapter.setOnItemClickListener(this);
        xrvProductSearch.setAdapter(adapter);
    }

    @OnClick(R.id.rlSearchTitleBack)
    public void btnRlSearchTitleBack(View v) {
        finish();
    }

    private void initListeners() {
        xrvProductSearch.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 with the keyword of the last search.
                loadingMore = false;
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; _onError steps it back if this load
                // fails.
                loadingMore = true;
                page++;
                loadData();
            }
        });

        // 搜索点击监听
        etSearchTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and returning false leaves the event to the
                // default handling in every case.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        // 隐藏输入法
                        SoftKeyboardUtils.hideSoftInputView(activity);
                        page = 1;
                        loadData();
                    } else {
                        ToastUtil.showToast(activity, R.string.search_null);
                    }
                }
                return false;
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
            // Example: a click at position 3 opens records.get(2), the third record, whose itemNo
            // goes to the detail screen as "extra_data".
            final Intent intent = new Intent(activity, ProductDetailActivity.class);
            intent.putExtra("extra_data",
                    records.get(position - 1).itemNo);
            startActivity(intent);
        }
    }

    @OnClick(R.id.rlSearchTitleRight)
    public void btnRlSearchTitleRight(View v) {
        // Same flow as the keyboard search action: an empty box shows a toast and sends no
        // request.
        keyword = etSearchTitle.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            SoftKeyboardUtils.hideSoftInputView(activity);
            page = 1;
            loadData();
        } else {
            ToastUtil.showToast(activity, R.string.search_null);
        }
    }

    private void loadData() {
        // The category id "-1" is sent along with the keyword; the discovery fragment uses the
        // same "-1" when it is given no category.
        ApiUtils.obtainCatDataList(page, PAGE_SIZE,
                String.valueOf(-1), keyword)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object s) {
                        CatDataListBean bean = (CatDataListBean) s;
                        bindRecords(bean);
                    }

                    // Code 200 with records replaces the list on page 1 and appends on later
                    // pages; code 204 clears it only on page 1; any other code leaves it
                    // unchanged, yet the adapter is still told to redraw for every non-null bean.
                    // Example: a refresh whose page 1 answer is 204 empties the list, and
                    // _onCompleted then shows the empty layout.
                    protected void bindRecords(CatDataListBean bean) {
                        if (bean != null) {
                            if (bean.code == 200) {
                                if (bean.data != null) {
                                    // This local shadows the field, hence the
                                    // ProductSearchActivity.this qualifiers below.
                                    final List<CatDataListBean.Data.Record> records = bean.data.records;
                                    if (records != null) {
                                        if (page == 1) {
                                            ProductSearchActivity.this.records.clear();
                                        }
                                        ProductSearchActivity.this.records.addAll(records);
                                    }
                                }
                            } else if (bean.code == 204) {
                                if (page == 1) {
                                    ProductSearchActivity.this.records.clear();
                                }
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Judged on the whole accumulated list rather than this response, so an
                        // empty later page keeps the earlier results on screen.
                        if (records == null || records.isEmpty()) {
                            elProductSearch.showEmpty(R.string.no_exchange_product,
                                    R.mipmap.ic_no_product, true);
                        } else {
                            elProductSearch.hide();
                        }

                        if (loadingMore) {
                            xrvProductSearch.loadMoreComplete();
                        } else {
                            xrvProductSearch.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        if (loadingMore) {
                            // Example: a failed load of page 3 sets page back to 2, so the next
                            // load-more asks for page 3 again; the check keeps page from going
                            // below 1.
                            if (page > 1) {
                                page--;
                            }
                            xrvProductSearch.loadMoreComplete();
                        } else {
                            xrvProductSearch.refreshComplete();
                        }
                        // The error view offers a retry that shows the loading state and reloads
                        // from page 1 with the current keyword.
                        elProductSearch.showError(R.string.no_wifi,
                                R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        elProductSearch.showLoading();
                                        page = 1;
                                        loadData();
                                    }
                                });
                    }
                });
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View v) {
        // Only the text is cleared; keyword and the shown results stay until the next search.
        etSearchTitle.setText("");
    }
}
