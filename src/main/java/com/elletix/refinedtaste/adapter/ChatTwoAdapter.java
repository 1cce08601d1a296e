/*
 * Binds chat rows to layouts by item type and fills in the text and, for sent messages, a delivery
 * state. Read receipts arrive through setUpdateReceiptCount. They are kept in receipts by server
 * message id and take precedence over the message's own unread count when a sent row is bound.
 */
package com.elletix.refinedtaste.adapter;

import android.app.Activity;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elletix.refinedtaste.R;
import com.elletix.refinedtaste.bean.ChatBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录：奇数类型是自己发出的（右边，带送达和已读状态），偶数类型是收到的（左边），99 为已撤回
 */
public class ChatTwoAdapter extends BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder> {
    /** 非文字消息按 (itemType - 1) / 2 显示的文字 */
    private static final String[] LABELS = {"", "[图片]", "[语音]", "[文件]", "[红包]", "[位置]", "[个人名片]", "[视频]", "[群邀请]", "[语音通话]"};

    /** 服务器消息 id → 未读人数（已读回执） */
    private final Map<Long, Integer> receipts = new HashMap<>();

    public ChatTwoAdapter(Activity activity, List<ChatBean> data) {
        super(data);
        // Types 1 to 20 map odd to the send layout and even to the receive layout; no other type
        // except 99 gets a layout.
        for (int type = 1; type <= 20; type++) {
            addItemType(type, type % 2 == 1 ? R.layout.item_chat_send : R.layout.item_chat_receive);
        }
        addItemType(99, R.layout.item_chat_retract);
    }

    /** 对方读了消息：找到这条消息的行，刷新它的已读状态 */
    public void setUpdateReceiptCount(long serverMsgId, int unReceiptCnt) {
        // Stored before the refresh so the rebound row, and any matching row bound later, reads
        // the new count.
        receipts.put(serverMsgId, unReceiptCnt);
        for (int i = 0; i < getData().size(); i++) {
            Long id = getData().get(i).message.getServerMessageId();
            // Every row with that server id is refreshed; rows whose message has no server id yet
            // are skipped.
            if (id != null && id == serverMsgId) notifyItemChanged(i);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
        Message message = item.message;
        if (item.itemType == 99) {
            helper.setText(R.id.tv_content, "消息已撤回");
            return;
        }
        // Types 1 and 2 show the message text; for the rest (itemType - 1) / 2 picks the label, so
        // 3 or 4 gives index 1 and 19 or 20 gives index 9, the last entry.
        helper.setText(R.id.tv_content, item.itemType <= 2 ? ((TextContent) message.getContent()).getText() : LABELS[(item.itemType - 1) / 2]);
        if (item.itemType % 2 == 1) {
            Long id = message.getServerMessageId();
            int unread = id != null && receipts.containsKey(id) ? receipts.get(id) : message.getUnreceiptCnt();
            String state;
            // Send failure wins over pending, and pending wins over read state; a row still
            // uploading never shows read or unread.
            if (message.getStatus() == MessageStatus.send_fail) {
                state = "发送失败";
            } else if (!item.upload) {
                state = "发送中";
            } else {
                state = unread > 0 ? "未读" : "已读";
            }
            helper.setText(R.id.tv_state, state);
        }
    }
}
