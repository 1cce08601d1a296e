// Stand-in for the Megvii MegLive liveness SDK (not served; an identity service): DetectCallback.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {

    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
