/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件元素。文件不上传，消息里只带发送方的本地路径；getToFile 从该路径复制一份。
 */
public class TIMFileElem extends TIMElem {

    private String path;
    private String fileName;

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 把文件保存到 savePath，结果在主线程回调
     */
    public void getToFile(String savePath, final TIMCallBack callBack) {
        int code = 0;
        String desc = null;
        if (path == null) {
            code = TIMManager.ERR_FILE_NOT_FOUND;
            desc = "file path is empty";
        } else {
            InputStream in = null;
            OutputStream out = null;
            // The file is copied on the calling thread before the callback is posted, so a large
            // file blocks the caller here; the real SDK instead downloads the file from its server
            // in the background.
            try {
                in = new FileInputStream(path);
                out = new FileOutputStream(savePath);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                code = TIMManager.ERR_FILE_NOT_FOUND;
                desc = e.getMessage();
            } finally {
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException ignored) {
                }
            }
        }
        final int errCode = code;
        final String errDesc = desc;
        TIMManager.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (errCode == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(errCode, errDesc);
                }
            }
        });
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
