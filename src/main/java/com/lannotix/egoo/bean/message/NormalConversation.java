/*
 * Adapts a one-to-one TIMConversation to a Conversation row: the peer account becomes both
 * identify and name. Time, unread count and summary are read from the conversation on every call,
 * so they follow new messages without re-creating this object. navToDetail opens ChatActivity with
 * identify and type extras.
 */
package com.lannotix.egoo.bean.message;

import android.content.Context;
import android.content.Intent;

import com.lannotix.egoo.AppApplication;
import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.message.ChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

// 单聊会话

public class NormalConversation extends Conversation {

    private TIMConversation conversation;

    public NormalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
        // 昵称由会话列表按账号另行获取
        this.name = identify;
    }

    @Override
    public long getLastMessageTime() {
        // A conversation with no messages reports 0, so compareTo sorts it after every
        // conversation that has a message.
        TIMMessage lastMsg = conversation.getLastMsg();
        return lastMsg == null ? 0 : lastMsg.timestamp();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    /**
     * 有草稿时显示草稿，优惠券卡片显示为"[优惠券]"
     */
    @Override
    public String getLastMessageSummary() {
        Context context = AppApplication.getContext();
        // A draft takes precedence over the last message; its summary is shown after the draft
        // label.
        if (conversation.hasDraft()) {
            TextMessage draft = new TextMessage(conversation.getDraft());
            return context.getString(R.string.chat_draft) + draft.getSummary();
        }
        TIMMessage lastMsg = conversation.getLastMsg();
        if (lastMsg == null) {
            return "";
        }
        String summary = Message.create(lastMsg).getSummary();
        // The coupon case is detected by prefix only, so any summary that starts with the
        // separator gets the fixed label.
        if (summary.startsWith(ChatActivity.COUPON_SEPARATOR)) {
            return context.getString(R.string.chat_coupon_summary);
        }
        return summary;
    }

    @Override
    public void navToDetail(Context context) {
        Intent intent = new Intent(context, ChatActivity.class);
        // type is a TIMConversationType enum, so putExtra stores it as a Serializable.
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
