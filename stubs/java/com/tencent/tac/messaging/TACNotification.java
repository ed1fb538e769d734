/*
 * Stand-in for Tencent TAC messaging (com.tencent.tac:tac-messaging), which no registry serves here.
 */
package com.tencent.tac.messaging;

/**
 * A notification shown for a push; its text is the push's title, content and custom content.
 */
public class TACNotification {
    private final TACMessagingText text;

    public TACNotification(TACMessagingText text) {
        this.text = text;
    }

    public TACMessagingText getText() {
        return text;
    }

    @Override
    public String toString() {
        return "TACNotification{text=" + text + "}";
    }
}
