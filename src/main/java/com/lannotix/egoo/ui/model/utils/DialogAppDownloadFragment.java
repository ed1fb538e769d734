/*
 * Shows an app-update dialog built from the version passed to newInstance, and drives the download
 * and install of the new APK. Tapping the check button starts the download through ApkUpdateUtils
 * and starts AppDownloadService. It then swaps in a progress button, which MyBroadcastReceiver
 * updates from local broadcasts carrying a DownloadManager status. Once the status is successful,
 * the button reads "install"; tapping it resolves the stored download id to a file and launches
 * the system installer. On Android O and later it may first route through the unknown-sources
 * settings page and onActivityResult. The receiver is registered in onStart and unregistered in
 * onDestroy, and apkPath carries the resolved path from installDownloadedFile to onActivityResult.
 */
package com.lannotix.egoo.ui.model.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.CheckVersionBean;
import com.lannotix.egoo.service.AppDownloadService;
import com.lannotix.egoo.threelib.updateversion.ApkUpdateUtils;
import com.lannotix.egoo.threelib.updateversion.FileDownloadManager;
import com.lannotix.egoo.threelib.updateversion.MediaPathUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpSysHelper;
import com.lannotix.egoo.view.progressroundbutton.AnimDownloadProgressButton;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;

import java.io.File;
import java.io.Serializable;

public class DialogAppDownloadFragment extends DialogFragment {

    private static final String TAG = DialogAppDownloadFragment.class.getSimpleName();

    /**
     * Action that the receiver filters on; any component broadcasting download progress through
     * LocalBroadcastManager must use this exact string, which is why it is public.
     */
    public static final String ACTION_DOWN_LOAD_LISTENER = "action.download.listener";

    private static final String KEY_URL = "url";
    private static final String KEY_CONTENT = "content";

    private Dialog loadingDialog;

    private AnimDownloadProgressButton downloadButton;
    private ImageView checkVersionButton;

    private LocalBroadcastManager broadcastManager;
    private MyBroadcastReceiver receiver;

