/*
 * Shows a paged, pull-to-refresh list of messages fetched by obtainMyBuyMessage for the user id
 * read through SpUserHelper, opening login when no id is stored. initViews sets the title;
 * initDatas configures the list, calls initSwipeBack to bind an adapter over the shared messages
 * list, then shows loading and calls loadMessages for page 1. Refresh and load-more adjust
 * pageIndex and call loadMessages, which remembers the page it asked for and drops a response
 * whose page is no longer current. The completion and error callbacks set the EmptyLayout state
 * and stop the spinner chosen by loadingMore.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.UserMessageAdapter;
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

/**
 * Description: 我的购买的优惠劵
 */
public class CouponMyBuyActivity extends AppBaseSlideFragmentActivity
        implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Number of messages requested per page.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.id.xrvUserMessages)
    XRecyclerView xrvUserMessages;
    @BindView(R.id.elUserMessages)
    EmptyLayout elUserMessages;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    /**
     * Same object as this; used as the context for the layout manager, divider and adapter.
     */
    private CouponMyBuyActivity activity;

    private String userId;
    /**
     * One-based page number; refresh and error retry reset it to 1, load-more increments it before
     * requesting.
     */
    private int pageIndex = 1;
    /**
     * True while the current request came from load-more, choosing loadMoreComplete over
     * refreshComplete in the callbacks.
     */
    private boolean loadingMore = false;
    private UserMessageAdapter adapter;
    /**
     * Shared with the adapter by reference and only mutated in place, so it must not be reassigned
     * after initSwipeBack.
     */
    private List<UserMessageBean.Data> messages;

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        // Needs tvCommonTitle to be bound already, as it is dereferenced here.
        tvCommonTitle.setText(getString(R.string.coupon_my_buy));
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        messages = new ArrayList<>();

        // 获取用户信息
        SpUserHelper spUserHelper = SpUserHelper.getSpUserHelper(this);
        this.userId = spUserHelper.getUserId();
        // A null or empty id goes to login and skips all list setup and loading.
        if (TextUtils.isEmpty(userId)) {
            // 去登陆
            startActivity(UserLoginActivity.class);
        } else {
            setupRecyclerView();
            setupLoadingListener();
            // The adapter has to exist before loadMessages runs, since responses only notify it
            // when it is non-null.
            initSwipeBack();

            pageIndex = 1;
            elUserMessages.showLoading();
            loadMessages();
        }
    }

    private void initSwipeBack() {
        // Built over the messages list itself; the final true is passed through to
        // UserMessageAdapter.
        adapter = new UserMessageAdapter(activity, R.layout.item_user_message, messages, true);
        adapter.setOnItemClickListener(this);
        xrvUserMessages.setAdapter(adapter);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        finish();
    }

    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserMessages.setLayoutManager(linearLayoutManager);
        xrvUserMessages.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL));
        xrvUserMessages.setRefreshProgressStyle(22);
        xrvUserMessages.setLoadingMoreProgressStyle(7);
        xrvUserMessages.setLoadingMoreEnabled(true);
        xrvUserMessages.setPullRefreshEnabled(true);
    }

    private void setupLoadingListener() {
        xrvUserMessages.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                pageIndex = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                pageIndex++;
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        // Captured so the response can be matched to the page it was asked for, even if pageIndex
        // changes while the request is in flight.
        final int requestPage = pageIndex;
        ApiUtils.obtainMyBuyMessage(requestPage, PAGE_SIZE, userId)
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        onMessagesLoaded((UserMessageBean) o);
                    }

                    protected void onMessagesLoaded(UserMessageBean userMessageBean) {
                        // Drops a stale page: if load-more asks for page 2 and a refresh then sets
                        // pageIndex to 1, the late page-2 data is ignored; that request's
                        // _onCompleted still runs.
                        if (requestPage != pageIndex) {
                            return;
                        }
                        if (userMessageBean != null && userMessageBean.data != null) {
                            List<UserMessageBean.Data> data = userMessageBean.data;
                            if (data != null && data.size() > 0) {
                                // Page 1 replaces the list: with 25 messages held, a refresh
                                // returning 20 leaves 20.
                                if (pageIndex == 1) {
                                    messages.clear();
                                }

                                messages.addAll(data);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (messages != null && !messages.isEmpty()) {
                                if (pageIndex == 1) {
                                    messages.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                elUserMessages.showEmpty(R.string.no_coupon_mybuy, R.mipmap.ic_no_msg, true);
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // Decides from the whole list, so an empty later page still hides the
                        // EmptyLayout when earlier items exist.
                        if (messages == null || messages.isEmpty()) {
                            elUserMessages.showEmpty(R.string.no_coupon_mybuy, R.mipmap.ic_no_msg, true);
                        } else {
                            elUserMessages.hide();
                        }

                        if (loadingMore) {
                            xrvUserMessages.loadMoreComplete();
                        } else {
                            xrvUserMessages.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        if (loadingMore) {
                            xrvUserMessages.loadMoreComplete();
                        } else {
                            xrvUserMessages.refreshComplete();
                        }
                        // Retry reloads from page 1 without resetting loadingMore, so the spinner
                        // stopped afterwards follows the gesture that failed.
                        elUserMessages.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                pageIndex = 1;
                                elUserMessages.showLoading();
                                loadMessages();
                            }
                        });
                    }
                });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_messages;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
