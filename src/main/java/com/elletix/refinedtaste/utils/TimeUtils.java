package com.elletix.refinedtaste.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上传文件名用的日期目录（yyyy-MM-dd）和当前毫秒数
 */
public class TimeUtils {

    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static String getDateString() {
        return getDate();
    }

    public static String getCurrentDate() {
        return getDate();
    }

    public static String getToday() {
        return getDate();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getTime() {
        return getTimestamp();
    }

    public static long getTimeMillis() {
        return getTimestamp();
    }

    public static long getCurrentTime() {
        return getTimestamp();
    }

    public static long getNow() {
        return getTimestamp();
    }
}