    private String apkPath;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // 设置宽度
            Dialog dialog = getDialog();
            Window window = dialog.getWindow();
            // Width is 90% of the device width, so on a 1080 px wide screen the dialog is 972 px
            // wide; height wraps the content.
            window.setLayout((int) (SizeHelper.getDeviceWidth(getActivity()) * 0.9),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // 注册监听广播
        if (receiver == null) {
            // onStart runs every time the fragment becomes visible again, for example after
            // returning from the settings page, so the null check keeps the receiver registered
            // only once per fragment instance.
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            receiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_DOWN_LOAD_LISTENER);
            broadcastManager.registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 使用Builder类创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //自定义AlertDialog的样式
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a root because AlertDialog.Builder.setView attaches the view to the
        // dialog itself.
        View dialogView = inflater.inflate(R.layout.dialog_app_download, null);

        // 初始化视图
        downloadButton = dialogView.findViewById(R.id.adpButton);
        checkVersionButton = dialogView.findViewById(R.id.ivBtnCheckVersion);
        TextView tvVersionContent = dialogView.findViewById(R.id.tvVersionContent);
        TextView tvCurrentVersion = dialogView.findViewById(R.id.tvCurrentVersion);
        ImageView ivClose = dialogView.findViewById(R.id.ivClose);

        // 设置数据
        CheckVersionBean.Data.Version version = null;
        if(getArguments() != null) {
            // The key is written by newInstance; a missing value or one of another type leaves
            // version null, so no download listener is attached below.
            Serializable serializable = getArguments().getSerializable(KEY_EXTRA_DATA);
            if (serializable != null && serializable instanceof CheckVersionBean.Data.Version) {
                version = (CheckVersionBean.Data.Version) serializable;
                if (version != null) {
                    tvVersionContent.setText(version.content);
                    tvCurrentVersion.setText(String.format(getActivity().getString(R.string.s_current_version), version.versionName));

                    // version.status MUST
                    if (version.status.equals("MUST")) {
                        // 移除关闭按钮
                        ivClose.setVisibility(View.GONE);
                    } else {
                        ivClose.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Only a parsed version gets a click handler on the check button; without one, tapping it
        // does nothing.
        if (version != null) {
            // 创建下载请求
            final String url = version.url;
            checkVersionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null URL only shows a failure toast and leaves the check button in place.
                    if(url != null) {
                        ApkUpdateUtils.download(getActivity(), url, getString(R.string.app_name));
                        checkVersionButton.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.VISIBLE);
                        // Resets the progress button to state 0 with the downloading text at 0%
                        // before any broadcast arrives.
                        downloadButton.setState(0);
                        downloadButton.setCurrentText(getActivity().getString(R.string.downloading));
                        downloadButton.setProgress(0);

                        // Starts AppDownloadService alongside the download; progress reaches this
                        // dialog only through the ACTION_DOWN_LOAD_LISTENER broadcasts handled by
                        // MyBroadcastReceiver.
                        Intent intent = new Intent(getActivity(), AppDownloadService.class);
                        getActivity().startService(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.download_version_failure);
                    }
                }
            });
        }

        // 关闭弹窗
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 下载完成后，点击事件
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress button doubles as the install trigger: taps count only when its
                // text equals the install string, which the receiver sets on STATUS_SUCCESSFUL, so
                // taps during the download are ignored.
                if (getActivity().getString(R.string.install).equals(downloadButton.getCurrentText().toString())) {
                    long downloadID = SpSysHelper.getSpSysHelper(getActivity()).getDownloadId();
                    // -1 means no download id has been stored, in which case the tap does nothing.
                    if(downloadID != -1) {
                        // 安装应用
                        installDownloadedFile(getActivity(), downloadID);
                    }
                }
            }
        });

        builder.setView(dialogView);

        Dialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.PopCenterInCenterOutAnim;
        // A zero color is fully transparent, so only the layout's own background is visible around
        // the content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setAttributes(lp);

        //返回键处理
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open; every other key returns false and
                // gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;//拦截返回键，弹窗不消失
                } else {
                    return false; //默认返回 false
                }
            }
        });

        return dialog;
    }

    private static final String KEY_EXTRA_DATA = "extra_data";

    /**
     * The version is stored in the arguments bundle rather than a field, so onCreateDialog can
     * still read it after the system re-creates the fragment.
     */
    public static DialogAppDownloadFragment newInstance(CheckVersionBean.Data.Version version) {
        DialogAppDownloadFragment instance = new DialogAppDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EXTRA_DATA, version);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The loading dialog is created once and reused; the cancel flags are reapplied on every call,
     * and show is skipped if it is already visible, so repeated calls never stack dialogs.
     */
    public final void showLoadingDialog(boolean ifCancelale, boolean ifCancel) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_app_loading);
        }
        loadingDialog.setCanceledOnTouchOutside(ifCancelale);
        loadingDialog.setCancelable(ifCancel);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void dismissLoadingDialog() {
        // Does nothing if the loading dialog was never created or is already hidden.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so the receiver stops touching this fragment's
        // views once it is destroyed.
        broadcastManager.unregisterReceiver(receiver);
    }

    /**
     * 广播监听器
     */
    public class MyBroadcastReceiver extends BroadcastReceiver{//广播接收者
        @Override
        public void onReceive(Context context, Intent intent) {
            String key = intent.getAction();
            switch (key) {
                case ACTION_DOWN_LOAD_LISTENER:
                    // Broadcasts arriving while the fragment is detached are dropped, because the
                    // branches below need the activity for strings, toasts and the download
                    // manager.
                    if (getActivity() != null) {
                        // A missing status extra (-1) is treated like a failure: the check button
                        // returns so the user can retry.
                        int status = intent.getIntExtra(DownloadManager.COLUMN_STATUS, -1);
                        if (status == -1) {
                            downloadButton.setState(0);
                            ToastUtil.showToast(getActivity(), R.string.download_fail);
                            checkVersionButton.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                        } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            // On success the text switches to install, which is what enables the
                            // install path in the progress button's click handler.
                            downloadButton.setState(0);
                           downloadButton.setCurrentText(getString(R.string.install));
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            downloadButton.setState(0);
                            ToastUtil.showToast(getActivity(), R.string.download_fail);
                            checkVersionButton.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                        } else {
                            // Any other status is treated as in progress; sizes are looked up
                            // again from the stored download id rather than taken from the intent.
                            long downloadId = SpSysHelper.getSpSysHelper(context).getDownloadId();
                            long currentSize = FileDownloadManager.getInstance(getActivity()).getFileCurSize(downloadId);
                            long totalSize = FileDownloadManager.getInstance(getActivity()).getFileTotalSize(downloadId);
                            // Float division avoids integer truncation: 2,500,000 of 10,000,000
                            // bytes gives 0.25 × 100 = 25.
                            int progress = (int) (((float) currentSize) / ((float) totalSize) * 100);
                            LogUtils.d(TAG, "totalSize = " + totalSize + ",CurSize = " + currentSize + ",Progress = " + progress);
                            // State 1 is set only on this progress branch; every other branch
                            // resets the button to state 0.
                            downloadButton.setState(1);
                            downloadButton.setProgressText(getActivity().getString(R.string.downloading), progress);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Resolves the download id to a URI through DownloadManager. On KitKat and later it converts
     * the URI to a file path and installs from that, with a permission check first on O and later.
     * Below KitKat it hands the content URI straight to an ACTION_VIEW intent. A null URI or empty
     * path ends in a failure toast.
     */
    private void installDownloadedFile(Context context, long downloadId) {
        //通过downId获取文件的uri
        DownloadManager dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadFileUri = dManager.getUriForDownloadedFile(downloadId);
        if (downloadFileUri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Kept in a field because installation may be deferred until onActivityResult,
                // after the unknown-sources settings page returns.
                apkPath = MediaPathUtils.getPath(context, downloadFileUri);
                if (!TextUtils.isEmpty(apkPath)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        installApkWithPermissionCheck(apkPath);
                    } else {
                        installApk(getActivity(), apkPath);
                    }
                } else {
                    ToastUtil.showToast(getActivity(), R.string.download_version_failure);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (downloadFileUri != null) {
                    intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.download_version_failure);
                }
            }
        } else {
            ToastUtil.showToast(getActivity(), R.string.download_version_failure);
        }
    }

    /**
     * Returns silently on a null context or empty path. FLAG_ACTIVITY_NEW_TASK is added on both
     * branches, so the context need not be an activity.
     */
    public static void installApk(Context context, String pathName) {
        if (context == null || TextUtils.isEmpty(pathName)) {
            return;
        }
        File file = new File(pathName);
        Intent installApp = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(context, "com.lannotix.egoo.fileprovider", file);
            //Granting Temporary Permissions to a URI
            installApp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installApp.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            installApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installApp.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(installApp);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void installApkWithPermissionCheck(String pathName) {
        final boolean haveInstallPermission;
        // canRequestPackageInstalls exists only from API 26, hence the RequiresApi annotation and
        // the O check in the caller.
        haveInstallPermission = getActivity().getPackageManager().canRequestPackageInstalls();
                /* 注意这个是8.0新API*/
        if (!haveInstallPermission) {
            //没有安装未知来源应用的权限，我们需要先申请权限
            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
            // Opens this app's own unknown-sources settings page; the result returns to
            // onActivityResult with request code 1003.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            final int requestInstallCode = mRequestInstallCode;
            startActivityForResult(intent, requestInstallCode);
        } else {
            installApk(getActivity(), pathName);
        }
    }

    /**
     * Being final with a constant initializer makes this a constant variable, which is what lets
     * it serve as a case label in onActivityResult.
     */
    private final int mRequestInstallCode = 1003;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not read; the permission is queried again instead, and the
        // settings page is not reopened if it is still denied.
        switch (requestCode) {
            case mRequestInstallCode:
                // 从权限设置页返回后，已获授权才安装；未授权不再打开设置页
                if (!TextUtils.isEmpty(apkPath)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            && getActivity().getPackageManager().canRequestPackageInstalls()) {
                        installApk(getActivity(), apkPath);
                    }
                }
                break;
        }
    }
}
