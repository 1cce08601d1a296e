/*
 * Shows a one-to-one chat with the peer named by the "userName" intent extra, using the JMessage
 * IM client. onCreate logs the current account into the IM service, registers this activity for IM
 * events and enters the conversation, then initView builds the list, replays stored history and
 * sets up the input panels. Stored, offline and live messages all pass through addMessage, which
 * filters them and maps each into a ChatBean row type; sendText appends an outgoing row at once
 * and marks it uploaded when the send callback reports success. The emoji and option fragments
 * share frame_layout, whose height uiHandler switches between 0 and 270 dp, and the click handler
 * closes one panel before opening the other.
 */
package com.elletix.refinedtaste.view.message;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.ChatTwoAdapter;
import com.elletix.refinedtaste.adapter.GridItemSize;
import com.elletix.refinedtaste.bean.ChatBean;
import com.elletix.refinedtaste.mvp.MVPBaseActivity;
import com.elletix.refinedtaste.utils.KeyboardUtils;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.widgets.BottomListDialog;
import com.elletix.refinedtaste.widgets.SoundTextView;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends MVPBaseActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    @BindView(R.id.recyc_chat)
    RecyclerView mRecyclerView;
    @BindView(R.id.frame_layout)
    FrameLayout frame_layout;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.tv_sound)
    SoundTextView tvSound;
    @BindView(R.id.iv_emoji)
    ImageView ivEmoji;
    @BindView(R.id.iv_option)
    ImageView ivOption;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottom;
    @BindView(R.id.et_context)
    EmojiconEditText etContext;
    @BindView(R.id.titlebar_tv)
    TextView titlebar_tv;
    /**
     * Built over the same messages list, so every append to that list has to be followed by a
     * notify call on this adapter.
     */
    private ChatTwoAdapter chatAdapter;
    /**
     * Rows in display order: addMessage and sendText append, and the retract handler edits rows in
     * place.
     */
    private ArrayList<ChatBean> messages = new ArrayList<>();
    /**
     * Compared with a group message's ID in addMessage; nothing here assigns it a value other than
     * 0.
     */
    private long groupId = 0L;
    /**
     * Peer's IM user name from the intent; used for the conversation lookup, for filtering
     * incoming messages and as this screen's openChats entry.
     */
    private String userName;
    private String nickname;//用户名称
    /** Peers of the chat screens now open: ShowMessageActivity reuses one instead of opening another. */
    public static final List<String> openChats = new ArrayList<>();


    /**
     * Both fragments are added to frame_layout in initListeners and then toggled with show and
     * hide transactions.
     */
    NoticeFragment optionFragment = new NoticeFragment();
    EmojiconsFragment emojiFragment = new EmojiconsFragment();
    /**
     * Set by the click handler for the panel it last opened; the keyboard listener resets both
     * flags to false.
     */
    private Boolean optionShown = false;
    private Boolean emojiShown = false;
    /**
     * Set by the keyboard listener when the keyboard is shown and cleared when it is hidden.
     */
    private Boolean keyboardVisible = false;
    private Boolean pendingFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // userName must be read before openChats.add and the conversation calls; onDestroy removes
        // this same value.
        userName = getIntent().getStringExtra("userName");
        nickname = getIntent().getStringExtra("nickname");
        openChats.add(userName);
        EmojiconsFragment.newInstance(false);
        // Login reports through a callback, so the lines after it run before the login result is
        // known.
        loginIM(AccountManager.getInstance().user.getNickName(), AccountManager.getInstance().user.getJmessageUsername());
        // Makes the IM client deliver events to the onEvent and onEventMainThread methods below;
        // onDestroy unregisters it.
        JMessageClient.registerEventReceiver(this);
        JMessageClient.enterSingleConversation(userName);

        // Needs the views from ButterKnife.bind above.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JMessageClient.unRegisterEventReceiver(this);
        // remove(Object) drops only the first matching entry, so if two screens are open for the
        // same peer, one entry stays after one closes.
        openChats.remove(userName);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(etContext);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(etContext, emojicon);
    }

    /**
     * A batch of offline messages; each goes through addMessage, so the same filters apply as for
     * history.
     */
    public void onEventMainThread(OfflineMessageEvent event) {
        List<cn.jpush.im.android.api.model.Message> list = event.getOfflineMessageList();
        for (int i = 0; i < list.size(); i++) {
            addMessage(list.get(i));
        }
    }

    /**
     * Live messages for every conversation arrive here; addMessage drops the ones for other peers.
     */
    public void onEventMainThread(MessageEvent event) {
        cn.jpush.im.android.api.model.Message msg = event.getMessage();
        addMessage(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        //退出聊天界面时调用
        JMessageClient.exitConversation();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick({R.id.titlebar_iv_left, R.id.titlebar_tv_right, R.id.tv_send, R.id.iv_sound, R.id.iv_emoji, R.id.iv_option})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send://发送文字
                // sendText ignores empty text; the field is cleared in either case.
                sendText(etContext.getText().toString());
                etContext.setText("");
                break;
            case R.id.iv_emoji://发送表情
                //隐藏键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContext.getWindowToken(), 0);
                if (optionShown) {
                    optionShown = false;
                    hideOption();
                }
                // showHideEmoji gets the new state before the flag is flipped to match: with
                // emojiShown false, the panel is shown and emojiShown becomes true.
                showHideEmoji(!emojiShown);
                emojiShown = !emojiShown;
                break;
            case R.id.iv_option://发送其他
                //隐藏键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etContext.getWindowToken(), 0);
                // The emoji panel is closed first, so the option panel opens on its own.
                if (emojiShown) {
                    emojiShown = false;
                    showHideEmoji(emojiShown);
                }
                if (optionShown) {
                    optionShown = false;
                    hideOption();
                } else {
                    optionShown = Boolean.valueOf(true);
                    showOption();
                }
                break;

            case R.id.titlebar_iv_left:
                finish();
                break;
            case R.id.titlebar_tv_right:
                // The dialog only shows a notice: its positive listener is empty and it cannot be
                // cancelled.
                new BottomListDialog(getContext())
                        .setTitle("温馨提示")
                        .setMessage("已收到您的举报信息，我们会第一时间进行处理。处理结果将以消息的形式反馈与您。")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setCancelable(false)
                        .build().show();
                break;
            default:
                    break;

        }
    }

    /**
     * Posts 10092 to expand frame_layout or 10091 to collapse it, then shows or hides the fragment
     * in its own transaction. The height change runs when the handler message is processed, after
     * this click returns.
     */
    public void showHideEmoji(Boolean isShow) {
        if (isShow) {
            uiHandler.sendEmptyMessage(10092);
            getSupportFragmentManager().beginTransaction().show(emojiFragment).commit();
        } else {
            uiHandler.sendEmptyMessage(10091);
            getSupportFragmentManager().beginTransaction().hide(emojiFragment).commit();
        }
    }


    /**
     * Same expand-then-show pattern as showHideEmoji, applied to the option fragment.
     */
    public void showOption() {
        uiHandler.sendEmptyMessage(10092);
        getSupportFragmentManager().beginTransaction().show(optionFragment).commit();
    }
    public void hideOption() {
        uiHandler.sendEmptyMessage(10091);
        getSupportFragmentManager().beginTransaction().hide(optionFragment).commit();
    }


    /**
     * Adds both fragments, then hides them and collapses the frame, so the screen starts with no
     * panel and zero height; the four commits run in the order they were issued.
     */
    private void initListeners() {
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout,optionFragment).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout,emojiFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(optionFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(emojiFragment).commit();
        uiHandler.sendEmptyMessage(10091);
        // When the keyboard is shown, the flags are reset and the frame is collapsed, but the
        // fragments are left shown or hidden as they were; the next panel click starts from the
        // reset flags.
        KeyboardUtils.addKeyboardListener(this, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                keyboardVisible = true;
                emojiShown = false;
                optionShown = false;
                uiHandler.sendEmptyMessage(10091);
            }

            @Override
            public void onKeyboardHidden(int height) {
                keyboardVisible = false;
            }
        });
        etContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                }
            }
        });
    }

    /**
     * Created with the current thread's looper when the activity is constructed. 10089 scrolls to
     * the last row, 10091 sets the panel height to 0 and 10092 sets it to 270 dp in pixels.
     * Returning false lets the Handler's own handleMessage run too.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 10089:
                    // Posted only after a row has been appended, so the index is at least 0.
                    mRecyclerView.scrollToPosition(messages.size() - 1);
                    break;
                case 10091:
                    ViewGroup.LayoutParams params = frame_layout.getLayoutParams();
                    params.height = GridItemSize.dp2px(ChatActivity.this, 0.0F);
                    frame_layout.setLayoutParams(params);
                    break;
                case 10092:
                    ViewGroup.LayoutParams params1 = frame_layout.getLayoutParams();
                    params1.height = GridItemSize.dp2px(ChatActivity.this, 270.0F);
                    frame_layout.setLayoutParams(params1);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void initView() {
        titlebar_tv.setText(nickname);

        // A vertical list that is not reversed, so newer rows appended to messages appear at the
        // bottom.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chatAdapter = new ChatTwoAdapter(ChatActivity.this, messages);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        chatAdapter.setAnimationEnable(true);
        chatAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mRecyclerView.setAdapter(chatAdapter);
        // Runs after setAdapter because addMessage notifies chatAdapter for each row it adds.
        loadHistory();

        initListeners();

    }

    /**
     * Gets the stored conversation, creating it if it does not exist, and replays every stored
     * message through addMessage. Failed sends, notifications and unsupported types are therefore
     * dropped from history exactly as from live messages.
     */
    private void loadHistory() {
        Conversation conversation = JMessageClient.getSingleConversation(userName);
        if (null == conversation) {
            conversation = Conversation.createSingleConversation(userName);
        }
        if (conversation != null) {
            if (conversation.getAllMessage() != null && conversation.getAllMessage().size() > 0) {
                List<cn.jpush.im.android.api.model.Message> list = conversation.getAllMessage();
                LogUtils.d("详情=============", list.toString());
                for (int i = 0; i < list.size(); i++) {
                    addMessage(list.get(i));
                }
            }
        }
    }

    /**
     * 消息回执状态变化时调用此回调,更新未读数
     *
     * @param event
     */
    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        // Each receipt entry's server message ID and unread count go to the adapter, which finds
        // and updates the matching row.
        List<MessageReceiptStatusChangeEvent.MessageReceiptMeta> list = event.getMessageReceiptMetas();
        for (MessageReceiptStatusChangeEvent.MessageReceiptMeta messageReceiptMeta : list) {
            long serverMsgId = messageReceiptMeta.getServerMsgId();
            int unReceiptCnt = messageReceiptMeta.getUnReceiptCnt();//未读的条数
            chatAdapter.setUpdateReceiptCount(serverMsgId, unReceiptCnt);
        }
    }

    /**
     * 登陆聊天软件
     */
    private void loginIM(String nickname, String userName) {
        // The arguments are the current account's nickname and IM user name, passed in that order
        // from onCreate.
        LogUtils.d("极光IM=========loginIM", nickname + userName);
        JMessageClient.login(userName, "123456", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtils.d("极光IM=========loginIM", responseCode + responseMessage);
                // Code 0 is success. Any other code shows a dialog that cannot be cancelled,
                // includes the code in its text and finishes the activity when confirmed.
                if (responseCode == 0) {
                    new RegisterOptionalUserInfo().setNickname(nickname);
                } else {
                    new BottomListDialog(ChatActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("您暂未登录聊天平台,请凭借编码联系客服人员" + responseCode)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .build().show();
                }
            }
        });
    }

    /**
     * forEach on a List needs API 24. Rows are matched by local message ID; a match gets itemType
     * 99 and only that row is redrawn, using its index from indexOf.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onEvent(MessageRetractEvent event) {
        //对内容进行修改
        messages.forEach(bean -> {
            if (event.getRetractedMessage().getId() == bean.message.getId()) {
                bean.itemType=99;
                chatAdapter.notifyItemChanged(messages.indexOf(bean));
            }
        });
    }

    /***
     * @param msg 关于消息的处理
     */
    private void addMessage(cn.jpush.im.android.api.model.Message msg) {
        // Filters run in this order: failed sends, event notifications, messages for a different
        // single peer, then messages for a different group. A message that passes all four reaches
        // the type switch.
        if (msg.getStatus() == MessageStatus.send_fail) {
            return;
        }
        if (msg.getContentType() == ContentType.eventNotification) {
            return;
        }
        //不是这个用户的聊天记录
        if (msg.getTargetType() == ConversationType.single) {
            // For a single conversation, the target info's user name must equal userName: with
            // userName "alice", a message whose target is "bob" returns here.
            UserInfo info = (UserInfo) msg.getTargetInfo();
            String ss = info.getUserName();
            if (!ss.equals(userName))
                return;
        }
        //群聊的时候--补充如下判断
        if (msg.getTargetType() == ConversationType.group) {
            GroupBasicInfo groupInfo = (GroupInfo) msg.getTargetInfo();
            if (groupId != groupInfo.getGroupID())
                return;
        }
        // Each type maps to a sent/received pair of item types: text 1/2, image 3/4, voice 5/6,
        // file 7/8, location 11/12 and video 15/16. An incoming image, for example, becomes type
        // 4.
        switch (msg.getContentType()) {
            case text:
                if (msg.getDirect() == MessageDirect.send) {
                    messages.add(new ChatBean(msg, 1));
                } else {
                    messages.add(new ChatBean(msg, 2));
                }
                break;
            case image:
                if (msg.getDirect() == MessageDirect.send) {
                    messages.add(new ChatBean(msg, 3));
                } else {
                    messages.add(new ChatBean(msg, 4));
                }
                break;
            case video:
                if (msg.getDirect() == MessageDirect.send) {
                    messages.add(new ChatBean(msg, 15));
                } else {
                    messages.add(new ChatBean(msg, 16));
                }
                break;
            case voice:
                if (msg.getDirect() == MessageDirect.send) {
                    messages.add(new ChatBean(msg, 5));
                } else {
                    messages.add(new ChatBean(msg, 6));
                }
                break;
            case file:
                if (msg.getDirect() == MessageDirect.send) {
                    messages.add(new ChatBean(msg, 7));
                } else {
                    messages.add(new ChatBean(msg, 8));
                }
                break;
            case location:
                if (msg.getDirect() == MessageDirect.send) {
                    messages.add(new ChatBean(msg, 11));
                } else {
                    messages.add(new ChatBean(msg, 12));
                }
                break;
            case custom:
                // The TYPE value selects the row kind. An empty or unknown TYPE returns before the
                // adapter is notified.
                CustomContent customContent = (CustomContent) msg.getContent();
                String type = customContent.getStringValue("TYPE");
                if (!TextUtils.isEmpty(type)) {
                    // Custom pairs: RED_PACKEGE 9/10, CARD 13/14, INVITATION 17/18, VIDEO_PHONE
                    // 19/20.
                    if (type.equals("RED_PACKEGE")) {
                        if (msg.getDirect() == MessageDirect.send) {
                            messages.add(new ChatBean(msg, 9));
                        } else {
                            messages.add(new ChatBean(msg, 10));
                        }
                    } else if (type.equals("CARD")) {
                        if (msg.getDirect() == MessageDirect.send) {
                            messages.add(new ChatBean(msg, 13));
                        } else {
                            messages.add(new ChatBean(msg, 14));
                        }
                    } else if (type.equals("INVITATION")) {
                        if (msg.getDirect() == MessageDirect.send) {
                            messages.add(new ChatBean(msg, 17));
                        } else {
                            messages.add(new ChatBean(msg, 18));
                        }
                    } else if (type.equals("VIDEO_PHONE")) {
                        if (msg.getDirect() == MessageDirect.send) {
                            messages.add(new ChatBean(msg, 19));
                        } else {
                            messages.add(new ChatBean(msg, 20));
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Any other content type returns without adding, so the notify below runs only after
            // an append.
            default:
                return;
        }
        chatAdapter.notifyItemInserted(messages.size() - 1);
        // The scroll is posted 100 ms later instead of called directly, so the list handles the
        // insert before scrolling to it.
        uiHandler.sendEmptyMessageDelayed(10089, 100);
    }


    /**
     * 发送文本消息
     *
     * @param name
     */
    private void sendText(String name) {
        // Empty text creates nothing and sends nothing.
        if (TextUtils.isEmpty(name)){
            return;
        }
        LogUtils.d("jmessage_username==========", userName);
        Conversation conversation = JMessageClient.getSingleConversation(userName);
        if (null == conversation) {
            conversation = Conversation.createSingleConversation(userName);
        }
        cn.jpush.im.android.api.model.Message textMessage = conversation.createSendMessage(new TextContent(name));
        MessageSendingOptions options = new MessageSendingOptions();
        // Asks for read receipts; their changes arrive at
        // onEventMainThread(MessageReceiptStatusChangeEvent).
        options.setNeedReadReceipt(true);
        // Type 1 is the sent-text row. The row is added with upload false before sending, so it
        // appears immediately and is marked sent later.
        ChatBean bean = new ChatBean(textMessage, 1);
        bean.upload = false;
        messages.add(bean);
        chatAdapter.notifyItemInserted(messages.size() - 1);
        uiHandler.sendEmptyMessageDelayed(10089, 100);
        // Set before sendMessage so the completion result is not missed. A nonzero code leaves
        // upload false.
        textMessage.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                if (code == 0) {
                    // the sent bean may no longer be the last item if other messages arrived meanwhile
                    bean.upload = true;
                    chatAdapter.notifyItemChanged(messages.indexOf(bean));
                }
            }
        });
        JMessageClient.sendMessage(textMessage, options);
    }

}
