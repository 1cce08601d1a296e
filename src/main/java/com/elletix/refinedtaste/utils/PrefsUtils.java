/*
 * Saves and loads string lists in the SpUtils preferences file by storing each list as a JSON
 * array string under the given key.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 以字符串列表形式保存的偏好（存为 JSON 数组，与 SpUtils 同一文件）
 */
public class PrefsUtils {

    public static void putStringList(Context context, String key, List<String> list) {
        // apply writes to disk in the background, but getStringList sees the new value right away.
        context.getSharedPreferences(SpUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new JSONArray(list).toString()).apply();
    }

    /** 没有保存过时返回空列表 */
    public static List<String> getStringList(Context context, String key) {
        List<String> list = new ArrayList<>();
        // The "[]" default makes a key that was never saved parse as an empty array.
        String saved = context.getSharedPreferences(SpUtils.PREF_NAME, Context.MODE_PRIVATE).getString(key, "[]");
        try {
            // A value that is not a JSON array, such as a plain string stored under the same key
            // through SpUtils, is logged and gives an empty list.
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            LogUtils.e("PrefsUtils", e.toString());
        }
        return list;
    }

    public static List<String> getList(Context context, String key) {
        return getStringList(context, key);
    }
}
