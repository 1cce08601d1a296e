// Stand-in for TickSeekBar's OnSeekChangeListener (not served; a UI widget).
package com.warkiz.tickseekbar;

public interface OnSeekChangeListener {
    /** 拖动中 */
    void onSeeking(SeekParams seekParams);

    /** 开始拖动 */
    void onStartTrackingTouch(TickSeekBar seekBar);

    /** 结束拖动 */
    void onStopTrackingTouch(TickSeekBar seekBar);
}
