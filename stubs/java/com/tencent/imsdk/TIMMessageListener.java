/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk;

import java.util.List;

/**
 * 新消息监听
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
