// Stand-in for the JMessage IM SDK (not served; an IM service): where a message stands.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success
}
