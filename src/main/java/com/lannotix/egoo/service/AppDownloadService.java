/*
 * Watches one system download on the IntentService worker thread. After a short pause it reads the
 * stored download id from SpSysHelper and asks the download manager for that download's status
 * every 80 ms. Each status is sent as a local broadcast with action "action.download.listener" and
 * extra STATUS. Polling stops after the first status that is not running is broadcast. It sends -1
 * instead when no id is stored or the wait is interrupted. The lifecycle overrides only log.
 */
package com.lannotix.egoo.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.lannotix.egoo.threelib.updateversion.FileDownloadManager;
import com.lannotix.egoo.utils.SpSysHelper;
import com.base.util.LogUtils;

/**
 * 下载完成监听
 */

public class AppDownloadService extends IntentService {

    private static final String TAG = AppDownloadService.class.getSimpleName();
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Loop flag for onHandleIntent, cleared when polling should stop.
     */
    private boolean downloading;
    /**
     * Text of the latest lifecycle log line.
     */
    private String lastMessage;
    private static final long pollIntervalMs = 80;

    public static final String STATUS = "status";

    public AppDownloadService() {
        // Uses the class name as the worker thread name.
        this(AppDownloadService.class.getSimpleName());
    }

    public AppDownloadService(String name) {
        super(name);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastMessage = "onCreate()";
        LogUtils.d(TAG, lastMessage);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        super.onStart(intent, startId);
        lastMessage = "onStart() startId = " + startId;
        LogUtils.d(TAG, lastMessage);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        lastMessage = "onStartCommand() startId = " + startId;
        LogUtils.d(TAG, lastMessage);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        lastMessage = "onHandleIntent()";
        LogUtils.d(TAG, lastMessage);
        try {
            Thread.sleep(80);
            downloading = true;
            SpSysHelper spSysHelper = SpSysHelper.getSpSysHelper(this);
            long downloadId = spSysHelper.getDownloadId();
            FileDownloadManager fileDownloadManager = FileDownloadManager.getInstance(this);
            // Example: running, running, then successful gives three broadcasts 80 ms apart, and
            // then the loop exits.
            while (downloading) {
                // A negative id means none is stored, and -1 tells receivers there is nothing to
                // watch.
                if (downloadId < 0) {
                    downloading = false;
                    broadcastStatus(-1);
                } else {
                    int status = fileDownloadManager.getDownloadStatus(downloadId);
                    // Any status other than running, such as paused, pending, successful or
                    // failed, ends polling but is still broadcast below.
                    if (status != DownloadManager.STATUS_RUNNING) {
                        downloading = false;
                    }
                    broadcastStatus(status);
                    Thread.sleep(pollIntervalMs);


                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Receivers get -1 so they do not keep waiting for a status that will not arrive.
            broadcastStatus(-1);
        }
    }

    private void broadcastStatus(int status) {
        // The local broadcast stays inside this app's process, and receivers must register for
        // this exact action string.
        Intent intent = new Intent("action.download.listener");
        intent.putExtra(STATUS, status);
        localBroadcastManager.sendBroadcast(intent);
    }
}
