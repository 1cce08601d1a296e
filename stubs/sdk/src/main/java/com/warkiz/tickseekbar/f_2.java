// Stand-in for TickSeekBar's SeekParams (not served; a UI widget), under the names its caller uses.
package com.warkiz.tickseekbar;

public class f_2 {
    /** 所属控件 */
    public TickSeekBar a;
    /** 当前进度 */
    public int b;
}
