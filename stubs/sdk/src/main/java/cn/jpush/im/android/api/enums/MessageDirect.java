// Stand-in for the JMessage IM SDK (not served; an IM service): sent by me or received.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
