package com.lannotix.egoo.ui.model.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.DeviceUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.base.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;

public class ServiceWebViewActivity extends AppBaseSlideFragmentActivity {
    private static final String logTag = ServiceWebViewActivity.class.getSimpleName();
    private static final String shareImageName = "hangou_share_1.jpg";
    private static final int imageQuality = 100;// 分享图标保存的质量参数

    @BindView(R.id.wvActivities)
    WebView wvActivities;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.rlCommonRight)
    RelativeLayout rlCommonRight;
    @BindView(R.id.tvCommonRight)
    TextView tvCommonRight;

    /**
     * Set in initViews and used as the Context by initDatas, the permission callbacks and the
     * WebViewClient.
     */
    private ServiceWebViewActivity activity;

    /**
     * title and detail are set only for the three known themes; for any other theme both stay null
     * and are shared that way.
     */
    private String title; // 分享标题
    private String detail; // 分享内容
    /**
     * Passed to the share; null when prepareShareImage threw.
     */
    private String sharePath;// 分享图标绝对路径
    /**
     * Null until a granted permission result arrives, so URLs built earlier carry sign=null.
     */
    private String imei; // 手机设备重要参数
    private RxPermissions rxPermissions;
    private PopupWindow warnPopup;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_activities;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        if (wvActivities.canGoBack()) {
            wvActivities.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
        if (!TextUtils.isEmpty(userId)) {
            rxPermissions = new RxPermissions(activity);
            requestPhonePermission();
            Intent intent = getIntent();
            if (intent != null) {
                // Unlike the flash-sale screen, the icon is written only once the user id and
                // Intent are present.
                prepareShareImage();
                String url = "";
                WebSettings settings = wvActivities.getSettings();
                settings.setJavaScriptEnabled(true);//设置支持JavaScript脚本
                String type;
                // Deep link: the type comes from themeCtrl and sign is always appended. Otherwise
                // extra_data is the type, and sign is appended only when the LinkedMe extra is
                // present. imei is still null unless a permission result has already arrived; a page
                // loaded with sign=null is reloaded once it is granted.
                if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                    Uri uri = intent.getData();
                    type = uri.getQueryParameter("themeCtrl");
                    url = "https://h5.shop.example/voteH5/index.html" + "?type=index" + "&themeCtrl=" + type + "&userId=" + userId
                            + "&sign=" + imei;
                    loadPage(url);
                } else {
                    type = intent.getStringExtra("extra_data");
                    // With the LinkedMe extra and theme loving:
                    // "...?type=index&themeCtrl=loving&userId=7&sign=null". Without it the URL has
                    // no sign parameter at all, so handlePermissionResult never adds one later.
                    url = intent.hasExtra("LinkedMe") ? "https://h5.shop.example/voteH5/index.html" + "?type=index" + "&themeCtrl=" + type + "&userId="
                            + userId + "&sign=" + imei : "https://h5.shop.example/voteH5/index.html" + "?type=index" + "&themeCtrl=" + type + "&userId=" + userId;
                    loadPage(url);
                }
                // faceScore, loving and server each pick a title and share text; any other type
                // leaves title null, and setText(null) shows an empty title.
                if ("faceScore".equals(type)) {
                    title = getString(R.string.beautiful_master);
                    detail = getString(R.string.beautiful_master_detail);
                } else if ("loving".equals(type)) {
                    title = getString(R.string.love_master);
                    detail = getString(R.string.love_master_detail);
                } else if ("server".equals(type)) {
                    title = getString(R.string.service_master);
                    detail = getString(R.string.service_master_detail);
                }
                tvCommonTitle.setText(title);
            }
        } else {
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    private void loadPage(String url) {
        showLoadingDialog(false, false);
        wvActivities.loadUrl(url);
        wvActivities.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("js") && uri.getAuthority().equals("webview")) {
                    String shareId = uri.getQueryParameter("userId");
                    String type = uri.getQueryParameter("themeCtrl");
                    shareVote(title, detail, shareId, type);
                    return true;
                }
                // Returning false lets the WebView load every other link itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading dialog opened in loadPage closes after every finished page.
                dismissLoadingDialog();
            }
        });
    }

    private void shareVote(String title, String detail, String shareId, String type) {
        // Passes title, detail, the local icon path and an empty string, then a fixed link to the
        // vote page with type=self and themeCtrl=otherHelp, followed by the sharer id and theme
        // from the page link.
        ShareSDKUtils.linkedMeShareVote(activity, title, detail, sharePath, "",
                "https://h5.shop.example/voteH5/index.html" + "?type=self&themeCtrl=otherHelp", shareId, type);
    }

    /**
     * 保存分享图标用于分享
     */
    private void prepareShareImage() {
        // External storage root when it is mounted and exists, otherwise the app's private files
        // directory; any Throwable leaves sharePath null.
        try {
            String storageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(storageState) && Environment.getExternalStorageDirectory().exists()) {
                sharePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + shareImageName;
            } else {
                sharePath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + shareImageName;
            }
            File imageFile = new File(sharePath);
            // An existing file is reused as is, so the icon is written only once per location.
            if (!imageFile.exists()) {
                imageFile.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_code);
                FileOutputStream out = new FileOutputStream(imageFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, out);
                    out.flush();
                } finally {
                    // The stream is closed even when compress or flush throws.
                    out.close();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            sharePath = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back steps through WebView history and only falls through when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvActivities.canGoBack()) {
                wvActivities.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求系统权限
     */
    private void requestPhonePermission() {
        // Each call starts a new request; the single Boolean it emits goes to
        // handlePermissionResult, and errors are ignored.
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handlePermissionResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 处理权限请求结果
     */
    public void handlePermissionResult(Boolean granted) {
        // The Boolean is unboxed here. On a grant, the open popup closes, imei is read, and a page
        // loaded with sign=null is reloaded with the real value.
        if (granted) {
            // 权限允许后 保证多次申请时 能直接获取
            if (warnPopup != null && warnPopup.isShowing()) {
                warnPopup.dismiss();
            }
            imei = DeviceUtils.getIMEI(activity);
            String pageUrl = wvActivities.getUrl();
            // E.g. "...&userId=7&sign=null" becomes "...&userId=7&sign=<imei>"; URLs built without
            // a sign stay unchanged.
            if (pageUrl != null && pageUrl.contains("&sign=null") && !TextUtils.isEmpty(imei)) {
                wvActivities.loadUrl(pageUrl.replace("&sign=null", "&sign=" + imei));
            }
        } else {
            // Anchored on the content view and kept in warnPopup so that a later grant can close
            // it; cancel does nothing.
            warnPopup = PopUtils.warnPermission(activity, getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.tip), getString(R.string.tip_permission_vote1),
                    new PopUtils.PopClickListener() {
                        @Override
                        public void cancelClick() {
                            ;
                        }

                        @Override
                        public void confirmClick(String content) {
                            if (warnPopup != null && warnPopup.isShowing()) {
                                warnPopup.dismiss();
                            }
                            // An IMEI already read by an earlier grant gets a toast; otherwise the
                            // permission is requested again.
                            if (!TextUtils.isEmpty(imei)) {
                                ToastUtil.showToast(activity, R.string.tip_permission_vote2);
                            } else {
                                // 重新申请权限
                                requestPhonePermission();
                            }
                        }
                    });
        }
    }
}
