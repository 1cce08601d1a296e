// Stand-in for the JMessage IM SDK (not served; an IM service): an IM user as the server last told it.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {
    private final String userName;
    private String nickname = "";
    private String avatar = "";

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null ? "" : nickname;
    }

    public String getAppKey() {
        return JMessageClient.APP_KEY;
    }

    /** The avatar's name ("" for none). */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
        JMessageClient.loadAvatar(this, callback);
    }
}
