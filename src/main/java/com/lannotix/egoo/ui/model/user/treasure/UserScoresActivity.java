/*
 * Shows the user's point balance and today's points in and out, and opens the purchase and cash
 * screens for a result. initViews checks for a stored user ID. If one exists it shows the stored
 * total, requests today's figures and wires the cash-log control; otherwise it opens login. A
 * returned total from either child screen replaces the shown balance. A purchase also posts a
 * score-change event on RxBus.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.TodayPointIOBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.CashLogActivity;
import com.lannotix.egoo.ui.model.user.UserCashActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;

import java.math.BigDecimal;

public class UserScoresActivity extends AppBaseSlideFragmentActivity {

    /**
     * Request codes that let onActivityResult tell the purchase result from the cash result.
     */
    private static final int REQUEST_PURCHASE = 100;
    private static final int REQUEST_CASH = 101;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.rlCommonRight)
    RelativeLayout rlCommonRight;
    @BindView(R.id.tvLostScore)
    TextView tvLostScore;
    @BindView(R.id.tvInPoint)
    TextView tvInPoint;
    @BindView(R.id.tvOutPoint)
    TextView tvOutPoint;

    private UserScoresActivity activity;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_scores;
    }

    /**
     * 布局相关设置
     */
    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
        String userId = SpUserHelper.getSpUserHelper(this).getUserId();
        // With no stored user the screen opens login and leaves its fields as in the layout.
        if (!TextUtils.isEmpty(userId)) {
            tvCommonTitle.setText(getString(R.string.my_score));
            // The cached total from preferences is shown at once; it is replaced when a child
            // screen returns a new total.
            String totalScore = SpUserHelper.getSpUserHelper(this).getTotalScore();
            tvLostScore.setText(totalScore);

            loadTodayPoints(userId);
            // Wires the right title-bar control to open the cash log.
            initSwipeBack();
        } else {
            startActivity(UserLoginActivity.class);
        }
    }

    private void initSwipeBack() {
        rlCommonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CashLogActivity.class);
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.tvScorePurchase)
    public void btnTvScorePurchase(View view) {
        startActivityForResult(new Intent(activity, PurchaseScoreActivity.class), REQUEST_PURCHASE);
    }

    @OnClick(R.id.tvScoreCash)
    public void btnTvScoreCash(View view) {
        startActivityForResult(new Intent(activity, UserCashActivity.class), REQUEST_CASH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a returned intent with a non-empty "extra_data" string
        // is enough to update the balance.
        switch (requestCode) {
            case REQUEST_PURCHASE:
                if (data != null) {
                    String dataStr = data.getStringExtra("extra_data");
                    if (!TextUtils.isEmpty(dataStr)) {
                        // BigDecimal rewrites the text in plain notation; for example, "1.2E+3" is
                        // shown as "1200". Text that is not a number throws NumberFormatException.
                        BigDecimal decimal = new BigDecimal(dataStr);
                        tvLostScore.setText(decimal.toPlainString());
                        // Only a purchase posts "notify_score_change" with 1 for other
                        // subscribers; the cash branch just updates the label.
                        RxBus.getInstance().post("notify_score_change", 1);
                    }
                }
                break;
            case REQUEST_CASH:
                if (data != null) {
                    String dataStr = data.getStringExtra("extra_data");
                    if (!TextUtils.isEmpty(dataStr)) {
                        BigDecimal decimal = new BigDecimal(dataStr);
                        tvLostScore.setText(decimal.toPlainString());
                    }
                }
                break;
        }
    }

    /**
     * Fills the income and outgoing labels for today; a network error is silent and the labels
     * stay as they were.
     */
    private void loadTodayPoints(String userId) {
        ApiUtils.obtainTodayPointIO(userId)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onCompleted() {}

                    @Override
                    protected void _onNext(Object o) {
                        handleTodayPoints((TodayPointIOBean) o);
                    }

                    @Override
                    protected void _onError(String msg) {}

                    protected void handleTodayPoints(TodayPointIOBean bean) {
                        // Any reply without code 200 and data is ignored and leaves the labels
                        // unchanged.
                        if (bean == null || bean.code != 200 || bean.data == null) {
                            return;
                        }
                        tvInPoint.setText(bean.data.pointsIncomeToday);
                        tvOutPoint.setText(bean.data.pointsOutTodayToday);
                    }
                });
    }
}
