/*
 * Base for one row of the conversation list. Subclasses supply the last-message time, unread count
 * and summary, and compareTo orders rows newest first by last-message time.
 */
package com.lannotix.egoo.bean.message;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

// 会话列表中的一行

public abstract class Conversation implements Comparable<Conversation> {

    /** 会话对方的账号 */
    protected String identify;
    protected TIMConversationType type;
    protected String name;

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    /**
     * 最后一条消息的时间（秒），没有消息为 0
     */
    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public abstract String getLastMessageSummary();

    /**
     * 进入会话详情（聊天界面）
     */
    public abstract void navToDetail(Context context);

    /**
     * 最近有消息的会话排在前面
     */
    @Override
    public int compareTo(Conversation another) {
        // The long difference is reduced to its sign instead of being cast to int, so a large gap
        // cannot overflow. For example, another at 200 and this at 100 gives 1, which places this
        // after another.
        long time = another.getLastMessageTime() - getLastMessageTime();
        return time > 0 ? 1 : (time < 0 ? -1 : 0);
    }
}
