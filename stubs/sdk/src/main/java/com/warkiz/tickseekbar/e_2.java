// Stand-in for TickSeekBar's OnSeekChangeListener (not served; a UI widget), under the name its caller uses.
package com.warkiz.tickseekbar;

public interface e_2 {
    /** 拖动中 */
    void a(f_2 params);

    /** 开始拖动 */
    void a(TickSeekBar seekBar);

    /** 结束拖动 */
    void b(TickSeekBar seekBar);
}
