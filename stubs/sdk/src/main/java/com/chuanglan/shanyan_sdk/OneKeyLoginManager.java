// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served; a sign-in service).
// It answers as a device with no carrier sign-in does: every call reports a failure code,
// so the app's own failure path runs and the user takes another way to log in.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    /** 当前设备不支持一键登录 */
    public static final int UNSUPPORTED = 1023;
    static final String RESULT = "{\"innerCode\":" + UNSUPPORTED + ",\"innerDesc\":\"本机无法使用一键登录，请使用其他方式登录\"}";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** 初始化 */
    public void init(Context context, String appId, final InitListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(UNSUPPORTED, RESULT);
            }
        });
    }

    /** 预取号 */
    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(UNSUPPORTED, RESULT);
            }
        });
    }

    /** 拉起授权页：拉起失败时只回调第一个监听 */
    public void openLoginAuth(boolean finish, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(UNSUPPORTED, RESULT);
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** 关闭授权页 */
    public void finishAuthActivity() {
    }

    /** 移除监听 */
    public void removeAllListener() {
    }

    /** 授权页 loading 是否可见 */
    public void setLoadingVisibility(boolean visible) {
    }
}
