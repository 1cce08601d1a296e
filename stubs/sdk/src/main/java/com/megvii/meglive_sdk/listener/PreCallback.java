// Stand-in for the Megvii MegLive liveness SDK (not served; an identity service): PreCallback.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {

    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
