/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk;

/**
 * 带返回值的操作结果回调（在主线程回调）
 */
public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
