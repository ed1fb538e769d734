/*
 * Shows a pull-to-refresh, load-more list of today's free seckill items, fetched page by page
 * through ApiUtils.getSecKillFreeList with the saved user id. pageIndex, isLoadingMore and
 * seckillList are shared by the refresh listener, the API callbacks and the reload entry points.
 * The listener sets the page and mode, initSwipeBack sends the request, and the callbacks merge
 * results into seckillList (the list the adapter was given) and then pick the empty, error or
 * content state of the EmptyLayout. beginSecKill opens the detail screen, or login first, and
 * returning from that screen reloads page 1.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.SecKillOneAdapter;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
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

public class SecKillOneFirstActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter.OnItemClickListener {

    @BindView(R.id.elSecKillOneFirst)
    EmptyLayout elSecKillOneFirst;
    @BindView(R.id.xrvSecKillOneFirst)
    XRecyclerView xrvSecKillOneFirst;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    /**
     * Set to this activity in initViews and used as the Context for the layout manager, adapter,
     * SpUserHelper and intents.
     */
    private SecKillOneFirstActivity activityContext;
    /**
     * Created in initViews and passed to the adapter in initAdapter, so it must exist before
     * initDatas runs; later changes are made to this same list and then announced with
     * notifyDataSetChanged.
     */
    private List<SecKillListBean.SeckillFreeItem> seckillList;
    private SecKillOneAdapter adapter;

    /**
     * Starts at 1, so the first request from initDatas sends page 1; refresh, retry
     * and returning from the detail screen all set it back to 1.
     */
    private int pageIndex = 1;   // 请求的页数
    /**
     * Sent as the page size on every request, for refresh and load-more alike.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Set by onLoadMore and cleared by onRefresh and setOnSecKillRefresh; the callbacks read it to
     * decide which indicator to stop and whether to step pageIndex back on error.
     */
    private boolean isLoadingMore = false;
    /**
     * Matched in onActivityResult to reload the list when the detail screen returns.
     */
    private static final int REQUEST_SECKILL_DETAIL = 1010;

    @Override
    protected void initViews() {
        super.initViews();
        this.activityContext = this;
        seckillList = new ArrayList<>();
        tvCommonTitle.setText(getString(R.string.seckill_product));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        initRecyclerView();
        initAdapter();
        initRefreshListener();
        // Shows the loading state before the first request; _onCompleted or _onError later
        // replaces it.
        elSecKillOneFirst.showLoading();
        initSwipeBack();
    }


    private void initSwipeBack() {
        String userId = SpUserHelper.getSpUserHelper(activityContext).getUserId();
        // Requests page pageIndex of the TODAY list; each caller sets pageIndex, and usually
        // isLoadingMore, before calling, and the callbacks below read those same fields.
        ApiUtils.getSecKillFreeList(pageIndex, PAGE_SIZE, "TODAY", userId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                // The cast assumes the delivered object is a SecKillListBean; any other type
                // throws ClassCastException.
                SecKillListBean bean = (SecKillListBean) o;
                handleSecKillList(bean);
            }


            protected void handleSecKillList(SecKillListBean response) {
                // A null response or null data leaves the list unchanged; _onCompleted then
                // decides between the empty and content states.
                if (response == null || response.data == null) {
                    return;
                }

                List<SecKillListBean.SeckillFreeItem> list = response.data;
                if (list != null && list.size() > 0) {
                    // On page 1 old rows are cleared before appending, so a refresh replaces the
                    // list while later pages append; for example, page 1 returns 20 rows,
                    // load-more returns 5, and the adapter then shows 25.
                    if (pageIndex == 1 && seckillList != null && !seckillList.isEmpty()) {
                        seckillList.clear();
                    }
                    seckillList.addAll(list);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Nothing came back: with no rows held yet, the empty view is shown at once.
                    if (seckillList == null || seckillList.isEmpty()) {
                        elSecKillOneFirst.showEmpty(R.string.no_seckill, R.mipmap.ic_no_product, true);
                    } else {
                        //没数据了
                        if (pageIndex == 1 && seckillList != null && !seckillList.isEmpty()) {
                            seckillList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }


            @Override
            protected void _onError(String message) {
                // A failed load-more steps pageIndex back, so the next load-more asks for the same
                // page again; for example, page 2 fails, pageIndex returns to 1, and the next
                // load-more requests 2.
                if (isLoadingMore) {
                    pageIndex--;
                    xrvSecKillOneFirst.loadMoreComplete();
                } else {
                    xrvSecKillOneFirst.refreshComplete();
                }
                // The error view's retry restarts from page 1 and shows the loading state first.
                elSecKillOneFirst.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elSecKillOneFirst.showLoading();
                        pageIndex = 1;
                        initSwipeBack();
                    }
                });
            }


            @Override
            protected void _onCompleted() {
                // Chooses the final overlay state from whether any rows are held.
                if (seckillList == null || seckillList.isEmpty()) {
                    elSecKillOneFirst.showEmpty(R.string.no_seckill, R.mipmap.ic_no_product, true);
                } else {
                    elSecKillOneFirst.hide();
                }

                // Stops only the indicator that matches the request mode.
                if (isLoadingMore) {
                    xrvSecKillOneFirst.loadMoreComplete();
                } else {
                    xrvSecKillOneFirst.refreshComplete();
                }
            }
        });
    }


    private void initRefreshListener() {
        xrvSecKillOneFirst.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh leaves load-more mode and restarts from page 1; old rows stay until the
                // page-1 reply clears them in handleSecKillList.
                isLoadingMore = false;
                pageIndex = 1;
                initSwipeBack();
            }


            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                // Load-more advances the page before requesting; _onError undoes this step if the
                // request fails.
                pageIndex++;
                initSwipeBack();
            }
        });
    }


    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activityContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvSecKillOneFirst.setLayoutManager(linearLayoutManager);
        xrvSecKillOneFirst.addItemDecoration(new RecycleViewDivider(activityContext, LinearLayoutManager.VERTICAL));
        xrvSecKillOneFirst.setRefreshProgressStyle(22);
        xrvSecKillOneFirst.setLoadingMoreProgressStyle(7);
        xrvSecKillOneFirst.setLoadingMoreEnabled(true);
        xrvSecKillOneFirst.setPullRefreshEnabled(true);
    }


    private void initAdapter() {
        // Receives seckillList, the list that handleSecKillList later fills before calling
        // notifyDataSetChanged.
        adapter = new SecKillOneAdapter(activityContext, seckillList);
        adapter.setOnItemClickListener(this);
        xrvSecKillOneFirst.setAdapter(adapter);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_seckill_one_first;
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
    }


    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
        return false;
    }


    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }


    /**
     * 开始秒杀，未登录时先跳转登录
     */
    public void beginSecKill(SecKillListBean.SeckillFreeItem item, boolean canInvite, boolean inviteOnly) {
        // When either inviteOnly or canInvite is true, the login check is skipped; only when both
        // are false does a user who is not logged in go to UserLoginActivity instead of the detail
        // screen. The detail screen's inviter type is passed from inviteOnly.
        if (inviteOnly) {
            startSecKillDetail(item, inviteOnly);
        } else if (canInvite) {
            startSecKillDetail(item, inviteOnly);
        } else {
            // 需要先登录
            if (!SpUserHelper.getSpUserHelper(activityContext).isLogin()) {
                startActivity(new Intent(activityContext, UserLoginActivity.class));
            } else {
                startSecKillDetail(item, inviteOnly);
            }
        }
    }


    /**
     * 秒杀详情
     */
    private void startSecKillDetail(SecKillListBean.SeckillFreeItem item, boolean canInvite) {
        Intent intent = new Intent(activityContext, SecKillDetailActivity.class);
        // seckillId is sent as a String, and seckill_tab_id is always 100.
        intent.putExtra("seckill_id", String.valueOf(item.seckillId));
        intent.putExtra("product_item_id", item.itemNo);
        intent.putExtra("seckill_tab_id", 100);

        // Maps the flag passed in to one of two inviter_type strings.
        if (canInvite) {
            intent.putExtra("inviter_type", "CAN_INVITER");
        } else {
            intent.putExtra("inviter_type", "NOT_INVITER");
        }
        intent.putExtra("attention", item.followCount);
        // Started for a result so onActivityResult can reload the list when the detail screen
        // closes.
        startActivityForResult(intent, REQUEST_SECKILL_DETAIL);
    }


    /**
     * 从第一页重新加载秒杀列表
     */
    public void setOnSecKillRefresh() {
        // Clears the rows before reloading so that, if page 1 comes back empty, _onCompleted shows
        // the empty view.
        if (seckillList != null) seckillList.clear();
        isLoadingMore = false;
        pageIndex = 1;
        initSwipeBack();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SECKILL_DETAIL:
                // Any return from the detail screen, whatever its resultCode, reloads from page 1
                // with the old rows cleared.
                if (seckillList != null) seckillList.clear();
                pageIndex = 1;
                initSwipeBack();
                break;
        }
    }

}
