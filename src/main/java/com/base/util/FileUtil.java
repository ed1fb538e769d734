/*
 * Thin wrappers around java.io.File that create a directory or file only when the path is
 * non-empty and nothing exists there yet, plus helpers that test or delete a path. Null or empty
 * input gives false or null instead of an exception, but createNewFile may still throw
 * IOException.
 */
package com.base.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    /**
     * 创建文件夹
     * @param dir 文件夹路径
     * @return true 创建成功
     */
    public static boolean makeDirs(String dir) {
        if (dir != null && !dir.isEmpty()) {
            File file = new File(dir);
            // False covers both empty input and a directory that already exists, so false does not
            // mean the directory is missing.
            if (!file.exists())
                return file.mkdirs();
        }
        return false;
    }

    /**
     * 创建文件夹
     * @param dir 文件夹路径
     */
    public static File makeDirFile(String dir) {
        File file = null;
        if (dir != null && !dir.isEmpty()) {
            file = new File(dir);
            if (!file.exists()) {
                boolean result = file.mkdirs();
                if (result)
                    return file;
            }
        }
        // The File is returned whether it already existed, was created, or mkdirs failed; only
        // null or empty input gives null.
        return file;
    }

    /**
     * 创建文件
     * @param filePath 文件路径
     */
    public static File makeFile(String filePath) throws IOException {
        File file = null;
        if (filePath != null && !filePath.isEmpty()) {
            file = new File(filePath);
            if (!file.exists()) {
                boolean isCreateSuccess = file.createNewFile();
                if (isCreateSuccess)
                    return file;
            }
        }
        // As in makeDirFile, an existing path or a failed creation still returns the File; if the
        // parent directory is missing, createNewFile throws IOException.
        return file;
    }

    /**
     * 创建文件
     * @param dir 文件夹路径
     * @param fileName 文件名
     */
    public static File makeFile(String dir, String fileName) throws IOException {
        File file = null;
        if (dir != null && !dir.isEmpty() && fileName != null && !fileName.isEmpty()) {
            file = new File(dir, fileName);
            if (!file.exists()) {
                boolean isCreateSuccess = file.createNewFile();
                if (isCreateSuccess)
                    return file;
            }
        }
        return file;
    }

    public static boolean isExist(String filePath) {
        return filePath != null ? new File(filePath).exists() : false;
    }

    public static void deleteFile(String filePath) {
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }
    }
}
