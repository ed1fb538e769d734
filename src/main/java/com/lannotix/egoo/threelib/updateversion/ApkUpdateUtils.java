package com.lannotix.egoo.threelib.updateversion;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannotix.egoo.R;
import com.lannotix.egoo.utils.SpSysHelper;
import com.lannotix.egoo.utils.event.RxBus;

/**
 * 新版本安装包下载
 * Starts the download through DownloadManager and keeps its id (SpSysHelper.saveDownloadId),
 * where the download service and the install step look it up. When DownloadManager reports the
 * download complete, its id (or -1 if it failed) is posted on "notify_check_version".
 */
public class ApkUpdateUtils {

    /**
     * @param url   安装包地址
     * @param title shown in the download notification; also names the file
     */
    public static void download(Context context, String url, String title) {
        SpSysHelper spSysHelper = SpSysHelper.getSpSysHelper(context);
        FileDownloadManager fileDownloadManager = FileDownloadManager.getInstance(context);
        long downloadId = spSysHelper.getDownloadId();
        if (downloadId != -1) {
            int status = fileDownloadManager.getDownloadStatus(downloadId);
            if (status == DownloadManager.STATUS_PENDING
                    || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED) {
                // 已在下载中
                return;
            }
            // an earlier download (done or failed) is dropped with its file
            if (status != -1) {
                fileDownloadManager.remove(downloadId);
            }
        }
        long id = fileDownloadManager.startDownload(url, title,
                context.getString(R.string.version_download_tip), title + ".apk");
        spSysHelper.saveDownloadId(id);
        listenForComplete(context.getApplicationContext(), id);
    }

    private static void listenForComplete(Context context, final long id) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) return;
                context.unregisterReceiver(this);
                boolean done = FileDownloadManager.getInstance(context).getDownloadStatus(id)
                        == DownloadManager.STATUS_SUCCESSFUL;
                RxBus.getInstance().post("notify_check_version", done ? id : -1L);
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
