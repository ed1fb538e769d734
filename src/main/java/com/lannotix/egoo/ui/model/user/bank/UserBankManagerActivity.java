/*
 * Lists the logged-in user's bank cards in a pull-to-refresh list and lets the user pick one, add
 * one or unbind one. initDatas reads the stored user id and either opens login or sets up the list
 * and calls loadBankList. Each load empties bankList, refills it from the response, builds a fresh
 * adapter over it and then switches the empty layout. Tapping a card returns it to the caller as
 * "extra_data". Adding and long-press unbinding both pass through the payment-password dialog, and
 * a successful delete reloads the list.
 */
package com.lannotix.egoo.ui.model.user.bank;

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
import com.lannotix.egoo.adapter.user.UserBankAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.user.UserBankBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.ui.model.user.pay.DialogPayPwdFragment;
import com.lannotix.egoo.ui.model.user.pay.UserSetPwdActivity;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;
import com.base.view.recyclerview.decoration.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡列表
 * 银行卡操作
 * {@link #deleteBank(String)}
 */
public class UserBankManagerActivity extends AppBaseSlideFragmentActivity implements MultiItemTypeAdapter.OnItemClickListener {

    /**
     * Handled together with REQ_CODE_ADD_BANK in onActivityResult: either result carrying a true
     * "extra_data" flag refreshes the list.
     */
    public static final int REQ_CODE_EDIT_BANK = 101; // 编辑银行卡

    private static final int REQ_CODE_ADD_BANK = 100; // 新增银行卡
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.xrvUserBank)
    XRecyclerView xrvUserBank;

    @BindView(R.id.elUserBank)
    EmptyLayout elUserBank;
    @BindView(R.id.tvAddBank)
    TextView tvAddBank;

    private String userId;

    private UserBankManagerActivity activity;
    private UserBankAdapter adapter;
    /**
     * Chooses whether loadMoreComplete or refreshComplete ends the spinner in _onCompleted;
     * onRefresh sets it false and onLoadMore sets it true.
     */
    private boolean isLoadingMore = false;
    /**
     * Each load clears and refills this same list, which the adapter also wraps, so click
     * positions index into what is on screen.
     */
    private List<UserBankBean.Data> bankList;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_bank_manager;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.bank_manage));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // An empty or missing user id skips all list setup and opens the login screen; bankList
        // then stays null.
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            bankList = new ArrayList<>();

            initSwipeBack();
            initLoadingListener();
            elUserBank.showLoading();
            loadBankList();
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.tvAddBank)
    public void btnTvAddBank(View view) {
        // The stored password only gates the flow by its length. For example, a five-character
        // value falls to the else branch, whose popup confirm opens UserSetPwdActivity instead of
        // the editor.
        String payPwd = SpUserHelper.getSpUserHelper(activity).getPayPwd();
        if (!TextUtils.isEmpty(payPwd) && payPwd.length() >= 6) {
            DialogPayPwdFragment fragment = DialogPayPwdFragment.newInstance();
            fragment.setPayPwdListener(new DialogPayPwdFragment.PayPwdListener() {
                @Override
                public void payPwdInput() {
                    // Runs only after the dialog calls payPwdInput; the editor's result returns
                    // under REQ_CODE_ADD_BANK and is handled in onActivityResult.
                    Intent intent = new Intent(activity, UserBankEditActivity.class);
                    intent.putExtra("extra_user_add_bank", true);
                    startActivityForResult(intent, REQ_CODE_ADD_BANK);
                }
            });
            fragment.show(getFragmentManager(), UserBankManagerActivity.class.getSimpleName());
        } else {
            PopUtils.payPwdSet(activity, getWindow().getDecorView().findViewById(android.R.id.content)
                    , getString(R.string.set_six_pay_pwd), new PopUtils.PopClickListener() {
                        @Override
                        public void confirmClick(String pwd) {
                            startActivity(UserSetPwdActivity.class);
                        }

                        @Override
                        public void cancelClick() {
                        }
                    });
        }
    }

    /**
     * 初始化列表
     */
    private void initSwipeBack() {
        // 创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrvUserBank.setLayoutManager(linearLayoutManager);
        // Separates cards with a 10dp gap in cbg_F2F2F2; dp2px's float result is truncated to
        // whole pixels.
        xrvUserBank.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.VERTICAL,
                (int) SizeHelper.dp2px(activity, 10.0F), ContextCompat.getColor(activity, R.color.cbg_F2F2F2)));
        // 设置刷新样式
        xrvUserBank.setRefreshProgressStyle(22);
        xrvUserBank.setLoadingMoreProgressStyle(7);
        xrvUserBank.setLoadingMoreEnabled(true);
        xrvUserBank.setPullRefreshEnabled(true);
    }

    private void initLoadingListener() {
        xrvUserBank.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoadingMore = false;
                loadBankList();
            }

            @Override
            public void onLoadMore() {
                // Only flags the mode and starts no request. The next load that completes, for
                // example the one after a delete, is then ended with loadMoreComplete.
                isLoadingMore = true;
            }
        });
    }

    private void initAdapter() {
        // Called after every successful load, so the adapter and its click listener are replaced
        // each time while sharing the same bankList.
        adapter = new UserBankAdapter(activity, R.layout.item_user_bank, bankList);
        adapter.setOnItemClickListener(this);
        xrvUserBank.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        Intent intent = new Intent();
        // Position n maps to bankList.get(n - 1), so position 1 returns the first card; the card
        // goes back with RESULT_OK and this screen closes.
        intent.putExtra("extra_data", bankList.get(position - 1));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 输入支付密码和删除银行卡
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Unbinding takes two steps: the payment-password dialog, then a confirm popup. Confirming
        // sends the card's bankId to deleteBank. Position 0 is skipped, and position n deletes
        // bankList.get(n - 1).
        DialogPayPwdFragment fragment = DialogPayPwdFragment.newInstance();
        fragment.setPayPwdListener(new DialogPayPwdFragment.PayPwdListener() {
            @Override
            public void payPwdInput() {
                PopUtils.confirm(activity, getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.unbind_bank), new PopUtils.PopClickListener() {
                            @Override
                            public void confirmClick(String pwd) {
                                if (position > 0) {
                                    deleteBank(bankList.get(position - 1).bankId);
                                }
                            }

                            @Override
                            public void cancelClick() {
                            }
                        });
            }
        });
        fragment.show(getFragmentManager(), UserBankManagerActivity.class.getSimpleName());
        // Returning true reports the long click as consumed.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_ADD_BANK:
            case REQ_CODE_EDIT_BANK:
                // Only a returned intent whose boolean "extra_data" is true triggers a reload. The
                // result code is not checked, and a missing intent or a false flag leaves the list
                // as it is.
                if (data != null && data.getBooleanExtra("extra_data", false)) {
                    xrvUserBank.refresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取银行卡信息
     */
    private void loadBankList() {
        ApiUtils.getBankMessage(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object o) {
                        // The response is cast to UserBankBean; _onCompleted later decides the
                        // view from whatever bankList then holds.
                        handleBankData((UserBankBean) o);
                    }

                    /**
                     * 获取银行卡，更新视图
                     * @param bean
                     */
                    protected void handleBankData(UserBankBean bean) {
                        // Clearing first makes each load replace the cards instead of appending
                        // them. When bean or its data is null, the list stays empty and
                        // _onCompleted shows the empty state.
                        clearBankList();
                        if (bean != null && bean.data != null) {
                            List<UserBankBean.Data> data = bean.data;
                            bankList.addAll(data);
                            initAdapter();
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        // With no cards, the add button is made visible and the empty layout shows
                        // the no-card message; otherwise the empty layout is hidden to reveal the
                        // list.
                        if (bankList == null || bankList.isEmpty()) {
                            // 无银行卡信息
                            tvAddBank.setVisibility(View.VISIBLE);
                            elUserBank.showEmpty(R.string.no_bank, R.mipmap.ic_no_card, true);
                        } else {
                            elUserBank.hide();
                        }

                        if (isLoadingMore) {
                            xrvUserBank.loadMoreComplete();
                        } else {
                            xrvUserBank.refreshComplete();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        xrvUserBank.refreshComplete();
                        elUserBank.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true,
                                new EmptyLayout.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        // Retry shows loading and calls loadBankList directly, not
                                        // through the list's pull-to-refresh.
                                        elUserBank.showLoading();
                                        loadBankList();
                                    }
                                });
                    }
                });
    }

    /**
     * 删除银行卡
     *
     * @param bankId 银行卡 ID
     */
    private void deleteBank(String bankId) {
        ApiUtils.deleteBankMessage(bankId).subscribe(new ApiSubscriber() {

            @Override
            protected void _onNext(Object o) {
                handleDeleteResult((RespCommon) o);
            }

            /**
             * 删除银行卡处理结果
             * @param bean
             */
            protected void handleDeleteResult(RespCommon bean) {
                // Success means a non-null response with code 200, and the list is then reloaded
                // directly, so isLoadingMore keeps its value. Any other code, or null, shows the
                // failure toast and keeps the list.
                if (bean != null && bean.code == 200) {
                    ToastUtil.showToast(activity, R.string.remove_bank_success);
                    loadBankList();
                } else {
                    ToastUtil.showToast(activity, R.string.remove_bank_failure);
                }
            }

            @Override
            protected void _onError(String message) {
                // A failed request shows the no-network message and leaves the list untouched.
                ToastUtil.showToast(activity, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {
            }
        });
    }

    /**
     * Creates bankList if it is still null so callers can always add to it. It then empties the
     * list and tells any existing adapter before new items arrive.
     */
    private void clearBankList() {
        if (bankList == null) {
            bankList = new ArrayList<>();
        }
        bankList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
