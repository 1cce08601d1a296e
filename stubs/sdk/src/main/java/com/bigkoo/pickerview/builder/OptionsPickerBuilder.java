// Stand-in for Android-PickerView (com.contrarywind, not served; a UI widget): builds the two-level option picker. Only the title
// is shown as asked; the colour, size and spacing setters the callers chain are kept as no-ops.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title = "";

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** setLineSpacingMultiplier */
    public OptionsPickerBuilder a(float lineSpacingMultiplier) {
        return this;
    }

    /** setBgColor */
    public OptionsPickerBuilder b(int color) {
        return this;
    }

    /** setTitleText */
    public OptionsPickerBuilder c(String title) {
        this.title = title;
        return this;
    }

    /** setContentTextSize */
    public OptionsPickerBuilder d(int size) {
        return this;
    }

    /** setDividerColor */
    public OptionsPickerBuilder e(int color) {
        return this;
    }

    /** setTextColorCenter */
    public OptionsPickerBuilder i(int color) {
        return this;
    }

    /** setTitleBgColor */
    public OptionsPickerBuilder k(int color) {
        return this;
    }

    /** setTitleSize */
    public OptionsPickerBuilder m(int size) {
        return this;
    }

    /** build */
    public OptionsPickerView a() {
        return new OptionsPickerView(context, title, listener);
    }
}
