/*
 * A help menu screen: four rows each open QuestionWebViewActivity with a different string
 * resource, and the back row closes the screen.
 */
package com.lannotix.egoo.ui.model.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;

public class CommonQuestionActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.common_question));
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @OnClick(R.id.rlObtainCoupon)
    public void btnRlObtainCoupon(View view) {
        openQuestionPage(getString(R.string.why_obtain_coupon));
    }

    @OnClick(R.id.rlSaleCoupon)
    public void btnRlSaleCoupon(View view) {
        openQuestionPage(getString(R.string.why_sale_coupon));
    }

    @OnClick(R.id.rlObtainScorePower)
    public void btnRlObtainScorePower(View view) {
        openQuestionPage(getString(R.string.why_obtain_score_power));
    }

    @OnClick(R.id.rlUseScorePower)
    public void btnRlUseScorePower(View view) {
        openQuestionPage(getString(R.string.why_use_score_power));
    }

    /**
     * Puts the given string in a bundle under the key extra_data and opens QuestionWebViewActivity
     * with it; the four question rows differ only in which string resource they pass here.
     */
    private void openQuestionPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_data", url);
        startActivity(QuestionWebViewActivity.class, bundle);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_common_question;
    }

}
