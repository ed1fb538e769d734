/*
 * Shows the signed-in user's delivery addresses in a pull-to-refresh list and opens the edit
 * screen to add or change one. initDatas sends users without a stored id to login; otherwise it
 * sets up the list, shows the loading state and fetches the addresses. Each fetch replaces the
 * whole list and builds a new adapter, and the completion callback picks the empty view or the
 * list. When the edit screen returns a true "extra_data" flag for an add or edit request, the
 * list's refresh is started, which goes through the same refresh listener that fetches.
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
import com.lannotix.egoo.adapter.user.UserConsigneeAdapter;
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
 * description：我的收货地址页面
 */
public class UserConsigneeManagerActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Request codes for the edit screen; both are handled the same way when it returns.
     */
    private static final int REQUEST_ADD = 100;
    private static final int REQUEST_EDIT = 101;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.xrvUserAddress)
    XRecyclerView xrvUserAddress;
    @BindView(R.id.elUserAddress)
    EmptyLayout elUserAddress;

    private UserConsigneeAdapter consigneeAdapter;
    private List<UserConsigneeBean.Data> consigneeList;
    /**
     * Tells the completion callback which indicator to stop; onRefresh sets it to false and
     * onLoadMore sets it to true.
     */
    private boolean isLoadingMore = false;
    private String userId;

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

        consigneeList = new ArrayList<>();

        SpUserHelper userHelper = SpUserHelper.getSpUserHelper(this);
        userId = userHelper.getUserId();
        // With no user id, the list is not set up and no request is sent.
        if (TextUtils.isEmpty(userId)) {
            startActivity(UserLoginActivity.class);
        } else {
            initRecyclerView();
            setupLoadingListener();
            elUserAddress.showLoading();
            loadConsignees();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD:
            case REQUEST_EDIT:
                // Only a result carrying "extra_data" set to true starts a refresh; resultCode is
                // not checked, and leaving with the back button sets no result data.
                if (null != data && data.getBooleanExtra("extra_data", false)) {
                    xrvUserAddress.refresh();
                }
                break;
        }
    }

    private void loadConsignees() {
        ApiUtils.obtainConsignees(userId)
                .subscribe(new ApiSubscriber() {

                    @Override
                    protected void _onNext(Object o) {
                        onConsigneesLoaded((UserConsigneeBean) o);
                    }

                    @Override
                    protected void _onError(String message) {
                        // On failure the refresh indicator is stopped, and an error view offers a
                        // retry that shows loading and fetches again.
                        xrvUserAddress.refreshComplete();
                        elUserAddress.showError(R.string.no_wifi, R.mipmap.ic_no_wifi,
                                true, new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        elUserAddress.showLoading();
                                        loadConsignees();
                                    }
                                });
                    }

                    @Override
                    protected void _onCompleted() {
                        // Chooses between the empty view and the list from the current contents,
                        // then stops whichever indicator the last action started.
                        if (null != consigneeList && !consigneeList.isEmpty()) {
                            elUserAddress.hide();
                        } else {
                            elUserAddress.showEmpty(R.string.no_address, R.mipmap.ic_no_address, true);
                        }
                        if (isLoadingMore) {
                            xrvUserAddress.loadMoreComplete();
                        } else {
                            xrvUserAddress.refreshComplete();
                        }
                    }
                });
    }

    /**
     * Replaces the whole list and builds a new adapter on every successful load. A null body
     * clears the list and rebinds the adapter.
     */
    protected void onConsigneesLoaded(UserConsigneeBean bean) {
        if (null != bean && null != bean.data) {
            List<UserConsigneeBean.Data> data = bean.data;
            // The list is cleared before addAll, so repeated refreshes never stack up duplicate
            // entries.
            clearConsignees();
            consigneeList.addAll(data);
            setupAdapter();
        } else {
            clearConsignees();
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // A new adapter is built on every call, so the click listener must be attached again each
        // time.
        consigneeAdapter = new UserConsigneeAdapter(this, R.layout.item_consignee_address, consigneeList);
        consigneeAdapter.setOnItemClickListener(this);
        xrvUserAddress.setAdapter(consigneeAdapter);
    }

    /**
     * 清除收货地址数据
     */
    private void clearConsignees() {
        // Recreates the list if it is null, so callers can always add to it afterwards.
        if (null == consigneeList) {
            consigneeList = new ArrayList<>();
        }
        consigneeList.clear();
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.tvAddAddress)
    public void btnTvAddAddress(View view) {
        Intent intent = new Intent(this, UserConsigneeEditActivity.class);
        // A true value selects add mode on the edit screen.
        intent.putExtra("extra_user_add_consignee", true);
        startActivityForResult(intent, REQUEST_ADD);
    }


    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent(this, UserConsigneeEditActivity.class);
        intent.putExtra("extra_user_add_consignee", false);
        // Uses position minus one as the list index; for example, position 1 gives the first
        // address.
        intent.putExtra("extra_data", consigneeList.get(position - 1));
        startActivityForResult(intent, REQUEST_EDIT);
    }

    private void initRecyclerView() {
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserAddress.setLayoutManager(ll);
        xrvUserAddress.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL
                , (int) SizeHelper.dp2px(this, 1), ContextCompat.getColor(this, R.color.c_B0B0B0)));
        xrvUserAddress.setRefreshProgressStyle(22);//设置下拉刷新Progress的样式
        xrvUserAddress.setLoadingMoreProgressStyle(7);
        xrvUserAddress.setLoadingMoreEnabled(true);//设置是否可加载更多
        xrvUserAddress.setPullRefreshEnabled(true);//设置是否可下拉刷新
    }


    /**
     * Load-more does not fetch anything: it stops its indicator at once and only marks the next
     * completion as a load-more, so every address comes from the refresh fetch.
     */
    private void setupLoadingListener() {
        xrvUserAddress.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadingMore = false;
                loadConsignees();
            }

            @Override
            public void onLoadMore() {
                xrvUserAddress.loadMoreComplete();
                isLoadingMore = true;
            }
        });
    }

    /**
     * Returns false, so long clicks are not consumed.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
