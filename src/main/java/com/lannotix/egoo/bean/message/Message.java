/*
 * Wraps a TIMMessage for the chat list: create picks the subclass from the first element, and each
 * subclass's showMessage draws into a ChatAdapter row. The package-private helpers prepare the
 * row's shared parts. getBubbleView chooses the side, clearView empties a reused bubble,
 * checkRevoke swaps a revoked message for a notice line, and showStatus shows sending or failure.
 */
package com.lannotix.egoo.bean.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannotix.egoo.AppApplication;
import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.message.ChatAdapter;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

// 聊天消息基类，子类负责把消息内容画进气泡

public abstract class Message {

    protected TIMMessage message;

    /**
     * 文件消息用 FileMessage，其余（文本、表情）用 TextMessage
     */
    public static Message create(TIMMessage message) {
        // Only the first element decides. A message with no elements, or with any first element
        // other than a file, becomes a TextMessage.
        if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.File) {
            return new FileMessage(message);
        }
        return new TextMessage(message);
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context, Activity activity);

    /**
     * 会话列表里显示的消息摘要
     */
    public abstract String getSummary();

    /**
     * 保存消息内容到本地
     */
    public abstract void save();

    /**
     * 自己的消息在右侧，对方的在左侧；显示所在一侧并返回它的气泡
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        // Hides any notice line left on a reused row by an earlier revoked message.
        viewHolder.systemMessage.setVisibility(View.GONE);
        if (isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            return viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            return viewHolder.leftMessage;
        }
    }

    /**
     * 清空气泡，复用的行不留上一条消息的内容
     */
    void clearView(ChatAdapter.ViewHolder viewHolder) {
        RelativeLayout bubble = getBubbleView(viewHolder);
        // This goes through getBubbleView, so it also sets both panels' visibility for this
        // message's side.
        bubble.removeAllViews();
        bubble.setOnClickListener(null);
        // rightDesc is hidden whichever side the message is on.
        viewHolder.rightDesc.setVisibility(View.GONE);
    }

    /**
     * 已撤回的消息只显示一行提示
     */
    boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        if (message.status() == TIMMessageStatus.HasRevoked) {
            // A true result leaves both panels hidden, so only the notice line shows.
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemMessage.setText(getRevokeSummary());
            return true;
        }
        return false;
    }

    /**
     * 发送状态：发送中显示进度，失败显示错误图标
     */
    void showStatus(ChatAdapter.ViewHolder viewHolder) {
        // Any status other than Sending or SendFail, HasRevoked included, hides both indicators.
        switch (message.status()) {
            case Sending:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                break;
            case SendFail:
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
            default:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
        }
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 已撤回时的摘要，未撤回为 null
     */
    String getRevokeSummary() {
        // Chooses the own or other wording by isSelf and reads the string through the application
        // context.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            return AppApplication.getContext().getString(isSelf()
                    ? R.string.chat_revoke_self : R.string.chat_revoke_other);
        }
        return null;
    }
}
