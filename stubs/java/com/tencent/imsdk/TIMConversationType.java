/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk;

/**
 * 会话类型；作为 Intent extra 传递（枚举可序列化）
 */
public enum TIMConversationType {
    /** 单聊 */
    C2C
}
