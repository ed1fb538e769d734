/*
 * Wraps the Tencent IM SDK's TIMManager login and logout, attaching callbacks that only write the
 * outcome to the debug log; callers get no result back.
 */
package com.lannotix.egoo.utils.message;

import android.content.Context;

import com.base.util.LogUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * 腾讯云通讯的登录与登出
 */
public class TIMCloudMsgManager {

    private static final String TAG = "TIMCloudMsgManager";

    /**
     * 用账号和票据登录；结果只记日志，失败时聊天消息发送不出去
     */
    public static void login(Context context, final String identifier, String userSig) {
        // login returns at once and the outcome arrives later on this callback, so code running
        // right after the call can't assume the session is up; identifier is final so that the
        // success branch can log it.
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d(TAG, "login failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "login succ " + identifier);
            }
        });
    }

    public static void logout() {
        // Works the same asynchronous way as login; the outcome is only logged, so a caller cannot
        // tell whether logout succeeded.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d(TAG, "logout failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "logout succ");
            }
        });
    }
}
