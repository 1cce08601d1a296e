// Stand-in for warkiz's TickSeekBar (not served; a UI widget): a plain SeekBar (android:max, android:progress
// from the layout) that reports its progress through the listener its callers set.
package com.warkiz.tickseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class TickSeekBar extends SeekBar {

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(final e_2 listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                f_2 params = new f_2();
                params.a = TickSeekBar.this;
                params.b = progress;
                listener.a(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(TickSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(TickSeekBar.this);
            }
        });
    }
}
