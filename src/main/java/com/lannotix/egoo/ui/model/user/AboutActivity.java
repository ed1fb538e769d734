/*
 * Shows the about screen: initViews sets the title text, initDatas fills in the app's version name
 * from ApkPackageUtils, and the back row closes the activity.
 */
package com.lannotix.egoo.ui.model.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.ApkPackageUtils;

/**
 * 用户--关于
 *
 */

public class AboutActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.tvCommonTitle)
    TextView             tvCommonTitle;
    @BindView(R.id.tvVersionName)
    TextView             tvVersionName;

    @Override
    protected int getLayoutID() {
        // This layout must contain the title, version and back views, because the binding looks
        // each one up by id.
        return R.layout.activity_about;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.about_lannotix));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        tvVersionName.setText(ApkPackageUtils.versionName(this));
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        // 返回
        finish();
    }

}
