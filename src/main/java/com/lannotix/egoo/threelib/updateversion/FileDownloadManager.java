/*
 * A single shared instance wraps the system DownloadManager. startDownload enqueues a request and
 * returns the id that callers keep. The status and size getters each read one column of that id's
 * row through queryLong, which gives -1 when the row or the column is absent. ApkUpdateUtils
 * checks the status to tell a running download from a finished or missing one before it calls
 * remove or starts a new download.
 */
package com.lannotix.egoo.threelib.updateversion;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * 文件下载管理, over the system DownloadManager. Looks up a download's status and sizes by its
 * id.
 */
public class FileDownloadManager {

    /**
     * Built by the first getInstance call; a Context passed on any later call is ignored.
     */
    private static FileDownloadManager instance;

    private final Context context;
    private final DownloadManager downloadManager;

    private FileDownloadManager(Context context) {
        // The application context is kept, so the shared instance holds no Activity.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }
        return instance;
    }

    /**
     * 开始下载, into the app's own Download folder on external storage.
     *
     * @return the download id
     */
    public long startDownload(String url, String title, String description, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        return downloadManager.enqueue(request);
    }

    /**
     * 删除下载任务及其文件
     */
    public void remove(long downloadId) {
        downloadManager.remove(downloadId);
    }

    /**
     * @return one of DownloadManager.STATUS_*, or -1 when there is no such download
     */
    public int getDownloadStatus(long downloadId) {
        // queryLong reads this column with getInt, so the cast loses nothing, and a missing
        // download stays -1.
        return (int) queryLong(downloadId, DownloadManager.COLUMN_STATUS);
    }

    /**
     * 已下载的字节数, -1 when unknown
     */
    public long getFileCurSize(long downloadId) {
        return queryLong(downloadId, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
    }

    /**
     * 文件总字节数, -1 when unknown
     */
    public long getFileTotalSize(long downloadId) {
        return queryLong(downloadId, DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
    }

    private long queryLong(long downloadId, String column) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // An unknown or removed id gives an empty cursor, so moveToFirst fails and -1 is
            // returned.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    // the status column holds an int
                    return DownloadManager.COLUMN_STATUS.equals(column)
                            ? cursor.getInt(index) : cursor.getLong(index);
                }
            }
        } finally {
            // The finally closes the cursor on the early return inside the try as well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }
}
