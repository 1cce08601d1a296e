// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served): a listener of the SDK.
package com.chuanglan.shanyan_sdk.g;

public interface d_2 {
    void a(int code, String result);
}
