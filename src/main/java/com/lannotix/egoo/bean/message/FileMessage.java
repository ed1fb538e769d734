/*
 * Wraps an instant-messaging file message: one constructor wraps a received TIMMessage, the other
 * builds a new one from a local path for sending. Every method here reads the file as element 0 of
 * the wrapped message. showMessage draws the file name into the chat bubble after the base class
 * clears the view and checks for revocation, getSummary supplies the list text, and save downloads
 * the file into the cache path unless a same-named file is found.
 */
package com.lannotix.egoo.bean.message;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.egoo.AppApplication;
import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.message.ChatAdapter;
import com.lannotix.egoo.utils.message.FileUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

public class FileMessage extends Message {


    /**
     * The methods below cast the first element of this message to TIMFileElem.
     */
    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 构造函数，用于发送消息
     * @param filePath   文件路径
     */
    public FileMessage(String filePath){
        message = new TIMMessage();

        // 创建文件消息
        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(filePath);
        // Keeps the text after the last slash, e.g. "/sdcard/a/b.txt" gives "b.txt"; with no slash
        // lastIndexOf returns -1, +1 makes it 0, and the whole path is used.
        fileElem.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
        message.addElement(fileElem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, final Activity activity) {
        // 初始化界面状态
        clearView(viewHolder);
        // A revoked message stops here, so neither the file name nor the status is drawn.
        if (checkRevoke(viewHolder)) return;

        // 获取文件消息的element
        TIMFileElem elem = (TIMFileElem) message.getElement(0);

        // 设置消息
        TextView textView = new TextView(AppApplication.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // White text for own messages, black for others.
        textView.setTextColor(AppApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        textView.setText(elem.getFileName());
        getBubbleView(viewHolder).addView(textView);

        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A non-null revoke summary replaces the file label.
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return AppApplication.getContext().getString(R.string.summary_file);
    }

    /**
     * 保存文件到本地
     */
    @Override
    public void save(){
        if (message == null)
            return;
        TIMFileElem fileElem = (TIMFileElem) message.getElement(0);
        // Splits the stored name on slashes and keeps the last part, e.g. "docs/a.pdf" becomes
        // "a.pdf"; a name without a slash stays whole.
        String[] dataPath = fileElem.getFileName().split("/");
        String fileName = dataPath[dataPath.length - 1];
        // The check looks in the downloads directory, while the download below writes to
        // FileUtil's cache path for the same name.
        if (FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)){
            Toast.makeText(AppApplication.getContext(), AppApplication.getContext().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
        } else {

            fileElem.getToFile(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    // Failures are only logged; the user sees no toast.
                    Log.e("Message", "getFile failed. code: " + i + " errmsg: " + s);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }
}
