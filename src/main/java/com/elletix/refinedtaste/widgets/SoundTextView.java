/*
 * A text view subclass that adds nothing beyond the two standard constructors, so layouts can name
 * it as its own view type.
 */
package com.elletix.refinedtaste.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 聊天页"按住说话"按钮
 */
public class SoundTextView extends AppCompatTextView {

    public SoundTextView(Context context) {
        super(context);
    }

    public SoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
