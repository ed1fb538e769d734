/*
 * Supplies a Transformer for Observable.compose that starts the upstream work on the io scheduler
 * and delivers its results on the Android main thread.
 */
package com.lannotix.egoo.utils.event;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线程切换
 */
public class RxSchedulers {

    /**
     * 在io线程执行, 在主线程接收结果
     */
    public static <T> Observable.Transformer<T, T> io_main() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // subscribeOn sets the thread where the subscription starts, and observeOn sets
                // where the downstream callbacks run; a new Transformer is built on every call.
                return tObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
