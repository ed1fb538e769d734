/*
 * Lists the user's one-to-one conversations. initDatas sets up the adapter and item clicks and
 * registers with MessageEvent. refreshConversations rebuilds the list from the IM manager on every
 * resume and on every MessageEvent notification. Each rebuild sorts the list, switches the empty
 * layout, and posts the unread total on RxBus for the badge.
 */
package com.lannotix.egoo.ui.model.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.message.ConversationAdapter;
import com.lannotix.egoo.bean.message.Conversation;
import com.lannotix.egoo.bean.message.NormalConversation;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.view.EmptyLayout;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息--会话列表：最后一条消息、对方昵称头像、未读数；点击进入聊天
 */
public class ConversationActivity extends AppBaseSlideFragmentActivity implements Observer {

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.lvConversation)
    ListView lvConversation;
    @BindView(R.id.elConversation)
    EmptyLayout elConversation;

    /**
     * This list is shared with the adapter and cleared and refilled in place on every refresh.
     */
    private List<Conversation> conversationList = new ArrayList<>();
    private ConversationAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.chat_conversation_title));
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        adapter = new ConversationAdapter(this, R.layout.item_conversation, conversationList);
        lvConversation.setAdapter(adapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes conversationList, and each conversation opens its own
                // detail screen.
                conversationList.get(position).navToDetail(ConversationActivity.this);
            }
        });
        // Registered here and removed in onDestroy, so a closed screen no longer receives updates.
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从聊天返回时未读数和最后一条消息已变
        refreshConversations();
    }

    /**
     * 重新读取会话，按最后消息时间倒序；未读总数通知"我的"页的角标
     */
    private void refreshConversations() {
        conversationList.clear();
        long unreadTotal = 0;
        for (TIMConversation item : TIMManager.getInstance().getConversationList()) {
            // Conversations of other types are excluded from both the list and the unread total.
            if (item.getType() == TIMConversationType.C2C) {
                NormalConversation conversation = new NormalConversation(item);
                conversationList.add(conversation);
                // For example, conversations with 2 and 3 unread messages give a total of 5.
                unreadTotal += conversation.getUnreadNum();
            }
        }
        // Uses the natural ordering that Conversation defines.
        Collections.sort(conversationList);
        adapter.notifyDataSetChanged();
        // With no conversations, the empty layout shows a message and an icon instead of the list.
        if (conversationList.isEmpty()) {
            elConversation.showEmpty(R.string.chat_no_conversation, R.mipmap.ic_no_msg, true);
        } else {
            elConversation.hide();
        }
        // The total is posted even when it is 0, so the receiver can clear its badge.
        RxBus.getInstance().post("notify_tecent_msg_num", Long.valueOf(unreadTotal));
    }

    /**
     * MessageEvent 通知有新消息
     */
    @Override
    public void update(Observable observable, Object data) {
        // Any notification, whatever its payload, triggers a full rebuild.
        refreshConversations();
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(this);
    }
}
