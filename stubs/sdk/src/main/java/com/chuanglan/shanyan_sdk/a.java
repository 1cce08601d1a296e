// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served; a sign-in service).
// It answers as a device with no carrier sign-in does: every call reports a failure code,
// so the app's own failure path runs and the user takes another way to log in.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.g.d_2;
import com.chuanglan.shanyan_sdk.g.e_2;
import com.chuanglan.shanyan_sdk.g.g_2;
import com.chuanglan.shanyan_sdk.g.h;
import com.chuanglan.shanyan_sdk.h.c_2;

public class a {

    /** 当前设备不支持一键登录 */
    public static final int UNSUPPORTED = 1023;
    static final String RESULT = "{\"innerCode\":" + UNSUPPORTED + ",\"innerDesc\":\"本机无法使用一键登录，请使用其他方式登录\"}";

    private static final a INSTANCE = new a();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static a f() {
        return INSTANCE;
    }

    /** 初始化 */
    public void a(Context context, String appId, final e_2 listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(UNSUPPORTED, RESULT);
            }
        });
    }

    /** 预取号 */
    public void a(final d_2 listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(UNSUPPORTED, RESULT);
            }
        });
    }

    /** 拉起授权页：拉起失败时只回调第一个监听 */
    public void a(boolean finish, final h openListener, g_2 loginListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                openListener.a(UNSUPPORTED, RESULT);
            }
        });
    }

    public void a(c_2 portrait, c_2 landscape) {
    }

    /** 关闭授权页 */
    public void a() {
    }

    /** 移除监听 */
    public void d() {
    }

    /** 授权页 loading 是否可见 */
    public void j(boolean visible) {
    }
}
