/*
 * Formats the current time with one fixed pattern and measures the difference between two such
 * strings in whole minutes; the other method names call these two.
 */
package com.elletix.refinedtaste.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 与服务器 updateTime 相同格式（yyyy-MM-dd HH:mm:ss）的当前时间，以及两个时间相差的分钟数
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        // A new SimpleDateFormat on each call, since one instance is not safe to share across
        // threads.
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date());
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String getNowTime() {
        return getCurrentTime();
    }

    public static String currentTime() {
        return getCurrentTime();
    }

    public static String getCurrentDate() {
        return getCurrentTime();
    }

    /** now 与 time 相差的分钟数；无法解析时抛出 ParseException，由调用方处理 */
    public static long getMinutesBetween(String now, String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        // Integer division truncates toward zero, e.g. 10:05:59 minus 10:00:00 gives 5; a time
        // later than now gives a negative count.
        return (format.parse(now).getTime() - format.parse(time).getTime()) / 60000;
    }

    public static long minutesBetween(String now, String time) throws ParseException {
        return getMinutesBetween(now, time);
    }
}
