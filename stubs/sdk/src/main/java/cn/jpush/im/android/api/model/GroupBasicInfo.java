// Stand-in for the JMessage IM SDK (not served; an IM service): the stand-in makes no group chats.
package cn.jpush.im.android.api.model;

public abstract class GroupBasicInfo {
    public abstract long getGroupID();
}
