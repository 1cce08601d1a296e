/*
 * A plain Dialog created with the AlertDialogStyle theme. It adds no behaviour beyond that style.
 */
package com.elletix.refinedtaste.widgets;

import android.app.Dialog;
import android.content.Context;

import com.elletix.refinedtaste.R;

/**
 * 底部操作菜单对话框
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
    }
}
