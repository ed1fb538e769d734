/*
 * Runs the user settings screen. It shows the stored nickname, portrait, sound switch and cache
 * size, and each row's click handler either opens another screen or runs an edit flow. A portrait
 * edit goes from a photo-source dialog through a permission request, camera or gallery capture,
 * cropping into the shared portraitFile, optional compression and an upload whose returned address
 * is then shown and stored. Version checks run silently at start and with feedback on request, and
 * a download-finished event on the RxBus topic "notify_check_version" leads to a package and
 * signature check and then installation, pausing for the unknown-sources settings screen on
 * Android 8 and later. Every exit goes through initSwipeBack, which tells the caller whether the
 * nickname, portrait or login state changed.
 */
package com.lannotix.egoo.ui.model.user;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.CheckVersionBean;
import com.lannotix.egoo.bean.user.EditNicknameBean;
import com.lannotix.egoo.bean.user.UserHeadBean;
import com.lannotix.egoo.config.GlobalConfig;
import com.lannotix.egoo.threelib.updateversion.ApkUpdateUtils;
import com.lannotix.egoo.threelib.updateversion.MediaPathUtils;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.consignee.UserConsigneeManagerActivity;
import com.lannotix.egoo.ui.model.user.pay.UserPayMainActivity;
import com.lannotix.egoo.ui.model.utils.DialogAppDownloadFragment;
import com.lannotix.egoo.utils.ApkPackageUtils;
import com.lannotix.egoo.utils.DataCleanManager;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.ImageUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpSysHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.message.TIMCloudMsgManager;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.SwitchView;
import com.base.util.ToastUtil;
import com.bumptech.glide.request.RequestOptions;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import rx.Observable;
import rx.functions.Action1;

/**
 * 用户中心-设置详情 UserSetActivity
 */
public class UserSetActivity extends AppBaseSlideFragmentActivity implements DialogPhotoFragment.PhotoListener {

