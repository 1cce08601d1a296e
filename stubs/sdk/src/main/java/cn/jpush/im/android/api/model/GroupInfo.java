// Stand-in for the JMessage IM SDK (not served; an IM service): the stand-in makes no group chats.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public abstract class GroupInfo extends GroupBasicInfo {
    public abstract String getGroupName();

    public abstract void getAvatarBitmap(GetAvatarBitmapCallback callback);
}
