package com.lannotix.egoo.utils.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * 按key收发事件. register(key) 得到一个接收该key事件的Observable, post(key, obj) 发给该key
 * 所有已注册的接收者, unregister(key) 移除该key的全部接收者.
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * Receivers per key. Events posted before a key is registered are not kept.
     */
    private final Map<String, List<Subject<Object, Object>>> subjects = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * 注册事件
     *
     * @param key 事件key
     * @return 接收该key事件的Observable
     */
    public synchronized Observable<Object> register(String key) {
        List<Subject<Object, Object>> list = subjects.get(key);
        if (list == null) {
            list = new ArrayList<>();
            subjects.put(key, list);
        }
        Subject<Object, Object> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    /**
     * 取消注册: 该key的所有接收者都结束
     */
    public synchronized void unregister(String key) {
        List<Subject<Object, Object>> list = subjects.remove(key);
        if (list != null) {
            for (Subject<Object, Object> subject : list) {
                subject.onCompleted();
            }
        }
    }

    /**
     * 发送事件
     *
     * @param key     事件key
     * @param content 事件内容
     */
    public void post(String key, Object content) {
        List<Subject<Object, Object>> receivers;
        synchronized (this) {
            List<Subject<Object, Object>> list = subjects.get(key);
            if (list == null) {
                return;
            }
            // A copy, so a receiver may register or unregister while the event is delivered.
            receivers = new ArrayList<>(list);
        }
        for (Subject<Object, Object> subject : receivers) {
            subject.onNext(content);
        }
    }

    /**
     * 在主线程处理事件
     *
     * @param observable register 得到的Observable
     * @param action     事件处理
     * @return the subscription, to be ended when the receiver goes away
     */
    public Subscription OnEventMainThread(Observable<?> observable, Action1<Object> action) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(action, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
