// Stand-in for the JMessage IM SDK (not served; an IM service): the single chat of the logged-in
// user with one other user; JMessageClient keeps these up to date from the stand-in server.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final UserInfo target;
    private final List<Message> messages = new ArrayList<>();

    public Conversation(UserInfo target) {
        this.target = target;
    }

    /** The conversation with this user, made when there is none yet. */
    public static Conversation createSingleConversation(String userName) {
        return JMessageClient.singleConversation(userName);
    }

    public ConversationType getType() {
        return ConversationType.single;
    }

    public Object getTargetInfo() {
        return target;
    }

    public List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public void addMessage(Message message) {
        messages.add(message);
    }

    public int getUnReadMsgCnt() {
        int unread = 0;
        for (Message m : messages) {
            if (m.getDirect() == MessageDirect.receive && !m.haveRead()) unread++;
        }
        return unread;
    }

    /** Marks every received message read, here and on the server (which sends the read receipts). */
    public boolean resetUnreadCount() {
        JMessageClient.markRead(this);
        return true;
    }

    public Message createSendMessage(MessageContent content) {
        Message message = new Message(JMessageClient.getMyInfo(), target, content, MessageDirect.send, MessageStatus.created);
        messages.add(message);
        return message;
    }
}
