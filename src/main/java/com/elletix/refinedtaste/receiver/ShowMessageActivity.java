/*
 * Opened for an incoming IM message: it reads the sender's user name from the intent and looks up
 * the single conversation to get the sender's nickname. It then starts ChatActivity with both,
 * unless a chat with that user is already open, and finishes at once.
 */
package com.elletix.refinedtaste.receiver;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.elletix.refinedtaste.view.message.ChatActivity;

/**
 * IM消息（或其通知）打开：进入发消息人的聊天
 */
public class ShowMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userName = getIntent().getStringExtra("from_username");
        Conversation conversation = JMessageClient.getSingleConversation(userName);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userName", userName);
        // With no conversation the nickname is blank; the cast assumes a single chat's target is a
        // UserInfo.
        intent.putExtra("nickname", conversation == null ? "" : ((UserInfo) conversation.getTargetInfo()).getNickname());
        if (!ChatActivity.openChats.contains(userName)) {
            startActivity(intent);
        }
        finish();
    }
}
