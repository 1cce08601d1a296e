// Stand-in for Android-PickerView (com.contrarywind, not served; a UI widget): OptionsPickerBuilder under the name some callers use.
package com.bigkoo.pickerview.c;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.e.e_2;

public class a extends OptionsPickerBuilder {

    public a(Context context, e_2 listener) {
        super(context, listener);
    }
}
