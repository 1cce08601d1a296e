// Stand-in for the JMessage IM SDK (not served; an IM service): one message of a single chat.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private static int lastId;

    private final int id = ++lastId;
    private final UserInfo fromUser;
    /** the other user of the conversation */
    private final UserInfo targetInfo;
    private final MessageContent content;
    private final MessageDirect direct;
    private MessageStatus status;
    private long createTime = System.currentTimeMillis();
    private Long serverMessageId;
    /** received: read by me; sent: read by the peer */
    private boolean haveRead;
    private boolean needReadReceipt;
    private BasicCallback onSendComplete;

    public Message(UserInfo fromUser, UserInfo targetInfo, MessageContent content, MessageDirect direct, MessageStatus status) {
        this.fromUser = fromUser;
        this.targetInfo = targetInfo;
        this.content = content;
        this.direct = direct;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public ConversationType getTargetType() {
        return ConversationType.single;
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** null until the server has it */
    public Long getServerMessageId() {
        return serverMessageId;
    }

    /** The server took the message. */
    public void setServerMessage(long serverMessageId, long createTime) {
        this.serverMessageId = serverMessageId;
        this.createTime = createTime;
    }

    public boolean haveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }

    public boolean isNeedReadReceipt() {
        return needReadReceipt;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        this.needReadReceipt = needReadReceipt;
    }

    /** How many have yet to read a message I sent with a read receipt: 1 or 0 in a single chat. */
    public int getUnreceiptCnt() {
        return direct == MessageDirect.send && needReadReceipt && !haveRead ? 1 : 0;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        onSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendComplete;
    }
}
