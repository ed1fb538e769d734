/*
 * Lists the logged-in user's shipping addresses and returns the tapped one to the caller.
 * initDatas opens login when no user id is stored; otherwise it sets up the list and calls
 * loadConsigneeList. Each load replaces consigneeList with the response, builds a new adapter and
 * switches the empty layout. onRestart repeats initDatas once a user id appears after login. The
 * add button opens OrderConsigneeEditActivity, and a returned true "extra_data" flag for an add or
 * edit request refreshes the list.
 */
package com.lannotix.egoo.ui.model.user.consignee;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.user.OrderConsigneeAdapter;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SizeHelper;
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
 * 收货地址列表
 */
public class OrderConsigneeAddActivity extends AppBaseSlideFragmentActivity
        implements MultiItemTypeAdapter.OnItemClickListener {

    public static final int REQ_CODE_ADD_CONSIGNEE = 200;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle; // 标题

    @BindView(R.id.xrvUserAddress)
    XRecyclerView xrvUserAddress; // 主体view

    @BindView(R.id.elUserAddress)
    EmptyLayout elUserAddress;
    private String userId;

    /**
     * Shared by the adapter and onItemClick; each load clears and refills it, and each initDatas
     * run replaces it with a new list.
     */
    private List<UserConsigneeBean.Data> consigneeList;

    private OrderConsigneeAdapter adapter;
    /**
     * Picks which completion call ends the spinner in both _onCompleted and _onError.
     */
    private boolean isLoadingMore = false;

    /**
     * 编辑收货人信息
     */
    public static final int REQ_CODE_EDIT_CONSIGNEE = 201;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_consignee_manager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.address_manage));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Created before the user id check, so consigneeList is non-null even on the login path.
        consigneeList = new ArrayList<>();

        userId = SpUserHelper.getSpUserHelper(this).getUserId();

        // Without a stored user id nothing is loaded and the login screen opens. This activity
        // stays open behind it and loads once it shows again with a user id.
        if (!TextUtils.isEmpty(userId)) {
            initSwipeBack();
            initLoadingListener();
            elUserAddress.showLoading();
            loadConsigneeList();
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the first initDatas found no user id and one is now stored. Because that
        // earlier call skipped list setup, this call performs it for the first time. Once userId
        // is set, later restarts do not reload.
        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(SpUserHelper.getSpUserHelper(this).getUserId())) {
            initDatas();
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.tvAddAddress)
    public void btnTvAddAddress(View view) {
        Intent intent = new Intent(this, OrderConsigneeEditActivity.class);
        intent.putExtra("extra_user_add_consignee", true);
        // The editor's result comes back under REQ_CODE_ADD_CONSIGNEE and is handled in
        // onActivityResult.
        startActivityForResult(intent, REQ_CODE_ADD_CONSIGNEE);
    }

    /**
     * 初始化列表
     */
    private void initSwipeBack() {
        // 创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserAddress.setLayoutManager(linearLayoutManager);
        // A 1dp line in c_B0B0B0 separates addresses; dp2px's float result is truncated to whole
        // pixels.
        xrvUserAddress.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                (int) SizeHelper.dp2px(this, 1.0F), ContextCompat.getColor(this, R.color.c_B0B0B0)));
        // 设置刷新样式
        xrvUserAddress.setRefreshProgressStyle(22);
        xrvUserAddress.setLoadingMoreProgressStyle(7);
        xrvUserAddress.setLoadingMoreEnabled(true);
        xrvUserAddress.setPullRefreshEnabled(true);
    }

    /**
     * 初始化刷新监听
     */
    private void initLoadingListener() {
        xrvUserAddress.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting the flag makes this load end with refreshComplete.
                isLoadingMore = false;
                loadConsigneeList();
            }

            @Override
            public void onLoadMore() {
                // Ends the load-more indicator at once and only flags the mode; no request is
                // made, and the flag stays true until the next pull-to-refresh.
                xrvUserAddress.loadMoreComplete();
                isLoadingMore = true;
            }
        });
    }

    private void initAdapter() {
        adapter = new OrderConsigneeAdapter(this, R.layout.item_consignee_address, consigneeList);
        adapter.setOnItemClickListener(this);
        xrvUserAddress.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent();
        // Position n maps to consigneeList.get(n - 1); the address is returned with RESULT_OK and
        // the screen closes.
        intent.putExtra("extra_data", consigneeList.get(position - 1));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long clicks unhandled.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_ADD_CONSIGNEE:
            case REQ_CODE_EDIT_CONSIGNEE:
                // A reload needs a returned intent with a true boolean "extra_data"; the result
                // code is not checked.
                if (data != null && data.getBooleanExtra("extra_data", false)) {
                    xrvUserAddress.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取收货地址列表
     */
    private void loadConsigneeList() {
        ApiUtils.obtainConsignees(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        handleConsigneeData((UserConsigneeBean) o);
                    }

                    /**
                     * 获取地址数据，更新视图
                     * @param bean
                     */
                    protected void handleConsigneeData(UserConsigneeBean bean) {
                        // With data, the list is emptied and refilled, and a new adapter is set
                        // over it. Without data, the list is emptied and the current adapter, if
                        // any, is told, leaving _onCompleted to show the empty state.
                        if (bean != null && bean.data != null) {
                            List<UserConsigneeBean.Data> data = bean.data;
                            clearConsigneeList();
                            consigneeList.addAll(data);
                            initAdapter();
                        } else {
                            clearConsigneeList();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // An empty or missing list shows the no-address empty view; otherwise the
                        // empty layout is hidden to reveal the list.
                        if (consigneeList == null || consigneeList.isEmpty()) {
                            // 无地址信息
                            elUserAddress.showEmpty(R.string.no_address, R.mipmap.ic_no_address, true);
                        } else {
                            elUserAddress.hide();
                        }

                        if (isLoadingMore) {
                            xrvUserAddress.loadMoreComplete();
                        } else {
                            xrvUserAddress.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Ends whichever indicator is running before showing the error view, whose
                        // retry shows loading and calls loadConsigneeList directly.
                        if (isLoadingMore) {
                            xrvUserAddress.loadMoreComplete();
                        } else {
                            xrvUserAddress.refreshComplete();
                        }
                        elUserAddress.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        elUserAddress.showLoading();
                                        loadConsigneeList();
                                    }
                                });
                    }
                });
    }


    /**
     * Only empties the list, creating it if null. It does not notify the adapter, so callers that
     * keep the current adapter must do that themselves.
     */
    private void clearConsigneeList() {
        if (consigneeList == null) {
            consigneeList = new ArrayList<>();
        }
        consigneeList.clear();
    }
}
