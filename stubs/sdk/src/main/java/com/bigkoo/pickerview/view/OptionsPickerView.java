// Stand-in for Android-PickerView (com.contrarywind, not served; a UI widget): the option picker.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.g.b;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class OptionsPickerView extends b {

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        super(context, title, listener);
    }
}
