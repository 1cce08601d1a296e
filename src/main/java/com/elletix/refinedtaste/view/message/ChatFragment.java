/*
 * Shows a tab pager of chat-related pages plus two text actions that are visible only while the
 * chat tab is selected. onCreateView inflates the layout, binds it, then builds the tabs. The
 * first action resets the unread count of every stored JMessage conversation. The second deletes
 * each stored conversation as a single chat. Both then post a TimedNote on EventBus, which
 * ChatMessagesFragment subscribes to in order to reload its list.
 */
package com.elletix.refinedtaste.view.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.google.android.material.tabs.TabLayout;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.adapter.TabApplyChatAdapter;
import com.elletix.refinedtaste.model.TimedNote;
import com.elletix.refinedtaste.mvp.MVPBaseFragment;
import com.elletix.refinedtaste.view.home.HomeContract;
import com.elletix.refinedtaste.view.home.HomePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatFragment extends MVPBaseFragment<HomeContract.View2, HomePresenter> {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;

    /**
     * Links the pager to the tab strip and starts on page 0. The selection listener is added after
     * that first selection, so the labels' starting visibility comes from the layout rather than
     * from this listener.
     */
    private void setupTabs() {

        TabApplyChatAdapter adapterTabs = new TabApplyChatAdapter(
                getChildFragmentManager()
        );

        viewPager.setAdapter(adapterTabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Visibility is chosen by comparing the tab's title text, so changing the chat
                // tab's title in the adapter would keep both labels hidden on every tab.
                if (tab.getText().equals("聊天")) {
                    tvOne.setVisibility(View.VISIBLE);
                    tvTwo.setVisibility(View.VISIBLE);
                } else {
                    tvOne.setVisibility(View.GONE);
                    tvTwo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick({R.id.tv_one, R.id.tv_two})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                // The list is only walked when the SDK returns a non-empty one; otherwise the code
                // goes straight to posting the event.
                if (JMessageClient.getConversationList() != null && JMessageClient.getConversationList().size() > 0) {  //读取已有会话
                    List<Conversation> list = JMessageClient.getConversationList();
                    for (int i=0; i<list.size(); i++){
                        list.get(i).resetUnreadCount();
                    }
                }
                // Tells subscribers such as ChatMessagesFragment to reload, so their unread badges
                // reflect the reset.
                EventBus.getDefault().post(new TimedNote("TotalLength"));
                break;

            case R.id.tv_two:
                //删除所有会话

                if (JMessageClient.getConversationList() != null && JMessageClient.getConversationList().size() > 0) {  //读取已有会话
                    List<Conversation> list = JMessageClient.getConversationList();
                    for (int i=0; i<list.size(); i++){
                        Conversation bean = list.get(i);
                        // Each conversation's target is read as a user, and the conversation is
                        // deleted by that user's name.
                        UserInfo targetInfo = (UserInfo)bean.getTargetInfo();
                        JMessageClient.deleteSingleConversation(targetInfo.getUserName());
                    }
                }
                EventBus.getDefault().post(new TimedNote("TotalLength"));
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the base class already has a view, the existing rootView is returned, so binding
        // and tab setup run only on the first inflation.
        if (super.onCreateView(inflater, container, savedInstanceState) != null) return rootView;

        rootView = inflater.inflate(R.layout.fragment_chat, null);
        ButterKnife.bind(this, rootView);

        applyStatusBarPadding();
        setupTabs();
        return rootView;
    }
}
