/*
 * Lists the signed-in user's JMessage conversations and keeps the list current. The fragment logs
 * into JMessage when its view is first created. It registers for SDK message events and for
 * EventBus TimedNote events. Resume, being shown again, pull-to-refresh, incoming messages and
 * TimedNote all call loadConversations, which copies the SDK's conversation list into the list the
 * adapter renders. Tapping a single chat opens ChatActivity; a long press offers to delete the
 * conversation.
 */
package com.elletix.refinedtaste.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.account.AccountManager;
import com.elletix.refinedtaste.adapter.ConversationAdapter;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.utils.LogUtils;
import com.elletix.refinedtaste.widgets.BottomListDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatMessagesFragment extends MVPBaseFragment {

    @BindView(R.id.recycle_chat)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.no_data_invitation)
    LinearLayout ivNothings;
    /**
     * Created in onViewCreated, so loadConversations assumes the view has been created.
     */
    private ConversationAdapter conversationAdapter;

    /**
     * The adapter is given this same list, so every refresh clears and refills it in place and
     * then notifies the adapter.
     */
    private List<Conversation> conversations = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (super.onCreateView(inflater, container, savedInstanceState) != null) return rootView;

        rootView = inflater.inflate(R.layout.fragment_direct_messages, null);
        ButterKnife.bind(this, rootView);
        // Logs in with the current account's JMessage username; the nickname is only passed along
        // to the login callback.
        loginIm(AccountManager.getInstance().user.getNickName(),AccountManager.getInstance().user.getJmessageUsername());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerEventReceiver in onViewCreated and with the EventBus registration in
        // onCreate.
        JMessageClient.unRegisterEventReceiver(this);// 退出时取消IM事件注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Offline-message events may arrive off the UI thread, so the reload is posted through the
     * RecyclerView, which touches views and the adapter on the UI thread.
     */
    public void onEvent(OfflineMessageEvent event){
        mRecyclerView.post(() -> loadConversations());
    }

    public void onEventMainThread(MessageEvent event){
        loadConversations();
    }

    /**
     * When the fragment is toggled with show/hide, onResume does not run again, so the list is
     * reloaded here each time it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden)
            return;
        loadConversations();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TimedNote event){
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        conversationAdapter = new ConversationAdapter(getActivity(), R.layout.item_im_dialog, conversations);
        mRecyclerView.setLayoutManager(layoutManager);
        //item动画，渐显加载进入
        conversationAdapter.setAnimationEnable(true);
        conversationAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        mRecyclerView.setAdapter(conversationAdapter);

        JMessageClient.registerEventReceiver(this);// 注册在线消息

        //点击列表，进入聊天
        conversationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only one-to-one conversations open a chat; taps on any other type do nothing.
                if (conversations.get(position).getType() == ConversationType.single) {
                    UserInfo targetInfo = (UserInfo) conversations.get(position).getTargetInfo();
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // ChatActivity receives the partner's username and nickname as extras.
                    intent.putExtra("userName", targetInfo.getUserName());
                    intent.putExtra("nickname",targetInfo.getNickname());
                    startActivity(intent);

                }
            }
        });

        // 长按删除某个对话
        conversationAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                BottomListDialog dialog = new BottomListDialog(getActivity());
                dialog.setTitle("温馨提示")
                        .setMessage("删除该聊天")
                        .setPositiveButton("确定", view1 -> {
                            // 删除该聊天
                            Conversation removed = conversations.remove(position);
                            if (removed.getType() == ConversationType.single) {
                                UserInfo targetInfo = (UserInfo) removed.getTargetInfo();
                                JMessageClient.deleteSingleConversation(targetInfo.getUserName());
                            } else if (removed.getType() == ConversationType.group) {
                                GroupInfo groupInfo = (GroupInfo) removed.getTargetInfo();
                                JMessageClient.deleteGroupConversation(groupInfo.getGroupID());
                            }
                            conversationAdapter.notifyDataSetChanged();
                        })
                        .setCancelable(false)
                        .build()
                        .show();
                // Returning true marks the long press as handled.
                return true;
            }
        });

        setupRefresh(swipeRefresh, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadConversations();
            }
        });
    }

    /**
     * Stops the refresh spinner first, so every path ends the pull-to-refresh. The list is
     * replaced only when the chat-room list is non-null and the conversation list has at least one
     * item. Otherwise the empty view is shown and the RecyclerView is hidden, but conversations
     * keeps its previous contents.
     */
    private void loadConversations(){
        stopRefreshing();
        if (JMessageClient.getChatRoomConversationList() != null) {
            if (JMessageClient.getConversationList() != null && JMessageClient.getConversationList().size()>0) {  //读取已有会话
                LogUtils.d("聊天===============",JMessageClient.getConversationList().size()+"");
                ivNothings.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                conversations.clear();
                conversations.addAll(JMessageClient.getConversationList());
                conversationAdapter.notifyDataSetChanged();
                stopRefreshing();
            } else {
                ivNothings.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } else {
            ivNothings.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // Runs on every path, including the empty ones.
        conversationAdapter.notifyDataSetChanged();
    }

    // 极光IM登录
    private void loginIm(final String nickname, final String jsd){
        LogUtils.d("极光IM=========loginIM",nickname+jsd);
        JMessageClient.login(jsd,"123456", new BasicCallback(){
            @Override
            public void gotResult(int status, String desc){
                RegisterOptionalUserInfo info;
                LogUtils.d("极光IM=========loginIM",status+desc);
                if(status==0){
                    info = new RegisterOptionalUserInfo();
                    info.setNickname(nickname);
                }
            }
        });
    }

}
