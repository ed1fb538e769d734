/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk;

public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail,
    HasRevoked
}
