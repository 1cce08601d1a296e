// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served): a listener of the SDK.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
