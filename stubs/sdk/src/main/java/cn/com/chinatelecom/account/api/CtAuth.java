// Stand-in for China Telecom's CtAuth, bundled with the Shanyan SDK (not served). The app only
// borrows its main-thread handler to post retries.
package cn.com.chinatelecom.account.api;

import android.os.Handler;
import android.os.Looper;

public class CtAuth {
    public static Handler mHandler = new Handler(Looper.getMainLooper());
}
