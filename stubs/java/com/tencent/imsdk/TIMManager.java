/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk, old TIM API): the served imsdk 5.1.62 cannot
 * load its native library under Robolectric. An in-memory message service for this process:
 * conversations and messages are kept per logged-in user, so a sent message is still there when
 * the chat or the conversation list is opened again, and the peer finds it (unread) on logging in.
 */
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯管理：初始化、登录登出、会话、消息收发。回调都在主线程。
 */
public class TIMManager {

    private static final String TAG = "TIMManager";

    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager instance = new TIMManager();

    private boolean initialized;
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;
    private String loginUser;
    /** 登录用户 -> (会话类型:对方) -> 会话 */
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * The context is never used and init always returns true; in this stub nothing is loaded or
     * connected here, whereas the SDK takes the context for its own setup.
     */
    public boolean init(Context context, TIMSdkConfig config) {
        this.sdkConfig = config;
        this.initialized = true;
        log("init sdkAppId=" + config.sdkAppId);
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    /**
     * 登录：init 之后任何账号都能登录成功（票据不校验）
     */
    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        if (!initialized) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                }
            });
            return;
        }
        loginUser = identifier;
        log("login " + identifier);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
                // onConnected is fired right after each successful login, as this stub has no
                // network link to watch; in the SDK it is reported from the connection to the
                // server.
                if (userConfig != null && userConfig.connectionListener != null) {
                    userConfig.connectionListener.onConnected();
                }
            }
        });
    }

    public void logout(final TIMCallBack callBack) {
        log("logout " + loginUser);
        loginUser = null;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * 当前登录用户与 peer 的会话；未登录时返回的会话不保存，在上面发消息会失败
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        if (loginUser == null) {
            return new TIMConversation(null, type, peer);
        }
        return conversationOf(loginUser, type, peer);
    }

    /**
     * 当前登录用户有消息或草稿的会话
     */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, TIMConversation> userConversations = loginUser == null ? null : conversations.get(loginUser);
        if (userConversations != null) {
            for (TIMConversation conversation : userConversations.values()) {
                if (conversation.getLastMsg() != null || conversation.hasDraft()) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    private TIMConversation conversationOf(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> userConversations = conversations.get(owner);
        if (userConversations == null) {
            userConversations = new LinkedHashMap<>();
            conversations.put(owner, userConversations);
        }
        String key = type + ":" + peer;
        TIMConversation conversation = userConversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            userConversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * 消息先以"发送中"存入会话；随后在主线程置为发送成功，给对方的会话存一份（计未读），
     * 回调发送方，再通知新消息监听。会话不属于当前登录用户时发送失败。
     */
    void sendMessage(final TIMConversation conversation, final TIMMessage msg,
                     final TIMValueCallBack<TIMMessage> callBack) {
        msg.conversation = conversation;
        if (conversation.owner == null || !conversation.owner.equals(loginUser)) {
            msg.status = TIMMessageStatus.SendFail;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            });
            return;
        }
        msg.sender = loginUser;
        msg.status = TIMMessageStatus.Sending;
        msg.timestamp = System.currentTimeMillis() / 1000;
        conversation.messages.add(msg);
        log("send " + conversation.getType() + " " + loginUser + " -> " + conversation.getPeer());
        runOnMain(new Runnable() {
            @Override
            public void run() {
                msg.status = TIMMessageStatus.SendSucc;
                // 发给自己时只存一份
                if (!conversation.getPeer().equals(conversation.owner)) {
                    TIMConversation peerConversation = conversationOf(conversation.getPeer(),
                            conversation.getType(), conversation.owner);
                    peerConversation.messages.add(msg.copyFor(peerConversation));
                    peerConversation.unreadNum++;
                }
                callBack.onSuccess(msg);
                List<TIMMessage> newMessages = Collections.singletonList(msg);
                // The sender's own listeners get onNewMessages for the message they just sent; in
                // the SDK this callback carries messages received from the server.
                for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
                    listener.onNewMessages(newMessages);
                }
            }
        });
    }

    void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void log(String msg) {
        // Only logPrint is checked; in this stub the config's log level is never read.
        if (sdkConfig != null && sdkConfig.logPrint) {
            Log.d(TAG, msg);
        }
    }
}
