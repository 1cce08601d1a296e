package com.elletix.refinedtaste.utils;

/**
 * 与 SpUtils 同一个存储：get(Context, key, default) / put(Context, key, value)
 */
public class PreferenceUtils extends SpUtils {
}
