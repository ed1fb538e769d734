package com.lannotix.egoo.ui.model.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.order.UserOrdersActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.ApkPackageUtils;
import com.lannotix.egoo.utils.DeviceUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.sharesdk.ShareSDKUtils;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class BigSecKillWebViewActivity extends AppBaseSlideFragmentActivity {

    /**
     * Tag for the LogUtils debug lines in loadPage and onResume.
     */
    private static final String logTag = BigSecKillWebViewActivity.class.getSimpleName();
    /**
     * File name of the share icon written by prepareShareImage; ServiceWebViewActivity uses the
     * same name, so both resolve to the same path when storage is in the same state.
     */
    private static final String shareImageName = "hangou_share_1.jpg";
    /**
     * Bitmap.compress takes quality on a 0 to 100 scale, so 100 is the top value.
     */
    private static final int imageQuality = 100;// 分享图标保存的质量参数

    @BindView(R.id.wvBigSecKill)
    WebView wvBigSecKill;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.rlCommonRight)
    RelativeLayout rlCommonRight;
    @BindView(R.id.tvCommonRight)
    TextView tvCommonRight;
    @BindView(R.id.llBigSecKillContains)
    LinearLayout llBigSecKillContains;

    /**
     * Set in initViews and used as the Context by initDatas, the permission callbacks and the
     * WebViewClient, so initViews must run before any of them.
     */
    private BigSecKillWebViewActivity activity;
    private String userId;
    /**
     * Stays null until a granted permission result reads it; string concatenation then writes the
     * text "null" into the sign parameter.
     */
    private String imei; // 手机设备重要参数
    private RxPermissions rxPermissions;

    private String title;
    /**
     * Set by prepareShareImage, or null when writing the icon threw.
     */
    private String sharePath;// 分享图标绝对路径
    /**
     * Read only from the "product_image" extra in the plain-extras branch; on every other path it
     * is still null when shareSecKill passes it on.
     */
    private String productImage; // 商品图片地址

    /**
     * Popup from the latest denial; kept so that a later grant or a confirm click can dismiss it.
     */
    private PopupWindow warnPopup;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_big_sec_kill;
    }

    @Override
    protected void initViews() {
        super.initViews();
        activity = this;
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        // Title-bar back walks the WebView history first and closes the screen only when there is
        // no page to go back to.
        if (wvBigSecKill.canGoBack()) {
            wvBigSecKill.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        userId = SpUserHelper.getSpUserHelper(activity).getUserId();

        WebSettings settings = wvBigSecKill.getSettings();
        // The page is fetched from the network on every load instead of from the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);//设置支持JavaScript脚本
        // Runs before the user-id check, so the icon file is written even when the user is sent to
        // login.
        prepareShareImage();

        if (!TextUtils.isEmpty(userId)) {
            rxPermissions = new RxPermissions(activity);
            // The request is asynchronous, and imei is filled in only by its callback. The URLs
            // built below carry whatever imei holds at this moment; a page loaded with sign=null is
            // reloaded with the IMEI once the permission is granted.
            requestPhonePermission();

            Intent intent = getIntent();
            if (intent != null) {
                // For example, a brand "brandA" and a model "M1" give "brandA-M1".
                String phoneModel = Build.BRAND + "-" + Build.MODEL;
                String url = null;

                // Deep-link path: the Intent carries a VIEW action and its data URI holds the
                // source and ids as query parameters.
                if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
                    Uri uri = intent.getData();
                    String source = uri.getQueryParameter("source");
                    String itemNo = uri.getQueryParameter("itemNo");
                    String helpCode = uri.getQueryParameter("helpCode");
                    String followCount = uri.getQueryParameter("followCount");
                    String seckillId = uri.getQueryParameter("seckillId");
                    // Only these two source values build a URL. Any other source, or none, leaves
                    // url null and no page is loaded.
                    if (!TextUtils.isEmpty(source)) {
                        if (source.equals("bigHowe_index")) {
                            // Values are concatenated without URL encoding; a missing query
                            // parameter appears as the text "null". helpCode is sent as shareCode.
                            url = "https://h5.shop.example/active/bigHoweGrab/index.html"
                                    + "?userId=" + userId
                                    + "&sign=" + imei
                                    + "&versionNo=" + ApkPackageUtils.versionName(activity)
                                    + "&phoneModel=" + phoneModel
                                    + "&seckillId=" + seckillId
                                    + "&fromWeb=assists_bigHowe"
                                    + "&shareCode=" + helpCode;
                        } else if (source.equals("bigHowe_gameWeb")) {  // 游戏页
                            // The game page gets the same parameters plus itemNo and followCount.
                            url = "https://h5.shop.example/active/hideBombGame/index.html"
                                    + "?userId=" + userId
                                    + "&sign=" + imei
                                    + "&versionNo=" + ApkPackageUtils.versionName(activity)
                                    + "&phoneModel=" + phoneModel
                                    + "&seckillId=" + seckillId
                                    + "&itemNo=" + itemNo
                                    + "&followCount=" + followCount
                                    + "&fromWeb=assists_bigHowe"
                                    + "&shareCode=" + helpCode;
                        }
                    }

                    if (url != null) {
                        loadPage(url);
                    }
                    // On the deep-link path the title is always the fixed flash-sale string,
                    // whether or not a page was loaded.
                    tvCommonTitle.setText(getString(R.string.big_sec_kill));
                } else {
                    // On the extras path extra_data is the starting URL; a recognised extra_src
                    // value below replaces it with a built one.
                    url = intent.getStringExtra("extra_data");
                    title = intent.getStringExtra("extra_title");
                    // Same two sources as the deep link, read from extras under other keys:
                    // attention as followCount, seckill_id, product_item_id as itemNo and
                    // extra_code as helpCode. Any other extra_src value keeps the extra_data URL.
                    if (intent.hasExtra("extra_src")) {
                        String dataFrom = intent.getStringExtra("extra_src");
                        String followCount = intent.getStringExtra("attention");
                        String seckillId = intent.getStringExtra("seckill_id");
                        String itemNo = intent.getStringExtra("product_item_id");
                        String helpCode = intent.getStringExtra("extra_code");
                        if (!TextUtils.isEmpty(dataFrom)) {
                            if (dataFrom.equals("bigHowe_index")) {
                                url = "https://h5.shop.example/active/bigHoweGrab/index.html"
                                        + "?userId=" + userId
                                        + "&sign=" + imei
                                        + "&versionNo=" + ApkPackageUtils.versionName(activity)
                                        + "&phoneModel=" + phoneModel
                                        + "&seckillId=" + seckillId
                                        + "&fromWeb=assists_bigHowe"
                                        + "&shareCode=" + helpCode;
                            } else if (dataFrom.equals("bigHowe_gameWeb")) {  // 游戏页
                                url = "https://h5.shop.example/active/hideBombGame/index.html"
                                        + "?userId=" + userId
                                        + "&sign=" + imei
                                        + "&versionNo=" + ApkPackageUtils.versionName(activity)
                                        + "&phoneModel=" + phoneModel
                                        + "&seckillId=" + seckillId
                                        + "&itemNo=" + itemNo
                                        + "&followCount=" + followCount
                                        + "&fromWeb=assists_bigHowe"
                                        + "&shareCode=" + helpCode;
                            }
                        }
                    } else {
                        productImage = intent.getStringExtra("product_image");
                        if (isBigSecKillUrl(url) && isH5HostUrl(url)) {
                            url = url + "&userId=" + userId +
                                    "&sign=" + imei +
                                    "&versionNo=" + ApkPackageUtils.versionName(activity) +
                                    "&phoneModel=" + phoneModel;
                        }
                    }
                    loadPage(url);
                    // extra_title is shown here and is also the description passed to
                    // shareSecKill.
                    tvCommonTitle.setText(title);
                }
            }
        } else {
            // No stored user id: this screen closes after starting login.
            startActivity(UserLoginActivity.class);
            finish();
        }
    }

    /**
     * Reloads the WebView's current URL each time the screen returns to the foreground, so the
     * page reflects changes made elsewhere, e.g. after an order or a share.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String url = wvBigSecKill.getUrl();
        wvBigSecKill.loadUrl(url);
        LogUtils.d(logTag, "======onResume=" + url);
    }

    private void loadPage(String url) {
        // The loading dialog opened here is closed by onPageFinished.
        showLoadingDialog(true, true);
        wvBigSecKill.loadUrl(url);
        // A fresh client replaces the previous one on every loadPage call.
        wvBigSecKill.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d(logTag, "=======shouldOverrideUrlLoading=" + url);
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("webview")) {
                        String itemNo = uri.getQueryParameter("itemNo");
                        String helpCode = uri.getQueryParameter("helpCode");
                        String followCount = uri.getQueryParameter("followCount");
                        String seckillId = uri.getQueryParameter("seckillId");
                        String source = uri.getQueryParameter("source");
                        shareSecKill(seckillId, itemNo, helpCode, followCount, source);
                        return true;
                    } else if (uri.getAuthority().equals("pickorder")) {
                        Intent intent = new Intent(activity, UserOrdersActivity.class);
                        intent.putExtra("extra_data", "WAIT_PAY");
                        startActivity(intent);
                        return true;
                    }
                }
                // Any other link gets the default handling, so the WebView loads it itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including later navigations.
                dismissLoadingDialog();
            }
        });
    }

    private void shareSecKill(String seckillId, String itemNo, String helpCode, String followCount, String source) {
        // E.g. seckillId 3, itemNo 9, userId 7, helpCode ab, followCount 2 and source
        // bigHowe_index give
        // "?seckillId=3&itemNo=9&userId=7&helpCode=ab&followCount=2&source=bigHowe_index",
        // appended to the assistance page.
        String param = "?seckillId=" + seckillId +
                "&itemNo=" + itemNo +
                "&userId=" + userId +
                "&helpCode=" + helpCode +
                "&followCount=" + followCount +
                "&source=" + source;
        String linkedMeShareUrl = "https://h5.shop.example/assistanceH5/index.html" + param;
        // Passes the fixed flash-sale string, the page title, an empty string and productImage
        // ahead of the link, followed by the same ids the link carries.
        ShareSDKUtils.linkedMeShareSecKill(activity, getString(R.string.big_sec_kill),
                title, "",
                productImage, linkedMeShareUrl, userId, seckillId, followCount, itemNo, helpCode, source);
    }

    /**
     * 保存分享图标用于分享
     */
    private void prepareShareImage() {
        // Uses the external storage root when it is mounted and exists, otherwise the app's
        // private files directory. Any Throwable, including a failed write, leaves sharePath null.
        try {
            String storageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(storageState) && Environment.getExternalStorageDirectory().exists()) {
                sharePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + shareImageName;
            } else {
                sharePath = getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + shareImageName;
            }
            File imageFile = new File(sharePath);
            // An existing file is reused as is; the resource is decoded and written only the first
            // time.
            if (!imageFile.exists()) {
                imageFile.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_share_code);
                FileOutputStream out = new FileOutputStream(imageFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, out);
                    out.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    out.close();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            sharePath = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebView.destroy expects the view to be detached from the view system first, so it is
        // removed from its container before the teardown calls.
        llBigSecKillContains.removeView(wvBigSecKill);
        wvBigSecKill.stopLoading();
        wvBigSecKill.getSettings().setJavaScriptEnabled(false);
        wvBigSecKill.clearCache(true);
        wvBigSecKill.clearHistory();
        wvBigSecKill.removeAllViews();
        wvBigSecKill.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back steps through WebView history; with no history it falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wvBigSecKill.canGoBack()) {
                wvBigSecKill.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求系统权限
     */
    private void requestPhonePermission() {
        // Each call starts a new request; RxPermissions emits one Boolean for the single
        // permission, which onNext forwards. Errors are ignored, and a repeat request comes from
        // the popup's confirm button.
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
        // The Boolean is unboxed here. On a grant, any open warning popup is closed, imei is read,
        // and the current page is reloaded with the real sign if it was loaded before imei
        // existed.
        if (granted) {
            // 权限允许后 保证多次申请时 能直接获取
            if (warnPopup != null && warnPopup.isShowing()) {
                warnPopup.dismiss();
            }
            imei = DeviceUtils.getIMEI(activity);
            String pageUrl = wvBigSecKill.getUrl();
            // E.g. "...&userId=7&sign=null&versionNo=..." becomes
            // "...&userId=7&sign=<imei>&versionNo=...". Every URL built here writes the sign as
            // "&sign=", so this match covers them; nothing reloads when imei is still empty or the
            // current page has no sign=null.
            if (pageUrl != null && pageUrl.contains("&sign=null") && !TextUtils.isEmpty(imei)) {
                wvBigSecKill.loadUrl(pageUrl.replace("&sign=null", "&sign=" + imei));
            }
        } else {
            // Anchored on the content view; stored in warnPopup so that a later grant can dismiss
            // it. Cancel does nothing.
            warnPopup = PopUtils.warnPermission(activity, getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.tip), getString(R.string.tip_permission_big_sec1),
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
                            // When an earlier grant already gave an IMEI, only a toast is shown
                            // instead of asking again.
                            if (!TextUtils.isEmpty(imei)) {
                                ToastUtil.showToast(activity, R.string.tip_permission_big_sec2);
                            } else {
                                // 重新申请权限
                                requestPhonePermission();
                            }
                        }
                    });
        }
    }

    /**
     * 获取Url &参数
     */
    private String getQueryString(String url) {
        String query = null;
        if (url.contains("?")) {
            String searchString = url.trim().toLowerCase();
            String[] split = searchString.split("[?]");
            if (split.length > 1) {
                query = split[1]; // 参数
            }
        }
        return query;
    }

    /**
     * 去掉 ? 及其后的参数
     */
    private String stripQuery(String url) {
        // Returns the lowercased text before the first "?"; without a "?", or with nothing after
        // it, the URL comes back unchanged and not lowercased.
        String pureURL = url;
        if (url.contains("?")) {
            String searchString = url.trim().toLowerCase();
            String[] split = searchString.split("[?]");
            if (split.length > 1) {
                pureURL = split[0]; // pure url
            }
        }
        return pureURL;
    }

    /**
     * 获取参数键值对
     */
    @NonNull
    private Map<String, String> parseQueryParams(@NonNull String url) {
        // Splits the lowercased query on "&" and then "=", without URL decoding. E.g.
        // "a=1&&b&c=2=3" gives {a=1, b="", c=2}: the empty piece is skipped, a bare name maps to
        // "", and text after a second "=" is dropped. A repeated key keeps its last value.
        Map<String, String> paramsMap = new HashMap<>();
        String query = getQueryString(url);
        if (query == null) {
            return paramsMap;
        }

        String[] queryParameters = query.split("[&]");
        for (String queryParameter : queryParameters) {
            String[] parameterPair = queryParameter.split("[=]");
            if (parameterPair.length > 1) {
                paramsMap.put(parameterPair[0], parameterPair[1]);
            } else {  // 只有参数名,或空&
                if (!parameterPair[0].isEmpty()) { // 过滤空&
                    paramsMap.put(parameterPair[0], "");
                }
            }
        }
        return paramsMap;
    }

    private boolean isH5HostUrl(String url) {
        Uri uri = Uri.parse(url);
        // Scheme and host are compared ignoring case; the host must match exactly, so a subdomain
        // does not count.
        return "https".equalsIgnoreCase(uri.getScheme())
                && "h5.shop.example".equalsIgnoreCase(uri.getHost());
    }

    private boolean isBigSecKillUrl(String url) {
        // True only when some parameter is source=bigseckill; because the query was lowercased,
        // source=BigSecKill also matches.
        Map<String, String> params = parseQueryParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey().equals("source") && entry.getValue().equals("bigseckill")) {
                    return true;
                }
            }
        }
        return false;
    }
}
