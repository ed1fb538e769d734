/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条消息：按顺序排列的元素，发送后属于某个会话
 */
public class TIMMessage {

    private final List<TIMElem> elems;
    TIMConversation conversation;
    String sender;
    /** 本端创建的消息是自己发的；发给对方的那份为 false */
    boolean self = true;
    /** 秒 */
    long timestamp;
    TIMMessageStatus status = TIMMessageStatus.Sending;

    public TIMMessage() {
        this(new ArrayList<TIMElem>());
    }

    private TIMMessage(List<TIMElem> elems) {
        this.elems = elems;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * 对方会话里的那一份：元素相同，不是对方自己发的
     */
    TIMMessage copyFor(TIMConversation peerConversation) {
        TIMMessage received = new TIMMessage(elems);
        received.conversation = peerConversation;
        received.sender = sender;
        received.self = false;
        received.timestamp = timestamp;
        received.status = TIMMessageStatus.SendSucc;
        return received;
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }
}
