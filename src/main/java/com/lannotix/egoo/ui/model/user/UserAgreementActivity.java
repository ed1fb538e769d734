/*
 * Shows the user agreement page in a WebView, with a loading dialog that the web client hides once
 * a page finishes; the back area closes the screen.
 */
package com.lannotix.egoo.ui.model.user;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends AppBaseSlideFragmentActivity {

  @BindView(R.id.tvCommonTitle)
  TextView tvCommonTitle;
  @BindView(R.id.wvUserAgreement)
  WebView wvUserAgreement;

  @OnClick(R.id.rlCommonTitleBack)
  public void btnRlCommonTitleBack(View v) {
    finish();
  }

  @Override
  protected void initDatas() {
    super.initDatas();
    showLoadingDialog(false, false);
    wvUserAgreement.loadUrl("https://h5.shop.example/rules/userLoginAgre.html");
    wvUserAgreement.setWebViewClient(new WebViewClient() {
      //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Loading the tapped link here and returning true keeps it inside this screen instead of
        // opening another app.
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // This runs after each finished page, not only the first one.
        dismissLoadingDialog();
      }
    });
  }

  @Override
  protected void initViews() {
    super.initViews();
    tvCommonTitle.setText(getString(R.string.user_agreement));
  }

  @Override
  protected int getLayoutID() {
    return R.layout.activity_user_agreement;
  }
}
