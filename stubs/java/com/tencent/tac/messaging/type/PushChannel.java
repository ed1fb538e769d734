/*
 * Stand-in for Tencent TAC messaging (com.tencent.tac:tac-messaging), which no registry serves here.
 */
package com.tencent.tac.messaging.type;

/**
 * The channel a push came through. The stand-in only has its own channel.
 */
public enum PushChannel {
    XG
}
