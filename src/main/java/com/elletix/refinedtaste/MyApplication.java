package com.elletix.refinedtaste;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.elletix.refinedtaste.utils.SpUtils;
import com.elletix.refinedtaste.utils.XRecycleveiw.NetworkStateUtil;
import com.elletix.refinedtaste.utils.XRecycleveiw.XRefreshView;

public class MyApplication extends Application {

    private static MyApplication instance;

    /** 当前网络状态，见 NetworkStateUtil */
    public static int mNetWorkState;

    /** 推送设备号，登录时上传 */
    public static String umeng_deviceToken = "";

    private static final String USER_ID_KEY = "userId";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 拍照和裁剪仍以 file:// 传递路径
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        JPushInterface.init(this);
        JMessageClient.init(this);
        umeng_deviceToken = JPushInterface.getRegistrationID(this);
        mNetWorkState = NetworkStateUtil.getNetworkState(this);
    }

    public static MyApplication getApplication() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static String getUserId(Context context) {
        return (String) SpUtils.get(context, USER_ID_KEY, "");
    }

    public static void setUserId(Context context, String userId) {
        SpUtils.put(context, USER_ID_KEY, userId);
    }

    public static boolean isApkInDebug() {
        return instance != null && (instance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 列表刷新控件的统一设置 */
    public static void setXRefreshview(XRefreshView refreshView) {
        refreshView.setPullLoadEnable(true);
        refreshView.setColorSchemeResources(R.color.color_accent_pink);
    }
}
