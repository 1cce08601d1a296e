/*
 * Modal dialog that shows the dialog_privacy layout with AlertDialogStyle.
 */
package com.elletix.refinedtaste.view.firstlogin;

import android.app.Dialog;
import android.content.Context;

import com.elletix.refinedtaste.R;

/**
 * 首次启动的隐私协议弹窗（布局 dialog_privacy）
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_privacy);
        // Neither the back key nor an outside touch dismisses it; only an explicit dismiss call
        // closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
