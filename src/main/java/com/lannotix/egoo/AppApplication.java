/*
 * Application subclass that sets up the app's third-party SDKs each time a process starts and
 * keeps a static Context for code that has none. onCreate stores the context first. It then
 * initialises, in a fixed order, StatService tracking, ZXing display settings, Fresco image
 * loading, crash reporting, push, IM, LinkedME deep links, FileDownloader and MobSDK, most through
 * a private helper. Crash uploading is limited by reading the current process name from /proc.
 * getResources and onConfigurationChanged work together to pull a non-default font scale back to
 * 1, so the system font size setting does not change text size.
 */
package com.lannotix.egoo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import com.lannotix.egoo.ui.model.linkedme.MiddleActivity;
import com.lannotix.egoo.utils.ImagePipelineConfigFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.microquation.linkedme.android.LinkedME;
import com.mob.MobSDK;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class AppApplication extends Application {
    public static final String TAG = "AppApplication";
    /**
     * Set once in onCreate and read through getContext; it stays null until onCreate has run in
     * this process.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any SDK call because the helpers below, such as initCrashReport, read
        // appContext; assigning it later would hand them null.
        appContext = this;
        StatConfig.setDebugEnable(false);
        // Registers StatService for this application's activity lifecycle callbacks, so activities
        // are reported without code in each activity.
        StatService.registerActivityLifecycleCallbacks(this);
        ZXingLibrary.initDisplayOpinion(appContext);
        // 配置Fresco
        Fresco.initialize(appContext, ImagePipelineConfigFactory.getOkHttpImagePipelineConfig(appContext));
        // 设置bugly
        initCrashReport();
        // 接入信鸽推送
        initXgPush();
        // 初始化IM
        initTimSdk();
        // 初始化 LinkedME
        initLinkedMe();
        // FileDownloader 初始化
        initFileDownloader();
        // init MobSDK
        MobSDK.init(appContext, "YOUR_MOB_APP_KEY","YOUR_MOB_APP_SECRET");

        if (Build.VERSION.SDK_INT >= 18) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    private void initFileDownloader() {
        // Runs from Application.onCreate before any download starts; each connection gets 15,000
        // ms (15 seconds) to connect and another 15 seconds per read.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                        ))
                .commit();
    }

    private void initLinkedMe() {
        // SDK 初始化
        LinkedME.getInstance(this);
        // 立即启动模式
        LinkedME.getInstance().setImmediate(false);
        // 初始化页面为中间页面
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());
    }

    /***
     * 初始化bugly
     */
    private void initCrashReport() {
        String packageName = appContext.getPackageName();
        // Null when /proc cannot be read; the upload rule below treats that case like the main
        // process.
        String processName = readProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        // Uploads are enabled only when the process name equals the package name (the main
        // process) or is unknown; a process whose name adds a suffix after the package name does
        // not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    private void initTimSdk() {
        TIMSdkConfig config = new TIMSdkConfig(1400144454)
                .enableCrashReport(false)
                .enableLogPrint(true)
                .setLogLevel(TIMLogLevel.DEBUG);

        // 初始化 SDK
        TIMManager.getInstance().init(appContext, config);
    }

    /***
     * 接入信鸽推送
     */
    private void initXgPush() {
        //小米推送
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        //其他厂商推送
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
    }

    /***
     * 获取ApplicationContext
     */
    public static Context getContext() {
        // Returns the context stored in onCreate; any caller that runs before Application.onCreate
        // gets null.
        return appContext;
    }

    private static String readProcessName(int pid) {
        BufferedReader br = null;
        try {
            // cmdline holds the process name padded with NUL characters and no newline, so a
            // single readLine returns the whole content.
            br = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = br.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim removes every leading and trailing character up to U+0020, which strips the
                // NUL padding as well as spaces; an empty file makes readLine return null, and
                // that null is returned unchanged.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // br is still null when the FileReader constructor threw, so close is skipped in
                // that case.
                if (br != null) {
                    br.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here applies its reset whenever the new configuration carries a
        // non-default font scale, before the superclass passes the change on.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // When the scale differs from 1, a default Configuration (fontScale 1) is applied to these
        // resources; a user scale of 1.15 is therefore brought back to 1.0 before sp-sized text is
        // measured.
        if (resources.getConfiguration().fontScale != 1) {
            //非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
}
