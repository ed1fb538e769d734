package com.lannotix.egoo.utils.net;

import com.base.util.LogUtils;

import rx.Subscriber;

/**
 * 网络请求的订阅者. 结果交给 _onNext; 出错时交给 _onError(错误信息), 不再调用 _onCompleted;
 * 成功结束时调用 _onCompleted.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "ApiSubscriber";

    @Override
    public void onCompleted() {
        _onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        // Callers show their own message (usually "no network"); the cause is only logged.
        LogUtils.d(TAG, "onError: " + e);
        _onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

    protected abstract void _onCompleted();
}
