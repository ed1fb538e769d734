/*
 * Binds one cash record per list row, turning its type and state strings into an operation label,
 * a colored status text and a signed amount. The type picks one of two parallel branches,
 * withdrawal or recharge, and inside each the state picks the status string and its color. An
 * unrecognized state keeps the system error text. The date is set on every row, whatever its type.
 */
package com.lannotix.egoo.adapter.user;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.UserExchangeRecordBean;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

public class CashLogAdapter extends CommonAdapter<UserExchangeRecordBean.Data.Record> {

    private static final String TYPE_RECHARGE = "RECHARGE"; // 充值
    private static final String TYPE_WITH_DRAW = "WITH_DRAW"; // 提现

    /**
     * States are matched by calling equals on these constants, so a null or unlisted state reaches
     * the final else branch of its type instead of throwing.
     */
    private static final String STATE_INIT = "INIT"; // 初始化
    private static final String STATE_FAILURE = "FAILURE"; // 充值失败, 提现失败
    private static final String STATE_PROCESS = "PROCESS"; // 充值中/提现中
    private static final String STATE_FINISH = "FINISH"; // 完成
    private static final String STATE_SUCCESS = "SUCCESS"; // 充值成功/提现成功

    private Activity activity;

    /**
     * The base adapter gets the application context, while the Activity itself is kept for the
     * getString and ContextCompat.getColor calls made in convert.
     */
    public CashLogAdapter(Activity activity, int layoutId, List<UserExchangeRecordBean.Data.Record> data) {
        super(activity.getApplicationContext(), layoutId, data);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, UserExchangeRecordBean.Data.Record item, int position) {
        // status [整个记录的状态：RECHARGE充值; WITH_DRAW提现;]
        // state [INIT; FAILURE; PROCESS; FINISH; SUCCESS]
        String status = item.status;
        String state = item.state;
        // Default status text; it is replaced only when the state matches one of the five
        // constants, so an unknown state shows the system error string.
        int logStatusId = R.string.system_error;

        // Comparing on the constant lets a null status skip both branches without throwing; a
        // record whose status is neither type gets only its date set, and its other views are left
        // as the holder last had them.
        if (TYPE_WITH_DRAW.equals(status)) {
            viewHolder.setText(R.id.tvLogOpt, activity.getString(R.string.cash));
            TextView tvLogStatus = (TextView) viewHolder.getView(R.id.tvLogStatus);
            if (STATE_SUCCESS.equals(state)) {
                // all success
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
                logStatusId = R.string.cash_success;
            } else if (STATE_FAILURE.equals(state)) {
                // all fail
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
                logStatusId = R.string.cash_failure;
            } else if (STATE_PROCESS.equals(state)) {
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
                logStatusId = R.string.cash_processing;
            } else if (STATE_FINISH.equals(state)) {
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
                logStatusId = R.string.cash_success;
            } else if (STATE_INIT.equals(state)) {
                // init and processing
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
                logStatusId = R.string.cash_processing;
            } else {
                // unknown state keeps the system error text
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            }
            // Worked case: status WITH_DRAW with state INIT leaves logStatusId at cash_processing,
            // so the row shows that string in red.
            viewHolder.setText(R.id.tvLogStatus, activity.getString(logStatusId));
            TextView tvLogNum = (TextView) viewHolder.getView(R.id.tvLogNum);
            tvLogNum.setTextColor(ContextCompat.getColor(activity, R.color.c_333333));
            // Withdrawals get a minus prefix in dark c_333333 text; money is appended as it is, so
            // a money of 50 shows as "- 50".
            tvLogNum.setText("- " + item.money);
        } else if (TYPE_RECHARGE.equals(status)) {
            viewHolder.setText(R.id.tvLogOpt, activity.getString(R.string.purchase));
            TextView tvLogStatus = (TextView) viewHolder.getView(R.id.tvLogStatus);
            if (STATE_SUCCESS.equals(state)) {
                // all success
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
                logStatusId = R.string.purchase_success;
            } else if (STATE_FAILURE.equals(state)) {
                // all fail
                logStatusId = R.string.purchase_failure;
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
            } else if (STATE_PROCESS.equals(state)) {
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
                logStatusId = R.string.purchase_processing;
            } else if (STATE_FINISH.equals(state)) {
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
                // Same mapping as the withdrawal branch, only with the purchase strings: SUCCESS
                // and FINISH read as success, INIT and PROCESS as processing.
                logStatusId = R.string.purchase_success;
            } else if (STATE_INIT.equals(state)) {
                // init and processing
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
                logStatusId = R.string.purchase_processing;
            } else {
                // unknown state keeps the system error text
                tvLogStatus.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            }
            viewHolder.setText(R.id.tvLogStatus, activity.getString(logStatusId));
            TextView tvLogNum = (TextView) viewHolder.getView(R.id.tvLogNum);
            // Recharges use a plus prefix and the red c_F42121 color, the opposite sign and color
            // of the withdrawal amount.
            tvLogNum.setTextColor(ContextCompat.getColor(activity, R.color.c_F42121));
            tvLogNum.setText("+ " + item.money);
        }

        // The date runs outside both branches, so it is written even when the status matched
        // neither type.
        viewHolder.setText(R.id.tvLogDate, item.time);
    }
}
