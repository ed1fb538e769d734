/*
 * Stand-in for Tencent TAC messaging (com.tencent.tac:tac-messaging), which no registry serves here.
 */
package com.tencent.tac.messaging;

import java.util.Map;

/**
 * Title, content and custom key/value content of a push message or notification.
 */
public class TACMessagingText {
    private final String title;
    private final String content;
    private final Map<String, String> customContent;

    public TACMessagingText(String title, String content, Map<String, String> customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "TACMessagingText{title=" + title + ", content=" + content
                + ", customContent=" + customContent + "}";
    }
}
