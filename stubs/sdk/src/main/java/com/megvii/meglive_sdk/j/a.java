// Stand-in for the Megvii MegLive liveness SDK (not served; an identity service): MegLiveManager under the name
// callers use. There is no camera liveness here: a session with a biz token is handed on as taken, and the face
// service (the stand-in server) makes the decision, which always fails.
package com.megvii.meglive_sdk.j;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.megvii.meglive_sdk.i.e_2;

public class a {

    /** MegLive 的成功码 */
    private static final int OK = 1000;
    /** 缺少 biz_token */
    private static final int ILLEGAL_PARAMETER = 1001;

    private static final a INSTANCE = new a();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String bizToken;

    /** getInstance() */
    public static a e() {
        return INSTANCE;
    }

    /** preDetect(context, bizToken, language, host, callback) */
    public void a(Context context, final String bizToken, String language, String host, final e_2 callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreStart();
                a.this.bizToken = bizToken;
                if (TextUtils.isEmpty(bizToken)) {
                    callback.onPreFinish(bizToken, ILLEGAL_PARAMETER, "ILLEGAL_PARAMETER");
                } else {
                    callback.onPreFinish(bizToken, OK, "SUCCESS");
                }
            }
        });
    }

    /** setVerticalDetectionType(type) */
    public void a(int type) {
    }

    /** startDetect(callback) */
    public void a(final com.megvii.meglive_sdk.i.a callback) {
        final String token = bizToken;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onDetectFinish(token, OK, "SUCCESS", "meglive:" + token);
            }
        });
    }
}
