/*
 * Shows the payment-settings screen and titles the page. The pay-password row goes to first-time
 * setup or to the update menu, depending on the pay password value SpUserHelper holds for the
 * user.
 */
package com.lannotix.egoo.ui.model.user.pay;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.SpUserHelper;

public class UserPayMainActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    private UserPayMainActivity activity;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_pay_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        tvCommonTitle.setText(getString(R.string.pay_set));
    }

    @OnClick(R.id.rlPayPwd)
    public void btnRlPayPwd(View view) {
        String payPwd = SpUserHelper.getSpUserHelper(activity).getPayPwd();
        // An empty stored value, or one of six characters or fewer, opens UserSetPwdActivity; a
        // longer value opens UserPayUpdateActivity. For example, an empty string leads to setup.
        if (TextUtils.isEmpty(payPwd) || payPwd.length() <= 6) {
            startActivity(UserSetPwdActivity.class);
        } else {
            startActivity(UserPayUpdateActivity.class);
        }
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }
}
