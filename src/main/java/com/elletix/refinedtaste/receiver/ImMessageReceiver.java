/*
 * Listens for JMessage IM events and opens ShowMessageActivity both when a message arrives and
 * when a notification is tapped. The message's sender, group, type and id are passed as intent
 * extras. The receiver registers itself in the constructor, after which the SDK calls the onEvent
 * overload that matches each event type.
 */
package com.elletix.refinedtaste.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.GroupBasicInfo;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * IM推送消息处理
 */
public class ImMessageReceiver {
	private Context context;

	public ImMessageReceiver(Context context) {
		this.context = context;
		JMessageClient.registerEventReceiver(this);
	}

	private void openMessageActivity(Message msg) {
		UserInfo fromUser = msg.getFromUser();
		Intent intent = new Intent(this.context, ShowMessageActivity.class);
		// This flag is required because the context may not be an Activity, for example an
		// application or service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (msg.getTargetType() == ConversationType.group) {
			// Group messages also carry the group id, while single chats only set isGroup to
			// false.
			GroupBasicInfo groupInfo = (GroupInfo) msg.getTargetInfo();
			intent.putExtra("isGroup", true);
			intent.putExtra("from_gid", groupInfo.getGroupID());
		} else {
			intent.putExtra("isGroup", false);
		}
		intent.putExtra("from_username", fromUser.getUserName());
		intent.putExtra("from_appkey", fromUser.getAppKey());
		intent.putExtra("msg_type", msg.getContentType().toString());
		intent.putExtra("msgid", msg.getId());
		context.startActivity(intent);
	}

	/**
	 * 点击通知
	 * @param event 点击事件
	 */
	public void onEvent(NotificationClickEvent event) {
		openMessageActivity(event.getMessage());
	}

	public void onEvent(MessageEvent event) {
		openMessageActivity(event.getMessage());
	}

}
