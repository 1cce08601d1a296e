// Stand-in for the JMessage IM SDK (not served; an IM service): a conversation with one user.
package cn.jpush.im.android.api.model;

public class Conversation {

    private int unreadCount;

    public int getUnReadMsgCnt() {
        return unreadCount;
    }
}
