package com.lannotix.egoo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 压缩图片文件: re-encodes the image as JPEG in place, lowering the quality by 10 at a time
     * from 100 until it fits in maxSize bytes or the quality reaches 10. A file that cannot be
     * decoded is left as it is. Runs on the caller's thread.
     */
    public static void compressImageFile(File file, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > maxSize && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        bitmap.recycle();
        File tmp = new File(file.getAbsolutePath() + ".tmp");
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(tmp);
            fos.write(baos.toByteArray());
            fos.flush();
            written = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    written = false;
                    e.printStackTrace();
                }
            }
        }
        if (!written || !tmp.renameTo(file)) {
            tmp.delete();
        }
    }
}
