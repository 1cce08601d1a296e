/*
 * A DatePickerDialog whose onStop does nothing, so the parent's stop handling never runs; both
 * constructors pass their arguments straight to DatePickerDialog.
 */
package com.elletix.refinedtaste.utils;

import android.app.DatePickerDialog;
import android.content.Context;

public class SafeDatePickerDialog extends DatePickerDialog {
    public SafeDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
        super(context, listener, year, month, day);
    }

    /**
     * themeResId selects the dialog's theme.
     */
    public SafeDatePickerDialog(Context context, int themeResId, OnDateSetListener listener, int year, int month, int day) {
        super(context, themeResId, listener, year, month, day);
    }

    /*重写onStop，不调用父类实现*/
    @Override
    protected void onStop() {
    }
}
