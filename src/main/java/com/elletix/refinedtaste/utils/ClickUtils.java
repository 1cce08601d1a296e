/*
 * Debounces clicks per view id by keeping one ClickThrottle per id in a static map, created on
 * first use and never removed.
 */
package com.elletix.refinedtaste.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按控件 id 防止重复点击，每个 id 一个 ClickThrottle
 */
public class ClickUtils {

    private static final Map<Integer, ClickThrottle> throttles = new HashMap<>();

    public static boolean isFastClick(int viewId) {
        ClickThrottle throttle = throttles.get(viewId);
        if (throttle == null) {
            throttle = new ClickThrottle(String.valueOf(viewId));
            throttles.put(viewId, throttle);
        }
        // The throttle decides what counts as a rapid repeat; true means the caller should ignore
        // this click.
        return throttle.isRapidRepeat();
    }

    public static boolean isFastDoubleClick(int viewId) {
        return isFastClick(viewId);
    }
}
