/*
 * Runs a one-to-one chat over an IM conversation. initDatas reads the peer account and type from
 * the intent, builds the adapter over messageList, opens the conversation and registers with
 * MessageEvent. It then loads recent history, restores any saved draft and, when a coupon was
 * passed, sends it as a card. messageList is the shared state: history is inserted at the front,
 * sent messages are appended, and incoming messages for this peer are appended by update. The
 * draft is written back on every pause, and the emoticon grid inserts face text at the cursor.
 */
package com.lannotix.egoo.ui.model.message;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.message.ChatAdapter;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.message.Message;
import com.lannotix.egoo.bean.message.TextMessage;
import com.lannotix.egoo.bean.user.UserHeadNickBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.KeyboardUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.message.EmoticonUtil;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.LogUtils;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天界面（与卖家或客服单聊）
 * extras: identify 对方账号, type 会话类型, extra_user_nickname / extra_user_portrait 对方昵称和头像,
 * extra_data 从优惠券进入时的当前优惠券（CouponExchangeBean.Data），进入后以卡片发给对方
 */
public class ChatActivity extends AppBaseSlideFragmentActivity implements Observer {

    /**
     * Log tag for SDK failures when loading or sending messages.
     */
    private static final String TAG = "ChatActivity";

    /**
     * 优惠券卡片消息：以分隔符开头，后接 标题、图片、价格、券号，各段之间也用它分隔（见 TextMessage）
     */
    public static final String COUPON_SEPARATOR = ",@@,&&&,#####";

