/*
 * getPath tries the uri's forms in order: a file uri's own path, then document uris by their
 * authority, then other content uris; any other scheme gives null. Document ids are parsed by
 * splitting on the colon. Two helpers do the lookups: getDownloadPath asks DownloadManager for a
 * download id's local uri, and getDataColumn reads the _data column through the ContentResolver.
 * Both close their cursor and give null when there is no row or no such column.
 */
package com.lannotix.egoo.threelib.updateversion;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 由Uri得到文件路径
 * Handles file uris, the document uris of external storage, downloads and media, a download's
 * content uri (as DownloadManager.getUriForDownloadedFile gives), and other content uris that
 * have a _data column.
 */
public class MediaPathUtils {

    /**
     * @return the file path, or null when it can't be found
     */
    public static String getPath(Context context, Uri uri) {
        // A null uri gives null before any scheme is read.
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // Document uris also use the content scheme, so they are checked before the generic
        // content branch below.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:Download/a.apk"
                String[] split = docId.split(":");
                // split[0] always exists; another volume, or "primary" with nothing after the
                // colon, falls through to null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // "raw:/storage/..." or a download id
                if (docId.startsWith("raw:")) {
                    // "raw:/storage/a.apk" gives "/storage/a.apk"; 4 is the length of "raw:".
                    return docId.substring(4);
                }
                try {
                    // Any other id that is not a number ends in the catch with null.
                    long id = Long.parseLong(docId);
                    return getDownloadPath(context, id);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // "image:12"
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // Other kinds, or a kind with no id after the colon, give null.
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                // The id is bound as a selection argument: "image:12" selects the row with _id =
                // 12 from the images table.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // Document uris of any other authority give null without trying _data.
            return null;
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            if ("downloads".equals(uri.getAuthority())) {
                // content://downloads/all_downloads/<id>
                String path = getDownloadPath(context, ContentUris.parseId(uri));
                // When DownloadManager has no local file for that id, the same uri is tried for
                // _data below.
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
            // No selection is given, so the first row's _data is taken.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * The local file of a download, from DownloadManager.
     */
    private static String getDownloadPath(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                if (index >= 0) {
                    String localUri = cursor.getString(index);
                    if (!TextUtils.isEmpty(localUri)) {
                        return Uri.parse(localUri).getPath();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    // Only the first row is read; a null value in it is returned as null.
                    return cursor.getString(index);
                }
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // the provider has no _data column or refuses it
            return null;
        } finally {
            // The finally also runs after the catch returns, so a cursor opened before the
            // exception is still closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
