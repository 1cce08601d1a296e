// Stand-in for the Megvii MegLive liveness SDK (not served; an identity service): PreCallback under the name callers use.
package com.megvii.meglive_sdk.i;

public interface e_2 {

    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
