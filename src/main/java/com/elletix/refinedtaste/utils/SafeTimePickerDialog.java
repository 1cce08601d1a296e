/*
 * A TimePickerDialog whose onStop is left empty, so the parent's stop handling never runs; the
 * constructors forward every argument unchanged.
 */
package com.elletix.refinedtaste.utils;

import android.app.TimePickerDialog;
import android.content.Context;

public class SafeTimePickerDialog extends TimePickerDialog {
    /**
     * is24HourView chooses between 24-hour and AM/PM display.
     */
    public SafeTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    public SafeTimePickerDialog(Context context, int themeResId, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
    }

    /*重写onStop，不调用父类实现*/
    @Override
    protected void onStop() {
    }
}
