// Stand-in for TickSeekBar's SeekParams (not served; a UI widget).
package com.warkiz.tickseekbar;

public class SeekParams {
    /** 所属控件 */
    public TickSeekBar seekBar;
    /** 当前进度 */
    public int progress;
}
