// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served): click callback of a custom view.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
