/*
 * Shows the signed-in user's sold-out coupon messages as a paged list with pull-to-refresh and
 * load-more. initViews checks for a stored user id first. With no id it opens the login screen and
 * leaves the list unset. Otherwise it sets up the list and requests page 1. Each request goes
 * through loadMessages. The response handler decides whether to replace the list, append to it, or
 * leave it alone. The completion handler then shows either the list or the empty layout and stops
 * whichever spinner the request started. pageNo and loadingMore are shared by the listener and the
 * callbacks, and tell them which case applies.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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

public class CouponSelloutActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Page size sent with every request; pageNo counts pages from 1.
     */
    private static final int PAGE_SIZE = 20;
    @BindView(R.id.xrvUserMessages)
    XRecyclerView xrvUserMessages;
    @BindView(R.id.elUserMessages)
    EmptyLayout elUserMessages;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.rlCommonTitleBack)
    RelativeLayout rlCommonTitleBack;

    private CouponSelloutActivity activity;

    private int pageNo = 1;
    private List<UserMessageBean.Data> messages;
    private String userId;
    private UserMessageAdapter adapter;
    private boolean loadingMore = false;

    @Override
    protected void initViews() {
        super.initViews();
        // Kept as an explicit reference so the anonymous callbacks below can pass the activity as
        // a context.
        activity = this;

        tvCommonTitle.setText(getString(R.string.coupon_selled));
        // Created before the adapter so the adapter and the response handler work on the same list
        // instance.
        messages = new ArrayList<>();
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            configureRecyclerView();
            setupLoadingListener();
            setupAdapter();
            elUserMessages.showLoading();
            pageNo = 1;
            loadMessages();
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    private void setupAdapter() {
        // The adapter holds the messages list itself, so later clear/addAll calls followed by
        // notifyDataSetChanged are what update the screen.
        adapter = new UserMessageAdapter(activity, R.layout.item_user_message, messages, false);
        adapter.setOnItemClickListener(this);
        xrvUserMessages.setAdapter(adapter);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    private void configureRecyclerView() {
        LinearLayoutManager llmLotProduct = new LinearLayoutManager(activity);
        llmLotProduct.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserMessages.setLayoutManager(llmLotProduct);
        xrvUserMessages.addItemDecoration(new RecycleViewDivider(activity, 1));
        // XRecyclerView progress style ids
        xrvUserMessages.setRefreshProgressStyle(22);
        xrvUserMessages.setLoadingMoreProgressStyle(7);
        xrvUserMessages.setLoadingMoreEnabled(true);
        xrvUserMessages.setPullRefreshEnabled(true);
    }

    private void setupLoadingListener() {
        xrvUserMessages.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // loadingMore picks which spinner the completion and error handlers stop: the
                // refresh header or the load-more footer.
                loadingMore = false;
                pageNo = 1;
                loadMessages();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // pageNo is advanced before the request and is not rolled back if the page comes
                // back empty or fails.
                pageNo++;
                loadMessages();
            }
        });
    }

    private void loadMessages() {
        // The page is captured so a reply that arrives after pageNo has moved on can be recognised
        // as stale.
        final int requestPage = pageNo;
        ApiUtils.obtainSelloutMessage(requestPage, PAGE_SIZE, userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                UserMessageBean userMessageBean = (UserMessageBean) o;
                showMessages(userMessageBean);
            }

            protected void showMessages(UserMessageBean userMessageBean) {
                // Stale replies are dropped. For example, a load-more asks for page 3 and the user
                // then pulls to refresh, setting pageNo to 1; when page 3 arrives, 3 != 1 and
                // nothing changes. _onCompleted still runs and stops the spinner.
                if (requestPage != pageNo) {
                    return;
                }
                if (userMessageBean != null) {
                    if (userMessageBean.data != null) {
                        List<UserMessageBean.Data> data = userMessageBean.data;
                        if (data != null && data.size() > 0) {
                            // Page 1 replaces the list and later pages append to it, so pulling to
                            // refresh never duplicates rows.
                            if (pageNo == 1) {
                                messages.clear();
                            }
                            messages.addAll(data);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (messages != null && !messages.isEmpty()) {
                                // An empty page 1 while rows are shown means the server now has
                                // nothing, so the list is cleared. An empty later page just means
                                // the end was reached and the rows are kept.
                                if (pageNo == 1) {
                                    messages.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                elUserMessages.showEmpty(R.string.no_coupon_sellout, R.mipmap.ic_no_msg, true);
                            }
                        }
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                // The visible state follows the list contents rather than the last reply, so an
                // empty load-more page still leaves earlier rows visible.
                if (messages != null && !messages.isEmpty()) {
                    elUserMessages.hide();
                } else {
                    elUserMessages.showEmpty(R.string.no_coupon_sellout, R.mipmap.ic_no_msg, true);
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
                // The retry handler always restarts from page 1 and keeps the current loadingMore
                // value.
                elUserMessages.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elUserMessages.showLoading();
                        pageNo = 1;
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


    /**
     * Item taps are accepted but do nothing; the long-press handler returns false so the press is
     * not consumed.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
