package com.elletix.refinedtaste.utils.XRecycleveiw;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog create(Context context, String msg) {
        return createLoadingDialog(context, msg);
    }

    public static Dialog createDialog(Context context, String msg) {
        return createLoadingDialog(context, msg);
    }
}
