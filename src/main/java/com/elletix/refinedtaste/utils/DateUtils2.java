/*
 * Builds a short name from a timestamp's time of day plus a random four-digit suffix.
 */
package com.elletix.refinedtaste.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 由毫秒数生成上传文件名：时分秒毫秒加四位随机数
 */
public class DateUtils2 {

    private static final Random random = new Random();

    public static String format(long millis) {
        // Example: 14:03:07.089 with random 42 gives "1403070890042"; the date is not part of the
        // name.
        return new SimpleDateFormat("HHmmssSSS", Locale.CHINA).format(new Date(millis)) + String.format(Locale.CHINA, "%04d", random.nextInt(10000));
    }

    public static String encode(long millis) {
        return format(millis);
    }

    public static String toFileName(long millis) {
        return format(millis);
    }
}
