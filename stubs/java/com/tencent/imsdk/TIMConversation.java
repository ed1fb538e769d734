/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话：登录用户 owner 与对方 peer 之间的消息，按发送先后排列
 */
public class TIMConversation {

    /** 会话所属的登录用户；未登录时取得的会话为 null，不保存 */
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    long unreadNum;
    private TIMMessageDraft draft;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * 发送消息：消息存入本会话，成功后回调并通知新消息监听
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().sendMessage(this, msg, callBack);
    }

    /**
     * 取最近的 count 条消息，按发送先后排列，在主线程回调
     */
    public void getMessage(int count, final TIMValueCallBack<List<TIMMessage>> callBack) {
        int from = Math.max(0, messages.size() - count);
        final List<TIMMessage> result = new ArrayList<>(messages.subList(from, messages.size()));
        TIMManager.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getUnreadMessageNum() {
        return unreadNum;
    }

    /**
     * 全部标为已读
     */
    public void setReadMessage() {
        unreadNum = 0;
    }

    /**
     * 设置草稿，null 清除草稿
     */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }
}
