// Stand-in for Alipay's PayTask (not served; a billing SDK): no payment service is reachable here, so
// every payment ends as the user cancelling it (resultStatus 6001), and nothing is ever paid through it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** 支付结果，格式同支付宝：resultStatus={..};memo={..};result={..} */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
