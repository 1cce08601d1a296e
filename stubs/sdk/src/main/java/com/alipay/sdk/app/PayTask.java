// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served; billing).
// There is no Alipay app or service here, so every payment ends unpaid, as when the user cancels
// (resultStatus 6001); nothing is charged and no order is marked paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the real call (run it off the main thread) and answers "cancelled". */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
