/*
 * Stand-in for the IM demo's "presentation" module (com.tencent.qcloud.presentation.event), which no
 * registry serves. Written over the IM stand-in in com.tencent.imsdk.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 会话刷新事件。这里的通讯服务在内存中，没有需要同步的刷新，init 原样返回配置。
 */
public class RefreshEvent {

    private static RefreshEvent instance;

    private RefreshEvent() {
    }

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
