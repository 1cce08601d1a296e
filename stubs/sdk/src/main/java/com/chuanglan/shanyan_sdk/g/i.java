// Stand-in for the Shanyan one-key login SDK (vendor AAR, not served): click callback of a custom view.
package com.chuanglan.shanyan_sdk.g;

import android.content.Context;
import android.view.View;

public interface i {
    void a(Context context, View view);
}
