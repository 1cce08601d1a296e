/*
 * Thin static wrappers: dp2px delegates to GridItemSize, and showToast and showMessage both show
 * the same ToastUtils toast.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;

import com.elletix.refinedtaste.adapter.GridItemSize;

public class AppUtils {

    public static int dp2px(Context context, int dp) {
        return GridItemSize.dp2px(context, dp);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
