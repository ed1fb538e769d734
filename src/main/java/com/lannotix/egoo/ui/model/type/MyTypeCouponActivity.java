/*
 * Lists the signed-in user's category vouchers in an expandable list, and a tap on a child opens
 * the main screen on the discovery tab for that group's category. initDatas requires a stored user
 * id and sends anyone without one to login. Otherwise loadDiscounts fetches the groups,
 * initExpandableList builds the adapter, and the EmptyLayout moves between loading, empty, error
 * and hidden. voucherGroups is shared by the adapter and the child-click handler, so group
 * positions index into it.
 */
package com.lannotix.egoo.ui.model.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.type.MyTypeCouponAdapter;
import com.lannotix.egoo.bean.type.MyAllCatDiscountBean;
import com.lannotix.egoo.listener.OnChildExpandedListener;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.main.TabDiscoveryFragment;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 我的类型券
 */

public class MyTypeCouponActivity extends AppBaseSlideFragmentActivity {
    private static final String TAG = "MyTypeCouponActivity";

    /**
     * Holds this activity so code running inside the anonymous subscriber can pass the activity,
     * not the subscriber, as a context.
     */
    private MyTypeCouponActivity activity;
    private String userId;
    private MyTypeCouponAdapter adapter;
    /**
     * Replaced by the response list on each successful load. A null or empty list makes
     * _onCompleted show the empty state.
     */
    private List<MyAllCatDiscountBean.Data.VoucherGroupList> voucherGroups;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.elMyTypeCoupon)
    EmptyLayout elMyTypeCoupon;
    @BindView(R.id.expandableList)
    ExpandableListView expandableList;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_type_coupon;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        tvCommonTitle.setText(getString(R.string.my_type_coupon));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // A non-empty id counts as signed in. An empty or null id opens login and closes this
        // screen before any request is made.
        if (!TextUtils.isEmpty(userId)) {
            elMyTypeCoupon.showLoading();
            loadDiscounts();
            initGroupClickListener();
        } else {
            // 未登录状态返回
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    private void initGroupClickListener() {
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LogUtils.d(TAG, "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);
                // Read before the list toggles the group, because returning false lets
                // ExpandableListView run its default expand or collapse after this callback. The
                // adapter therefore receives the state from before the click.
                boolean groupExpanded = parent.isGroupExpanded(groupPosition);
                adapter.setIndicatorState(groupPosition, groupExpanded);
                return false;
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    private void initExpandableList() {
        adapter = new MyTypeCouponAdapter(activity, voucherGroups);
        expandableList.setAdapter(adapter);
        // Null removes the built-in group indicator.
        expandableList.setGroupIndicator(null);
        adapter.setOnChildExpandedListener(new OnChildExpandedListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                // CURRENT_CAT_ID is a static field, set before MainActivity starts with extra_data
                // "DISCOVERY", so the chosen group's catId is already in place when that screen
                // opens.
                TabDiscoveryFragment.CURRENT_CAT_ID = voucherGroups.get(groupPosition).catId;
                Bundle bundle = new Bundle();
                bundle.putString("extra_data", "DISCOVERY");
                startActivity(MainActivity.class, bundle);
            }
        });
    }

    /**
     * 加载类型券
     */
    private void loadDiscounts() {
        // Runs on first load and again from the error view's retry. Each success replaces
        // voucherGroups and builds a new adapter.
        ApiUtils.obtainAllCatDiscount(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object result) {
                        MyAllCatDiscountBean myAllCatDiscountBean = (MyAllCatDiscountBean) result;
                        handleDiscounts(myAllCatDiscountBean);
                    }

                    protected void handleDiscounts(MyAllCatDiscountBean myAllCatDiscountBean) {
                        // Only a response with non-null data replaces the groups. Otherwise the
                        // earlier list stays, and _onCompleted judges what remains.
                        if (myAllCatDiscountBean != null && myAllCatDiscountBean.data != null) {
                            clearVoucherGroups();
                            voucherGroups = myAllCatDiscountBean.data.voucherGroupList;
                            initExpandableList();
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        if (voucherGroups == null || voucherGroups.isEmpty()) {
                            elMyTypeCoupon.showEmpty(R.string.no_discount, R.mipmap.ic_no_coupon, true);
                        } else {
                            elMyTypeCoupon.hide();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Retry shows loading again and repeats the same request.
                        elMyTypeCoupon.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                elMyTypeCoupon.showLoading();
                                loadDiscounts();
                            }
                        });
                    }
                });
    }

    /**
     * Empties the current list, then points the field at a new ArrayList. The caller overwrites
     * the field straight away with the response list.
     */
    private void clearVoucherGroups() {
        if (voucherGroups != null) {
            voucherGroups.clear();
        }
        voucherGroups = (new ArrayList<>());
    }
}