    /** 进入时加载的最近消息条数 */
    private static final int LOAD_MESSAGE_COUNT = 100;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.lvChat)
    ListView lvChat;
    @BindView(R.id.etChatInput)
    EditText etChatInput;
    @BindView(R.id.gvChatEmoticon)
    GridView gvChatEmoticon;

    /**
     * The peer account and conversation type are used both to open the conversation and to filter
     * incoming messages in update.
     */
    private String identify;
    private TIMConversationType type;
    /**
     * Null until initDatas runs. loadMessages, restoreDraft, saveDraft and sendMessage all
     * dereference it.
     */
    private TIMConversation conversation;
    /**
     * This list is shared with ChatAdapter and mutated in place, so every change must be followed
     * by notifyDataSetChanged.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupEmoticons();
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        Intent intent = getIntent();
        identify = intent.getStringExtra("identify");
        type = (TIMConversationType) intent.getSerializableExtra("type");
        String nickname = intent.getStringExtra("extra_user_nickname");
        String portrait = intent.getStringExtra("extra_user_portrait");

        // Falls back to the raw account id as the title when no nickname was passed.
        tvCommonTitle.setText(TextUtils.isEmpty(nickname) ? identify : nickname);
        adapter = new ChatAdapter(this, R.layout.item_message, messageList, this);
        lvChat.setAdapter(adapter);
        // 从会话列表进入时没有昵称和头像，按账号获取
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(portrait)) {
            // The profile is fetched only when both the nickname and the portrait are empty. If
            // just one is given, the portrait (possibly empty) is used and no lookup happens.
            loadPeerHeadNick();
        } else {
            adapter.setLeftAvatar(portrait);
        }

        // The conversation must exist before loadMessages and restoreDraft, which use it
        // immediately.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // The observer is removed in onDestroy. Without that, the shared MessageEvent would keep a
        // reference to this finished activity.
        MessageEvent.getInstance().addObserver(this);
        loadMessages();
        restoreDraft();

        // 从优惠券进入：把当前优惠券发给对方
        CouponExchangeBean.Data coupon = (CouponExchangeBean.Data) intent.getSerializableExtra("extra_data");
        if (coupon != null) {
            // The card is appended now, while history arrives asynchronously and is inserted at
            // index 0. The card therefore stays after the loaded history.
            sendCouponCard(coupon);
        }
    }

    /**
     * 会话里最近的消息，排在已显示的消息之前
     */
    private void loadMessages() {
        // Requests at most LOAD_MESSAGE_COUNT (100) messages.
        conversation.getMessage(LOAD_MESSAGE_COUNT, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d(TAG, "getMessage failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                List<Message> history = new ArrayList<>();
                for (TIMMessage timMessage : timMessages) {
                    history.add(Message.create(timMessage));
                }
                // Inserting at 0 keeps anything already shown after the history. For example, a
                // coupon card at index 0 moves to index 100 after 100 history messages arrive.
                messageList.addAll(0, history);
                adapter.notifyDataSetChanged();
                // Scrolls to the last row. With 101 rows that is position 100.
                lvChat.setSelection(adapter.getCount() - 1);
                // Marks the conversation read only after its messages are on screen.
                conversation.setReadMessage();
            }
        });
    }

    /**
     * 上次未发送的草稿放回输入框
     */
    private void restoreDraft() {
        if (conversation.hasDraft()) {
            // The draft is wrapped in a TextMessage to get its elements, which getString turns
            // back into display text, including emoticons.
            TIMMessage draft = new TextMessage(conversation.getDraft()).getMessage();
            List<TIMElem> elems = new ArrayList<>();
            for (int i = 0; i < draft.getElementCount(); ++i) {
                elems.add(draft.getElement(i));
            }
            // append rather than setText, so anything already in the input is kept.
            etChatInput.append(TextMessage.getString(elems, this));
        }
    }

    /**
     * 输入框有内容时存为草稿，否则清除草稿
     */
    private void saveDraft() {
        Editable text = etChatInput.getText();
        // An empty input stores a null draft. This clears the old draft so it does not come back
        // on the next visit.
        if (text.length() > 0) {
            TIMMessage content = new TextMessage(text).getMessage();
            TIMMessageDraft draft = new TIMMessageDraft();
            for (int i = 0; i < content.getElementCount(); ++i) {
                draft.addElem(content.getElement(i));
            }
            conversation.setDraft(draft);
        } else {
            conversation.setDraft(null);
        }
    }

    /**
     * 对方的昵称和头像
     */
    private void loadPeerHeadNick() {
        ApiUtils.headNick(identify)
                .subscribe(new ApiSubscriber<UserHeadNickBean>() {
                    @Override
                    protected void _onNext(UserHeadNickBean bean) {
                        // Acts only on code 200 with data. An empty buyer_nick leaves the current
                        // title alone, but the avatar is applied either way and the list redrawn.
                        if (bean != null && bean.code == 200 && bean.data != null) {
                            if (!TextUtils.isEmpty(bean.data.buyer_nick)) {
                                tvCommonTitle.setText(bean.data.buyer_nick);
                            }
                            adapter.setLeftAvatar(bean.data.avatar);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onCompleted() {
                    }
                });
    }

    /**
     * 表情面板：点击把表情插入输入框的光标处
     */
    private void setupEmoticons() {
        gvChatEmoticon.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Grid position doubles as the emoticon index, used for both the bitmap and the
                // face element.
                return EmoticonUtil.emoticonData.length;
            }

            @Override
            public Object getItem(int position) {
                return EmoticonUtil.emoticonData[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // A recycled view is reused as is and only a missing one is created, but the
                // bitmap and description are reset every time because a recycled view may hold
                // another emoticon.
                if (imageView == null) {
                    imageView = new ImageView(ChatActivity.this);
                    // Each cell is a 40 dp square.
                    int size = (int) SizeHelper.dp2px(ChatActivity.this, 40);
                    imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                imageView.setImageBitmap(EmoticonUtil.getEmoticon(ChatActivity.this, position));
                imageView.setContentDescription(EmoticonUtil.emoticonData[position]);
                return imageView;
            }
        });
        gvChatEmoticon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<TIMElem> elems = new ArrayList<>();
                TIMFaceElem face = new TIMFaceElem();
                // The grid position becomes the face index, so the order of emoticonData must
                // match the indices that TextMessage renders.
                face.setIndex(position);
                elems.add(face);
                int index = etChatInput.getSelectionStart();
                // getSelectionStart returns -1 when there is no cursor, so the emoticon is
                // appended at the end instead.
                if (index < 0) {
                    index = etChatInput.length();
                }
                etChatInput.getText().insert(index, TextMessage.getString(elems, ChatActivity.this));
            }
        });
    }

    /**
     * 把优惠券以卡片消息发给对方
     */
    private void sendCouponCard(CouponExchangeBean.Data coupon) {
        String title = "";
        String image = "";
        // Without an item, the title and image stay empty strings.
        if (coupon.item != null) {
            title = coupon.item.title;
            image = coupon.item.image;
            // 多张图片以逗号分隔，卡片只用第一张
            if (!TextUtils.isEmpty(image) && image.contains(",")) {
                // Keeps only the first image; for example, "a.jpg,b.jpg" becomes "a.jpg".
                image = image.split(",")[0];
            }
        }
        // The card string starts with the separator and then holds title, image, price and coupon
        // number, each preceded by the separator.
        String card = COUPON_SEPARATOR + title + COUPON_SEPARATOR + image
                + COUPON_SEPARATOR + coupon.couponPrice + COUPON_SEPARATOR + coupon.couponInsNo;
        sendMessage(new TextMessage(card));
    }

    /**
     * 消息先显示为发送中，发送结果回来后刷新状态
     */
    private void sendMessage(Message message) {
        // The message is added and scrolled into view before the send call. The callbacks leave
        // the list as it is and only redraw, so the row for the same message updates once the
        // result arrives.
        messageList.add(message);
        adapter.notifyDataSetChanged();
        lvChat.setSelection(adapter.getCount() - 1);
        conversation.sendMessage(message.getMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * MessageEvent 通知的新消息：属于本会话且尚未显示的加到末尾
     */
    @Override
    public void update(Observable observable, Object data) {
        // Notifications whose payload is not a TIMMessage are ignored.
        if (!(data instanceof TIMMessage)) {
            return;
        }
        TIMMessage timMessage = (TIMMessage) data;
        TIMConversation msgConversation = timMessage.getConversation();
        // Drops messages with no conversation, with a different conversation type or from another
        // peer.
        if (msgConversation == null || msgConversation.getType() != type
                || !msgConversation.getPeer().equals(identify)) {
            return;
        }
        // Compares by object identity. When the same TIMMessage is already in the list, for
        // example one sent from this screen, it is only redrawn and not added twice.
        for (Message message : messageList) {
            if (message.getMessage() == timMessage) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
        messageList.add(Message.create(timMessage));
        adapter.notifyDataSetChanged();
        lvChat.setSelection(adapter.getCount() - 1);
        // The new message is on screen, so the conversation is marked read.
        conversation.setReadMessage();
    }

    @OnClick(R.id.tvChatSend)
    public void btnTvChatSend(View view) {
        Editable text = etChatInput.getText();
        // 空白内容不发送
        if (TextUtils.isEmpty(text.toString().trim())) {
            return;
        }
        sendMessage(new TextMessage(text));
        // The input is cleared after sending, so the next saveDraft stores no draft.
        etChatInput.setText("");
    }

    /**
     * 表情面板的显示与隐藏
     */
    @OnClick(R.id.ivChatFace)
    public void btnIvChatFace(View view) {
        if (gvChatEmoticon.getVisibility() == View.VISIBLE) {
            gvChatEmoticon.setVisibility(View.GONE);
        } else {
            // The keyboard is hidden before the panel shows, so the two are not open at once.
            KeyboardUtils.hideKeyboard(etChatInput);
            gvChatEmoticon.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.etChatInput)
    public void btnEtChatInput(View view) {
        // Tapping the input closes the emoticon panel so the keyboard can take its place.
        gvChatEmoticon.setVisibility(View.GONE);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so backgrounding the app or leaving the screen stores the current
        // text as the draft.
        saveDraft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(this);
    }
}
