/*
 * Shows the signed-in user's followed seckill items in a pull-to-refresh list and opens the detail
 * screen when one is tapped. initDatas reads the user id first: with none it opens the login
 * screen and builds nothing, otherwise it wires the list, the adapter and an RxBus listener, then
 * fetches. Each fetch clears and refills attentionList and rebuilds the adapter, and _onCompleted
 * or _onError then picks the empty, content or error state. selectedPosition links a tap to a
 * later seckill result event, and removeAttention drops that row using the adapter's offset of
 * one.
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
import com.lannotix.egoo.adapter.user.UserAttentionAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.bean.user.UserAttentionBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 说明：我的关注
 */
public class UserAttentionActivity extends AppBaseSlideFragmentActivity
        implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Values for follow's type argument, matching its parameter doc: 0 cancels a follow and 1 adds
     * one.
     */
    public static final int ATTENTION_CANCEL = 0;

    public static final int ATTENTION_ADD = 1;
    private static final String TAG = "UserAttentionActivity";
    @BindView(R.id.xrvUserAttention)
    XRecyclerView xrvUserAttention;
    @BindView(R.id.elUserAttention)
    EmptyLayout elUserAttention;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    /**
     * Set to this at the start of initDatas; the setup methods, intents and toasts use it as their
     * Context, so none of them may run earlier.
     */
    private UserAttentionActivity activity;

    /**
     * Read once in initDatas; a null or empty value means no signed-in user and skips all list
     * setup.
     */
    private String userId;
    /**
     * Backing list for the adapter; it is still null when the adapter is first built and is
     * created by clearAttentions on the first fetch result. List index i is shown at adapter
     * position i + 1.
     */
    private List<SecKillListBean.SeckillFreeItem> attentionList;
    private UserAttentionAdapter attentionAdapter;
    /**
     * Picks which XRecyclerView completion call the fetch callbacks make; onRefresh clears it and
     * onLoadMore sets it.
     */
    private boolean loadingMore = false;
    /**
     * Adapter position of the last tapped row, or -1 when there is none.
     */
    private int selectedPosition = -1;

    @Override
    protected void initViews() {
        tvCommonTitle.setText(getString(R.string.my_attention));
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        this.activity = this;
        userId = SpUserHelper.getSpUserHelper(this).getUserId();

        if (!TextUtils.isEmpty(userId)) {
            setupRecyclerView();
            setupLoadingListener();
            setupAdapter();
            observeSeckillResult();

            // The loading state stays up until _onCompleted or _onError replaces it.
            elUserAttention.showLoading();
            loadAttentions();
        } else {
            // Without a user id the list views stay unconfigured and no RxBus listener is
            // registered.
            startActivity(UserLoginActivity.class);
        }
    }

    /**
     * Listens on the main thread for the notify_seckill_result key; a payload of 1 while a row is
     * selected removes that row.
     */
    private void observeSeckillResult() {
        // 监听秒杀结果通知
        Observable<Object> event = RxBus.getInstance().register("notify_seckill_result");
        RxBus.getInstance().OnEventMainThread(event, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The payload must be a non-null Integer, since unboxing any other object throws.
                int result = (int) o;
                // 结果为 1 时移除当前选中的关注项
                if (result == 1 && selectedPosition >= 0) {
                    removeAttention(selectedPosition);
                    // Reset so that a second event with 1 does not remove whichever row has moved
                    // into the same position.
                    selectedPosition = -1;
                }
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration made in observeSeckillResult under the same key.
        RxBus.getInstance().unregister("notify_seckill_result");
    }

    /**
     * Vertical linear list with dividers; pull-to-refresh and load-more are both enabled, though
     * onLoadMore only ends its indicator.
     */
    private void setupRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserAttention.setLayoutManager(llm);
        xrvUserAttention.addItemDecoration(new RecycleViewDivider(activity,
                LinearLayoutManager.VERTICAL));

        xrvUserAttention.setRefreshProgressStyle(22);
        xrvUserAttention.setLoadingMoreProgressStyle(7);
        xrvUserAttention.setLoadingMoreEnabled(true);
        xrvUserAttention.setPullRefreshEnabled(true);
    }

    /**
     * Builds a new adapter over the current attentionList reference and attaches it, replacing any
     * earlier one. It is called once from initDatas, while the list may still be null, and again
     * after every fetch result.
     */
    private void setupAdapter() {
        attentionAdapter = new UserAttentionAdapter(activity,
                R.layout.item_user_attention, attentionList);
        attentionAdapter.setOnItemClickListener(this);
        xrvUserAttention.setAdapter(attentionAdapter);
    }

    private void setupLoadingListener() {
        xrvUserAttention.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh refetches the whole list, so the callbacks then call refreshComplete.
                loadingMore = false;
                loadAttentions();
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches nothing and stops its indicator at once.
                loadingMore = true;
                // 不提供加载更多
                xrvUserAttention.loadMoreComplete();
            }
        });
    }

    /**
     * Fetches every followed item for userId in one request with no paging, so each result
     * replaces the whole list.
     */
    private void loadAttentions() {
        ApiUtils.followByUser(userId).subscribe(new ApiSubscriber<UserAttentionBean>() {
            @Override
            protected void _onNext(UserAttentionBean entry) {
                handleAttentionResult(entry);
            }

            /**
             * 处理关注列表数据
             */
            protected void handleAttentionResult(UserAttentionBean entry) {
                // A null response or null data leaves an empty list, so _onCompleted then shows
                // the empty state.
                if (entry != null && entry.data != null) {
                    List<SecKillListBean.SeckillFreeItem> attentions = entry.data;
                    // 更新列表项数据
                    clearAttentions();
                    // Example: a response of 4 items leaves 4 entries, shown at adapter positions
                    // 1 to 4.
                    attentionList.addAll(attentions);
                    setupAdapter();
                } else {
                    clearAttentions();
                    setupAdapter();
                }
            }

            @Override
            protected void _onCompleted() {
                // Runs after every successful load, including one that returned no data; _onError
                // stops the indicator on failure.
                if (attentionList == null || attentionList.isEmpty()) {
                    elUserAttention.showEmpty(R.string.no_attention, R.mipmap.ic_no_attention, true);
                } else {
                    elUserAttention.hide();
                }

                if (loadingMore) {
                    xrvUserAttention.loadMoreComplete();
                } else {
                    xrvUserAttention.refreshComplete();
                }
            }

            @Override
            protected void _onError(String message) {
                LogUtils.d(TAG, "_onError" + message);
                if (loadingMore) {
                    xrvUserAttention.loadMoreComplete();
                } else {
                    xrvUserAttention.refreshComplete();
                }
                // Shows the network error state; tapping it shows loading and repeats the same
                // fetch with the current loadingMore value.
                elUserAttention.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                        new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                elUserAttention.showLoading();
                                loadAttentions();
                            }
                        });
            }
        });
    }

    /**
     * Empties attentionList in place and creates it on first use, so the adapter built afterwards
     * always gets a non-null list.
     */
    private void clearAttentions() {
        if (attentionList == null) {
            attentionList = new ArrayList<>();
        }
        attentionList.clear();

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder,
                            int position) {

        // Stored so that a later seckill result event can remove this row.
        selectedPosition = position;
        Intent intent = new Intent(activity, SecKillDetailActivity.class);
        // Adapter position 1 maps to list index 0. The seckill id is sent as a String, and the tab
        // id is the fixed int 100.
        intent.putExtra("seckill_id", String.valueOf(attentionList.get(position - 1).seckillId));
        intent.putExtra("product_item_id", attentionList.get(position - 1).itemNo);
        intent.putExtra("seckill_tab_id"
                , 100);
        // 设置初始的关注数量
        intent.putExtra("attention", attentionList.get(position - 1).followCount);

        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                                   int position) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * 关注
     *
     * @param type 0 取消关注 1 关注
     */
    public void follow(String followId, int type, final int position) {
        // Reads the user id again from SpUserHelper instead of using the field and sends type as a
        // string. Code 200 removes the row at position and shows the success toast; any other
        // response or an error shows the failure toast.
        SpUserHelper userManager = SpUserHelper.getSpUserHelper(this);
        String userId = userManager.getUserId();
        ApiUtils.follow(followId, userId, String.valueOf(type))
                .subscribe(new ApiSubscriber<RespCommon>() {

                    @Override
                    protected void _onNext(RespCommon entry) {
                        handleFollowResult(entry);
                    }

                    /**
                     * 处理关注操作结果
                     */
                    protected void handleFollowResult(RespCommon entry) {
                        // Only code 200 counts as success, and a null response counts as failure.
                        if (entry != null && entry.code == 200) {
                            ToastUtil.showToast(activity,
                                    R.string.cancle_tip_success);
                            removeAttention(position);
                        } else {
                            ToastUtil.showToast(activity,
                                    R.string.cancle_tip_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity,
                                R.string.cancle_tip_failure);
                    }
                });
    }

    /**
     * 删除数据项
     */
    private void removeAttention(int position) {
        // position is an adapter position and the list index is position - 1. It must satisfy 1 <=
        // position <= size, or remove throws. Example: position 3 in a list of 5 removes index 2,
        // leaving 4 items, then refreshes 2 rows starting at position 3.
        attentionAdapter.notifyItemRemoved(position);
        attentionList.remove(position - 1);
        attentionAdapter.notifyItemRangeChanged(position,
                attentionList.size() - position + 1);
        // When the last row goes, the empty state appears without a refetch.
        if (attentionList.size() == 0) {
            elUserAttention.showEmpty(R.string.no_attention, R.mipmap.ic_no_attention, true);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_attentions;
    }
}
