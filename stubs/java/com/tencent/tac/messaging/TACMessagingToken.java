/*
 * Stand-in for Tencent TAC messaging (com.tencent.tac:tac-messaging), which no registry serves here.
 */
package com.tencent.tac.messaging;

/**
 * The device token a push registration returns.
 */
public class TACMessagingToken {
    private final String tokenString;

    public TACMessagingToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
