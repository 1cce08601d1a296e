/*
 * Decides whether a click falls within one second of the last accepted click.
 */
package com.elletix.refinedtaste.utils;

import java.util.Calendar;

/**
 * 作用是频繁点击控制，防止重复点击频繁触发点击事件
 */
public class ClickThrottle {
    private long lastTime = 0;
    private static final int DEBOUNCE_MS = 1000;

    private String tag;

    public ClickThrottle(String tag) {
        this.tag = tag;
    }

    /**
     * 检测是否频繁点击
     *
     * @return true为重复点击
     */
    public boolean isRapidRepeat() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Calls at 5000, 5600 and 6200 ms return false, true, false, since a rejected click leaves
        // lastTime unchanged.
        if (currentTime - lastTime > DEBOUNCE_MS) {
            lastTime = currentTime;
            return false;
        }
        return true;
    }


    public String getTag() {
        return tag;
    }
}
