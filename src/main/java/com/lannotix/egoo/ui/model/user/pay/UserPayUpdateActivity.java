/*
 * Menu for an existing payment password. The update row opens UserValidatePayActivity, the forgot
 * row opens ValidateBindPhoneActivity, and back just finishes. UserSetPwdActivity opens this
 * screen after a password is saved.
 */
package com.lannotix.egoo.ui.model.user.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;

public class UserPayUpdateActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_pay_update;
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        tvCommonTitle.setText(getString(R.string.six_pay_pwd));
    }

    @OnClick(R.id.rlUpdatePay)
    public void btnRlUpdatePay(View view) {
        startActivity(UserValidatePayActivity.class);
    }

    @OnClick(R.id.rlForgetPay)
    public void btnRlForgetPay(View view) {
        startActivity(ValidateBindPhoneActivity.class);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }


}
