/*
 * Builds File locations for chat files: it checks whether a name exists in a public external
 * directory, or resolves a name inside the app's cache directory.
 */
package com.lannotix.egoo.utils.message;

import android.os.Environment;

import com.lannotix.egoo.AppApplication;

import java.io.File;

/**
 * 聊天文件的存放
 */
public class FileUtil {

    /**
     * 文件是否已在公共目录 type（如 Environment.DIRECTORY_DOWNLOADS）中
     */
    public static boolean isFileExist(String fileName, String type) {
        File file = new File(Environment.getExternalStoragePublicDirectory(type), fileName);
        return file.exists();
    }

    /**
     * 文件在应用缓存目录中的路径
     */
    public static String getCacheFilePath(String fileName) {
        // Nothing is created here; the path is returned whether or not the file exists.
        return new File(AppApplication.getContext().getCacheDir(), fileName).getPath();
    }
}
