/*
 * Dialog using the AlertDialogStyle theme that shows a given layout at a chosen gravity.
 */
package com.elletix.refinedtaste.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.elletix.refinedtaste.R;

/**
 * 显示一个布局的对话框，默认居中，可放在底部等位置
 */
public class ConfigDialog extends Dialog {

    public ConfigDialog(Context context, int layoutRes) {
        this(context, layoutRes, Gravity.CENTER);
    }

    public ConfigDialog(Context context, int layoutRes, int gravity) {
        super(context, R.style.AlertDialogStyle);
        setContentView(layoutRes);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            // A centered dialog takes 85% of screen width, e.g. 918 px on a 1080 px screen; any
            // other gravity spans the full width.
            params.width = gravity == Gravity.CENTER
                    ? (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f)
                    : WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
