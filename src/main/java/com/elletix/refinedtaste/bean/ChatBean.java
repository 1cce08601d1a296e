/*
 * One chat row: the message and a type that picks the layout in ChatTwoAdapter through
 * getItemType. upload starts true, so a row counts as delivered unless it is set false.
 */
package com.elletix.refinedtaste.bean;

import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 聊天记录的一行：itemType 奇数为发出、偶数为收到（1/2 文字 … 19/20 视频通话），99 为已撤回
 */
public class ChatBean implements MultiItemEntity {
    public Message message;
    public int itemType;
    /** 发出的消息是否已送达服务器 */
    public boolean upload = true;

    public ChatBean(Message message, int itemType) {
        this.message = message;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