    /**
     * Request code for the unknown-sources settings screen; its result resumes the pending install
     * of apkPath in onActivityResult.
     */
    public static final int REQUEST_INSTALL_APK = 1003;
    @BindView(R.id.tvCommonTitle) TextView tvCommonTitle;
    @BindView(R.id.ivUserPortrait) ImageView ivUserPortrait;
    @BindView(R.id.tvNickname) TextView tvNickname;
    @BindView(R.id.switchView) SwitchView switchView;
    @BindView(R.id.tvMemSize) TextView tvMemSize;
    @BindView(R.id.tvUpdate) TextView tvUpdate;
    /**
     * Request codes for the camera shot and the system crop that follows it, both matched in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1001;
    private static final int REQUEST_IMAGE_CROP = 1002;
    /**
     * Target file shared by capture, both crop paths, compression and upload; each new capture or
     * gallery crop points it at the same fixed path, so a new portrait overwrites the last one.
     */
    private File portraitFile;
    private static final String TAG = "UserSetActivity";
    /**
     * Set to this in initDatas and used as the context by callbacks and helpers; it is null until
     * initDatas runs.
     */
    private UserSetActivity activity;
    private RxPermissions rxPermissions;
    /**
     * Change flags returned to the caller by initSwipeBack; each starts false and turns true only
     * after the server confirms that edit.
     */
    private boolean nicknameChanged = false;
    private boolean portraitChanged = false;
    /**
     * Starts true and is cleared only by logout, so the caller learns that the session ended.
     */
    private boolean loggedIn = true;
    /**
     * Path of the downloaded package waiting to be installed; it is kept across the trip to the
     * settings screen and cleared when the file fails the package check.
     */
    private String apkPath;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_set;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.set));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Must be set before RxPermissions and the listeners below use it as their context.
        activity = this;
        rxPermissions = new RxPermissions(activity);
        // hNickname
        String nickname = SpUserHelper.getSpUserHelper(this).getNickname();
        tvNickname.setText(nickname);
        // 检查更新
        tvUpdate.setVisibility(View.GONE);
        // Silent check at startup: with showDialog false it only shows or hides the tvUpdate
        // badge, never a dialog or toast.
        checkVersion(false);
        // Subscribes to download-finished events here; onDestroy drops the subscription again.
        registerDownloadListener();
        // 设置头像
        loadPortrait();
        // sound
        if (SpSysHelper.getSpSysHelper(this).getAppSound()) {
            switchView.setOpened(true);
        } else {
            switchView.setOpened(false);
        }
        // listener
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                SpSysHelper.getSpSysHelper(activity).saveAppSound(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                SpSysHelper.getSpSysHelper(activity).saveAppSound(false);
            }
        });
        // 更新缓存大小
        try {
            // Any failure while measuring leaves the size label as it was laid out.
            String totalCacheSize = DataCleanManager.getTotalCacheSize(activity);
            tvMemSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 退出登录
     *
     * @param v v
     */
    @OnClick(R.id.tvLogout)
    public void btnTvLogout(View v) {
        // Clears the stored user data and the messaging session, then leaves through initSwipeBack
        // with loggedIn false so the caller sees the logout.
        SpUserHelper.getSpUserHelper(this).clearConfig();
        loggedIn = false;
        TIMCloudMsgManager.logout();
        initSwipeBack();
    }

    /**
     * 收货地址
     *
     * @param v v
     */
    @OnClick(R.id.rlAddress)
    public void btnRlAddress(View v) {
        startActivity(UserConsigneeManagerActivity.class);
    }

    /**
     * 清理缓存
     *
     * @param v v
     */
    @OnClick(R.id.rlClearMem)
    public void btnRlClearMem(View v) {
        // Asks for confirmation in a popup anchored on the content view; only confirm clears the
        // cache, then re-reads the size so the label shows what remains.
        PopUtils.confirm(activity, getWindow().getDecorView().findViewById(android.R.id.content)
                , getString(R.string.clear_mem), new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String editText) {
                        DataCleanManager.clearAllCache(activity);
                        try {
                            String totalCacheSize = DataCleanManager.getTotalCacheSize(activity);
                            tvMemSize.setText(totalCacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                });

    }

    /**
     * 返回
     *
     * @param v v
     */
    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View v) {
        // The title back button, the system back button and logout all finish through
        // initSwipeBack, so the caller always gets the same result extras.
        initSwipeBack();
    }

    private void initSwipeBack() {
        // Puts the three flags into the result Intent under fixed keys and finishes with RESULT_OK
        // in every case; a caller reads the flags to decide what to reload.
        Intent intent = new Intent();
        intent.putExtra("extra_user_nickname", nicknameChanged); // 昵称是否更新
        intent.putExtra("extra_user_portrait", portraitChanged); // 头像是否换新
        intent.putExtra("extra_user_login", loggedIn); // 是否登录
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 编辑用户头像
     *
     * @param v v
     */
    @OnClick(R.id.rlUserPortrait)
    public void btnRlUserPortrait(View v) {
        // The chosen source comes back through onClick(int), because this activity registers
        // itself as the dialog's listener.
        DialogPhotoFragment dialogPhotoFragment = DialogPhotoFragment.newInstance();
        dialogPhotoFragment.show(getFragmentManager(), UserSetActivity.class.getSimpleName());
        dialogPhotoFragment.setPhotoListener(this);
    }

    /**
     * 常见问题
     *
     * @param v v
     */
    @OnClick(R.id.rlCommonQuestion)
    public void btnRlCommonQuestion(View v) {
        Intent intent = new Intent(activity, QuestionWebViewActivity.class);
        // The common-question string is handed to the web view screen as extra_data.
        intent.putExtra("extra_data", getString(R.string.common_question));
        startActivity(intent);
    }

    /**
     * 联系服务
     *
     * @param v v
     */
    @OnClick(R.id.rlContactService)
    public void btnRlContactService(View v) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "01000000000");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 支付密码
     *
     * @param v v
     */
    @OnClick(R.id.rlExchangePwd)
    public void btnRlExchangePwd(View v) {
        startActivity(new Intent(activity, UserPayMainActivity.class));
    }

    /**
     * 检查更新
     *
     * @param v v
     */
    @OnClick(R.id.rlUpdate)
    public void btnRlUpdate(View v) {
        // RxPermissions emits one Boolean, true only when both storage permissions are granted; a
        // refusal ends the flow with no message.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    private void onPermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            checkVersion(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void checkVersion(final boolean showDialog) {
        // Sends the installed version code as a string and lets the server decide whether an
        // update exists; showDialog only decides whether the user sees dialogs and toasts.
        ApiUtils.versionCheck(String.valueOf(ApkPackageUtils.versionCode(activity)))
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onError(String message) {
                        // A network error is shown only for a check the user started; the startup
                        // check fails silently.
                        if (showDialog) {
                            ToastUtil.showToast(activity, R.string.no_wifi);
                        }
                    }

                    @Override
                    protected void _onNext(Object o) {
                        CheckVersionBean versionBean = (CheckVersionBean) o;
                        handleVersionResponse(versionBean);
                    }

                    /**
                     * 是否更新 apk
                     *
                     * @param versionBean v
                     */
                    protected void handleVersionResponse(CheckVersionBean versionBean) {
                        // Three outcomes: code 200 with update set shows the badge and, on a user
                        // check, the download dialog; code 200 without update hides the badge and
                        // may toast that this is the newest version; any other response leaves the
                        // badge as it was and may toast a failure.
                        if (versionBean != null && versionBean.code == 200) {
                            if (versionBean.data != null && versionBean.data.update) {
                                if (showDialog) {
                                    DialogAppDownloadFragment.newInstance(versionBean.data.version).
                                            show(activity.getFragmentManager(),
                                                    DialogAppDownloadFragment.class.getSimpleName());
                                }
                                tvUpdate.setVisibility(View.VISIBLE);
                            } else {
                                if (showDialog) {
                                    ToastUtil.showToast(activity, R.string.current_version_new);
                                }
                                tvUpdate.setVisibility(View.GONE);
                            }
                        } else {
                            if (showDialog) {
                                ToastUtil.showToast(activity, R.string.update_version_failure);
                            }
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    private void showUpdateDialog(final CheckVersionBean.Data.Version version) {
        // Confirming starts a download through ApkUpdateUtils after a long toast; a null version
        // shows the failure toast instead of the popup.
        if (version != null) {
            PopUtils.checkVersion(activity, getWindow().getDecorView().findViewById(android.R.id.content)
                    , version, new PopUtils.PopClickListener() {
                        @Override
                        public void confirmClick(String editText) {
                            Toast.makeText(activity, R.string.version_download_tip, Toast.LENGTH_LONG).show();
                            ApkUpdateUtils.download(activity, version.url, getString(R.string.app_name));
                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
        } else {
            ToastUtil.showToast(activity, R.string.update_version_failure);
        }
    }

    private void registerDownloadListener() {
        Observable observable = RxBus.getInstance().register("notify_check_version");
        RxBus.getInstance().OnEventMainThread(observable, new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The event carries a download id as a Long; a negative id marks a failed
                // download.
                long downloadId = (Long) o;
                if (downloadId >= 0) {
                    installDownloadedApk(activity, downloadId);
                } else {
                    ToastUtil.showToast(activity, R.string.download_version_failure);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister("notify_check_version");
    }

    private void installDownloadedApk(Context context, long downloadApkId) {
        // On KitKat and later the download Uri becomes a file path, which must pass
        // matchesInstalledPackage before install; Android 8 and later then goes through the
        // install-permission check, and older versions install directly. Below KitKat the download
        // Uri itself goes to the installer. A missing Uri or a rejected path shows the
        // download-failure toast.
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = dManager.getUriForDownloadedFile(downloadApkId);
        if (uri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                apkPath = MediaPathUtils.getPath(context, uri);
                if (!TextUtils.isEmpty(apkPath) && !matchesInstalledPackage(context, apkPath)) {
                    // A package for another app, or one with other signatures, is dropped here, so
                    // the check below shows the failure toast instead of installing.
                    apkPath = null;
                }
                if (!TextUtils.isEmpty(apkPath)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        installApkWithPermission(apkPath);
                    } else {
                        installApk(activity, apkPath);
                    }
                } else {
                    ToastUtil.showToast(activity, R.string.download_version_failure);
                }
            } else {
                Intent install = new Intent(Intent.ACTION_VIEW);
                if (uri != null) {
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                } else {
                    ToastUtil.showToast(activity, R.string.download_version_failure);
                }
            }
        } else {
            ToastUtil.showToast(activity, R.string.download_version_failure);
        }
    }

    /**
     * APK 包名与签名是否与当前应用一致
     *
     * @param context  c
     * @param filePath f
     * @return 是否一致
     */
    private static boolean matchesInstalledPackage(Context context, String filePath) {
        // Accepts the archive only when it has signatures, declares this app's package name, and
        // has a signature set equal to that of the installed app. The signatures are compared as
        // sets, so order doesn't matter: archive {A} against installed {A} passes, and {B} against
        // {A} fails. Missing info or a failed lookup gives false.
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装 APK
     *
     * @param context  c
     * @param filePath f
     */
    public static void installApk(Context context, String filePath) {
        // Returns quietly on a null context or an empty path.
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkFile = new File(filePath);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // From Android 7 the file is exposed through a FileProvider content Uri, with read
        // permission granted to the installer; earlier versions pass a file Uri. NEW_TASK is added
        // in both branches because context may not be an activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.lannotix.egoo.fileprovider", apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(installIntent);
    }

    /**
     * 支持 Android 8 0
     *
     * @param filePath file
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void installApkWithPermission(String filePath) {
        // 先获取是否有安装未知来源应用的权限
        boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
        if (haveInstallPermission) {
            // 有权限，开始安装应用程序
            installApk(activity, filePath);
        } else {
            // 没有权限，引导用户去设置中，手动开启安装权限
            Uri packageURI = Uri.parse("package:" + getPackageName());
            // When installs aren't allowed, the user is sent to this app's unknown-sources page;
            // the install resumes in onActivityResult only if permission was granted there.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            startActivityForResult(intent, REQUEST_INSTALL_APK);
        }
    }

    /**
     * 更新呢称
     *
     * @param v v
     */
    @OnClick(R.id.rlNickname)
    public void btnRlNickname(View v) {
        // An empty stored nickname is replaced by a hint string as the popup's starting text.
        String nickname = SpUserHelper.getSpUserHelper(activity).getNickname();
        if (TextUtils.isEmpty(nickname)) {
            nickname = getString(R.string.h_update_nickname);
        }
        String finalNickname = nickname;
        PopUtils.updateText(activity, getWindow().getDecorView().findViewById(android.R.id.content)
                , getString(R.string.nickname), finalNickname, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String editText) {
                        // Blank input is ignored: "   " trims to length 0, so no request is sent.
                        if (!TextUtils.isEmpty(editText) && editText.trim().length() > 0) {
                            updateNickname(editText);
                        }
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
    }

    /**
     * 绑定微信
     *
     * @param v v
     */
    @OnClick(R.id.rlBindAccount)
    public void btnRlBindAccount(View v) {
        startActivity(BindWeChatActivity.class);
    }

    /**
     * 关于我们
     *
     * @param v v
     */
    @OnClick(R.id.rlAbout)
    public void btnRlAbout(View v) {
        startActivity(AboutActivity.class);
    }

    private void requestCameraPermission() {
        // Camera capture needs both camera and storage permission; only a full grant moves on to
        // capturePhoto.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    private void onPermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            capturePhoto();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateNickname(final String nickname) {
        ApiUtils.editNickname(SpUserHelper.getSpUserHelper(this).getUserId(), nickname)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(activity, R.string.no_wifi);
                    }

                    @Override
                    protected void _onNext(Object o) {
                        EditNicknameBean nicknameBean = (EditNicknameBean) o;
                        handleNicknameResponse(nicknameBean);
                    }

                    protected void handleNicknameResponse(EditNicknameBean nicknameBean) {
                        // Only two combinations act: code 200 with data 1 updates the label, the
                        // stored nickname and the change flag, and code 204 with data -1 reports a
                        // taken nickname. Other codes or data values show nothing, and a null body
                        // shows the failure toast.
                        if (nicknameBean != null) {
                            if (nicknameBean.code == 200) {
                                if (nicknameBean.data == 1) {
                                    // 修改成功
                                    tvNickname.setText(nickname);
                                    nicknameChanged = true;
                                    SpUserHelper.getSpUserHelper(activity).saveNickname(nickname);
                                    ToastUtil.showToast(activity, R.string.nickname_update_success);
                                }
                            } else if (nicknameBean.code == 204) {
                                if (nicknameBean.data == -1) {
                                    // 昵称已存在
                                    ToastUtil.showToast(activity, R.string.nickname_repeat);
                                }
                            }
                        } else {
                            // 修改失败
                            ToastUtil.showToast(activity, R.string.nickname_update_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Routes system back through initSwipeBack so the result extras are set before finishing.
        initSwipeBack();
    }

    @Override
    public void onClick(int type) {
        // 1: 拍照, 2: 图库
        if (type == 1) {
            requestCameraPermission();
        } else if (type == 2) {
            requestGalleryPermission();
        }
    }

    private void requestGalleryPermission() {
        // Gallery picking needs read and write storage permission; once both are granted,
        // Crop.pickImage opens the picker and its result returns as Crop.REQUEST_PICK.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    private void onPermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            Crop.pickImage(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void capturePhoto() {
        // 照相之后，头像存放的目录
        createPortraitDir();
        // 头像文件的携带路径
        String path = GlobalConfig.User.PORTRAIT_FILE_PATH + "portrait" + ".jpg";
        // 新建一个文件，用来保存新头像
        portraitFile = new File(path);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // Below API 24 the camera gets a file Uri, and from 24 on a FileProvider content Uri with
        // a read grant. The camera writes the full image into portraitFile, and a RESULT_OK return
        // leads to cropPhoto.
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(portraitFile);
        } else {
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.lannotix.egoo.fileprovider", portraitFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
    }

    private void cropPhoto() {
        // Crops portraitFile in place through the system crop action: a square 1:1 selection,
        // scaled to 300 by 300 and written back as JPEG to the same file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.lannotix.egoo.fileprovider", portraitFile);
        } else {
            uri = Uri.fromFile(portraitFile);
        }
        intent.setDataAndType(uri, "image/jpg");

        // 可裁剪
        intent.putExtra("crop", "true");
        // X方向上的比例
        intent.putExtra("aspectX", 1);
        // Y方向上的比例
        intent.putExtra("aspectY", 1);
        // 裁剪区的宽
        intent.putExtra("outputX", 300);
        // 裁剪区的高
        intent.putExtra("outputY", 300);
        // 是否返回数据
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // 裁剪后的图片Uri路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(portraitFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The result returns as REQUEST_IMAGE_CROP, where the file size decides whether to
        // compress.
        startActivityForResult(intent, REQUEST_IMAGE_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE: // 从照相机返回结果
                if (resultCode == RESULT_OK) {
                    cropPhoto();
                }
                break;
            case REQUEST_IMAGE_CROP: // 返回裁剪结果
                // The crop result is judged by the returned extras rather than resultCode; with no
                // extras, nothing is uploaded.
                if (data != null && data.getExtras() != null) {
                    // Files above 1 MiB (1024 × 1024 = 1,048,576 bytes) are compressed toward that
                    // size on a worker thread, behind a loading dialog, before upload. A
                    // 2,400,000-byte file takes this path, and an 800,000-byte file uploads at
                    // once.
                    if (portraitFile.length() > 1024 * 1024) {
                        showLoadingDialog(true, true);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 压缩 1M
                                ImageUtils.compressImageFile(portraitFile, 1024 * 1024);
                                uploadPortrait();
                            }
                        }).start();
                    } else {
                        uploadPortrait();
                    }
                }
                break;
            case Crop.REQUEST_PICK: // 从图库返回结果
                if (resultCode == RESULT_OK) {
                    // The picked image's Uri becomes the crop source.
                    cropImage(data.getData());
                }
                break;
            case Crop.REQUEST_CROP: // 图库裁剪后结果
                // Success and error of the gallery crop are told apart in handleCropResult.
                handleCropResult(resultCode, data);
                break;
            case REQUEST_INSTALL_APK: // 8.0权限结果
                // apkPath is kept in a field so the install can resume when the user returns from
                // the unknown-sources settings screen; it resumes only if installs are now allowed.
                if (!TextUtils.isEmpty(apkPath) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && getPackageManager().canRequestPackageInstalls()) {
                    installApk(activity, apkPath);
                }
                break;
            default:

                break;
        }
    }

    private void cropImage(Uri source) {
        // The old portrait file is removed first, so the new crop is written to a fresh file.
        if (portraitFile != null && portraitFile.exists()) {
            portraitFile.delete();
        }
        // 头像存放的目录
        createPortraitDir();
        // 头像文件的携带路径
        String path = GlobalConfig.User.PORTRAIT_FILE_PATH + "portrait" + ".jpg";
        // 新建一个文件，用来保存新头像
        portraitFile = new File(path);
        Uri destination = Uri.fromFile(portraitFile);
        // Crop writes a square image to portraitFile and returns as Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(activity);
    }

    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Same 1 MiB rule as the camera path: larger files are compressed on a worker thread
            // before upload.
            if (portraitFile.length() > 1024 * 1024) {
                showLoadingDialog(true, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 压缩 1M
                        ImageUtils.compressImageFile(portraitFile, 1024 * 1024);
                        uploadPortrait();
                    }
                }).start();
            } else {
                uploadPortrait();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(activity, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadPortrait() {
        // Sends portraitFile with the stored user id; the loading dialog is closed both on error
        // and on completion, so it goes away either way.
        ApiUtils.uploadHead(portraitFile, SpUserHelper.getSpUserHelper(this).getUserId())
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onError(String message) {
                        dismissLoadingDialog();
                        ToastUtil.showToast(activity, R.string.upload_head_failure);
                    }

                    @Override
                    protected void _onNext(Object o) {
                        UserHeadBean headBean = (UserHeadBean) o;
                        handleHeadResponse(headBean);
                    }

                    protected void handleHeadResponse(UserHeadBean headBean) {
                        // A body with code 200 is taken as success, and its data is shown, stored
                        // as the portrait address and flagged for the caller. Anything else shows
                        // the failure toast.
                        if (headBean != null && headBean.code == 200) {
                            showPortrait(headBean.data);
                            SpUserHelper.getSpUserHelper(activity).savePortrait(headBean.data);
                            portraitChanged = true;
                        } else {
                            ToastUtil.showToast(activity, R.string.upload_head_failure);
                        }
                    }

                    @Override
                    protected void _onCompleted() {
                        dismissLoadingDialog();
                    }
                });
    }

    private void createPortraitDir() {
        // The folder is made only when external storage is mounted; mkdirs also creates any
        // missing parents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File img = new File(GlobalConfig.User.PORTRAIT_FILE_PATH);
            if (!img.exists()) {
                img.mkdirs();
            }
        }
    }

    private void loadPortrait() {
        String portrait = SpUserHelper.getSpUserHelper(this).getPortrait();
        // With no stored portrait, the image view keeps the image from its layout.
        if (!TextUtils.isEmpty(portrait)) {
            showPortrait(portrait);
        }
    }

    private void showPortrait(String imgUrl) {
        // Loads the image as a circle, with the default head icon shown while loading and on
        // failure.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, imgUrl, ivUserPortrait, options);
    }

}
