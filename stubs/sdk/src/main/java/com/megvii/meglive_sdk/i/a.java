// Stand-in for the Megvii MegLive liveness SDK (not served; an identity service): DetectCallback under the name callers use.
package com.megvii.meglive_sdk.i;

public interface a {

    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
