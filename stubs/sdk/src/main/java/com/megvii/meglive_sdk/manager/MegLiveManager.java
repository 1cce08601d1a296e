// Stand-in for the Megvii MegLive liveness SDK (not served; an identity service): MegLiveManager. There is no
// camera liveness here: a session with a biz token is handed on as taken, and the face service (the stand-in
// server) makes the decision, which always fails.
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {

    /** MegLive 的成功码 */
    private static final int OK = 1000;
    /** 缺少 biz_token */
    private static final int ILLEGAL_PARAMETER = 1001;

    private static final MegLiveManager INSTANCE = new MegLiveManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String bizToken;

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void preDetect(Context context, final String bizToken, String language, String host, final PreCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreStart();
                MegLiveManager.this.bizToken = bizToken;
                if (TextUtils.isEmpty(bizToken)) {
                    callback.onPreFinish(bizToken, ILLEGAL_PARAMETER, "ILLEGAL_PARAMETER");
                } else {
                    callback.onPreFinish(bizToken, OK, "SUCCESS");
                }
            }
        });
    }

    public void setVerticalDetectionType(int type) {
    }

    public void startDetect(final DetectCallback callback) {
        final String token = bizToken;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onDetectFinish(token, OK, "SUCCESS", "meglive:" + token);
            }
        });
    }
}
