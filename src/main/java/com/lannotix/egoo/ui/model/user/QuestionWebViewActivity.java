/*
 * Shows one of two web pages, chosen by the title passed in the launching intent, and keeps
 * in-page navigation inside its WebView. initDatas reads the title, sets it as the screen title
 * and hands it to loadPageUrl. loadPageUrl picks the address, shows a loading dialog and installs
 * a client that hides the dialog when a page finishes. Both the title-bar back button and the
 * hardware back key step back through the WebView history before closing the screen.
 */
package com.lannotix.egoo.ui.model.user;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;

/**
 * 常见问题 或者 新手指南
 */
public class QuestionWebViewActivity extends AppBaseSlideFragmentActivity {

    @BindView(R.id.wvQuestion)
    WebView wvQuestion;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        if (wvQuestion.canGoBack()) {
            wvQuestion.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Without an intent or with an empty title, nothing is loaded and the title view keeps its
        // layout text.
        if (getIntent() == null) {
            return;
        }
        String title = getIntent().getStringExtra("extra_data");
        if (TextUtils.isEmpty(title)) {
            return;
        }
        tvCommonTitle.setText(title);
        loadPageUrl(title);
    }

    /**
     * 加载URL
     *
     * @param title
     */
    private void loadPageUrl(String title) {
        showLoadingDialog(false, false);
        String url = "";
        // The title must equal one of these string resources exactly; if it matches neither, url
        // stays empty.
        if (title.equals(getString(R.string.common_question))) {
            url = "https://h5.shop.example/comprobH5/";
        } else if (title.equals(getString(R.string.app_guide))) {
            url = "https://h5.shop.example/rules/guide_new.html";
        }
        wvQuestion.getSettings().setJavaScriptEnabled(true);
        wvQuestion.loadUrl(url);
        wvQuestion.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loading the link in the same view keeps navigation inside
                // this screen instead of handing it to another app.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press with WebView history is consumed here; every other key goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wvQuestion.canGoBack()) {
            wvQuestion.goBack();  //goBack() 表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_question_webview;
    }
}
