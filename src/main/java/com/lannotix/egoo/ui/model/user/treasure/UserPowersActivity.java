/*
 * Shows the powers screen with its title taken from R.string.power and closes when the title bar's
 * back control is tapped.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;

public class UserPowersActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_powers;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.power));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
    }
}
