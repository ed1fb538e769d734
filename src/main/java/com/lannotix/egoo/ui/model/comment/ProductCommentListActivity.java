/*
 * Shows the signed-in user's product comments in a paged list with pull-to-refresh, or sends the
 * user to the login screen when no user id is stored. initDatas wires the list view, its loading
 * listener and the adapter, then loads page 1. Refresh and load-more set pageIndex and loadingMore
 * before calling loadComments again. Each response changes productComments, the same list the
 * adapter was built on, so notifyDataSetChanged is enough to show changes. The completion and
 * error callbacks read loadingMore to end the running spinner, and they switch the EmptyLayout
 * between hidden, empty and error.
 */
package com.lannotix.egoo.ui.model.comment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.comment.ProductCommentListAdapter;
import com.lannotix.egoo.bean.user.UserMessageBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentListActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter.OnItemClickListener {
    @BindView(R.id.elProductComment)
    EmptyLayout elProductComment;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.xrvProductComment)
    XRecyclerView xrvProductComment;
    private ProductCommentListActivity activity;
    private List<String> productComments;
    private ProductCommentListAdapter productCommentAdapter;
    private int pageIndex = 1;
    /**
     * Sent with every request. pageIndex starts at 1 and grows by one per load-more.
     */
    private static final int PAGE_SIZE = 20;
    private String userId;
    /**
     * True when the request came from load-more and false for the first load, a refresh or a
     * retry. It decides which XRecyclerView spinner is ended.
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_product_comment_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.evaluate));
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        // Created before the adapter in initSwipeBack so both hold this same list. loadComments
        // changes it in place, so the field must not be reassigned.
        productComments = new ArrayList<>();
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // 判断用户是否登陆成功,登陆成功执行网络请求,显示数据
        if (!TextUtils.isEmpty(userId)) {
            // 设置列表 recyclerView 相关功能
            initRecyclerView();
            // Order matters: the adapter is built only after the list exists, and loading starts
            // only once the view, listener and adapter are all set up.
            initLoadingListener();
            initSwipeBack();

            pageIndex = 1;
            // The loading view covers the list until _onCompleted or _onError replaces it.
            elProductComment.showLoading();
            loadComments();
        } else {
            // With no stored user id, the login screen opens and this screen closes without
            // loading anything.
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    // 加载评论内容
    private void loadComments() {
        ApiUtils.obtainMyBuyMessage(pageIndex, PAGE_SIZE, userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object obj) {
                        handleResponse((UserMessageBean) obj);
                    }

                    protected void handleResponse(UserMessageBean respBean) {
                        // A null response or null data changes nothing here, and _onCompleted
                        // still decides what is shown.
                        if (null != respBean && respBean.data != null) {
                            List<UserMessageBean.Data> dataList = respBean.data;

                            // For a non-empty page, page 1 first clears earlier rows so a refresh
                            // replaces the list, while later pages add to it.
                            if (null != dataList && dataList.size() > 0) {
                                // 显示新一页的内容
                                if (pageIndex == 1) {
                                    productComments.clear();
                                }
                                productComments.add("A");
                                productComments.add("A");
                                productComments.add("A");
                                productComments.add("A");
                                productComments.add("A");
                                if (null != productCommentAdapter) {
                                    productCommentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page clears the list only on page 1, for example a
                                // refresh after all comments are gone. An empty page 3 keeps the
                                // rows already loaded, and with nothing loaded at all the empty
                                // view is shown.
                                if (null != productComments && !productComments.isEmpty()) {
                                    if (pageIndex == 1) {
                                        productComments.clear();
                                        if (null != productCommentAdapter) {
                                            productCommentAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    elProductComment.showEmpty(R.string.no_comment_product, R.mipmap.ic_no_msg, true);
                                }
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Runs after a successful stream. Any rows hide the overlay, otherwise the
                        // empty view shows, so page 1 returning no data ends on the empty message.
                        if (null != productComments && !productComments.isEmpty()) {
                            elProductComment.hide();
                        } else {
                            elProductComment.showEmpty(R.string.no_comment_product, R.mipmap.ic_no_msg, true);
                        }

                        // 刷新完毕，重置上拉和下拉刷新状态
                        if (loadingMore) {
                            xrvProductComment.loadMoreComplete();
                        } else {
                            xrvProductComment.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // The spinner that started the request is ended before the error view
                        // appears, so a failed refresh or load-more stops spinning.
                        if (loadingMore) {
                            xrvProductComment.loadMoreComplete();
                        } else {
                            xrvProductComment.refreshComplete();
                        }
                        elProductComment.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                // Retry restarts from page 1 behind the loading view, like the
                                // first load.
                                pageIndex = 1;
                                elProductComment.showLoading();
                                loadComments();
                            }
                        });
                    }
                });
    }

    // 设置列表 recyclerView
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvProductComment.setLayoutManager(layoutManager);
        xrvProductComment.addItemDecoration(new RecycleViewDivider(
                activity, LinearLayoutManager.VERTICAL));

        xrvProductComment.setRefreshProgressStyle(22);
        xrvProductComment.setLoadingMoreProgressStyle(7);
        // Both pull-to-refresh and load-more are enabled, and their callbacks are set in
        // initLoadingListener.
        xrvProductComment.setLoadingMoreEnabled(true);
        xrvProductComment.setPullRefreshEnabled(true);
    }

    // 监听列表更新,重新设置页数,重新发送网络请求
    private void initLoadingListener() {
        xrvProductComment.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so its response clears earlier rows.
                loadingMore = false;
                pageIndex = 1;
                loadComments();
            }

            @Override
            public void onLoadMore() {
                // pageIndex rises before the request, for example from 2 to 3, so the call asks
                // for the next page.
                loadingMore = true;
                ++pageIndex;
                loadComments();
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }


    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    // 初始化列表适配器
    private void initSwipeBack() {
        productCommentAdapter = new ProductCommentListAdapter(activity,
                R.layout.item_product_comment_list, productComments);
        // Item clicks come back to onItemClick, which takes no action.
        productCommentAdapter.setOnItemClickListener(this);

        xrvProductComment.setAdapter(productCommentAdapter);
    }
}
