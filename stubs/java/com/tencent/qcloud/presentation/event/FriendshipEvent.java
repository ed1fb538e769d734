/*
 * Stand-in for the IM demo's "presentation" module (com.tencent.qcloud.presentation.event), which no
 * registry serves. Written over the IM stand-in in com.tencent.imsdk.
 */
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

/**
 * 好友关系事件。这里的通讯服务没有好友关系，init 原样返回配置。
 */
public class FriendshipEvent {

    private static FriendshipEvent instance;

    private FriendshipEvent() {
    }

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
