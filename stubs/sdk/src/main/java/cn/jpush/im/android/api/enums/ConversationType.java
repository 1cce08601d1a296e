// Stand-in for the JMessage IM SDK (not served; an IM service): single chats only are made here.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
