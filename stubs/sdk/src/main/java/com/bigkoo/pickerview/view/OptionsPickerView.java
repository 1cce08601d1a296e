// Stand-in for Android-PickerView (com.contrarywind, not served; a UI widget): OptionsPickerView,
// which holds the picker: a dialog with a title, one wheel for the first level, one for the second, and a confirm
// button that reports the two positions.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Built in a Dialog from two platform NumberPicker wheels, so there is never a third level and
 * options3 always arrives as 0; the library draws its own wheel views and can link three levels.
 */
public class OptionsPickerView {

    private final Dialog dialog;
    private final LinearLayout container;
    private final NumberPicker first;
    private final NumberPicker second;
    private List<?> firstItems;
    private List<? extends List<?>> secondItems;

    public OptionsPickerView(Context context, String title, final OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        final TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setPadding(24, 24, 24, 24);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);
        LinearLayout wheels = new LinearLayout(context);
        first = new NumberPicker(context);
        second = new NumberPicker(context);
        wheels.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(bar);
        container.addView(wheels);
        dialog.setContentView(container);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showSecond(newVal);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(first.getValue(), second.getValue(), 0, confirm);
            }
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        firstItems = options1Items;
        secondItems = options2Items;
        fill(first, options1Items);
        showSecond(0);
    }

    public void show() {
        dialog.show();
    }

    private void showSecond(int index) {
        fill(second, index < secondItems.size() ? secondItems.get(index) : null);
    }

    private static void fill(NumberPicker picker, List<?> items) {
        int size = items == null ? 0 : items.size();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(size - 1, 0));
        if (size == 0) return;
        String[] names = new String[size];
        for (int i = 0; i < size; i++) names[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }
}
