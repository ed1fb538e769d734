/*
 * Holds a single OkHttpClient with 15 second connect, read and write timeouts, built lazily on the
 * first getInstance call behind a double-checked lock.
 */
package com.lannotix.egoo.utils.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全局唯一的OkHttpClient, Retrofit(ApiManager) 和图片加载(Fresco) 共用它的连接池和线程池.
 */
public class OkHttpUtils {

    /**
     * 超时时间(秒)
     */
    private static final int TIMEOUT_SECONDS = 15;

    /**
     * volatile, so the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtils instance;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same client every time, so its timeouts apply to every caller that uses it.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
