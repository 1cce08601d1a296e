/*
 * Reads and writes typed values in one private SharedPreferences file named by PREF_NAME. get and
 * put choose the typed accessor from the runtime class of the value or default, so a key must be
 * read with a default of the type it was written with. Every write goes through ApplyHelper, which
 * uses apply when found and commit otherwise. Overloads without a Context use the application
 * Context, and the save and set helpers store session fields under fixed keys.
 */
package com.elletix.refinedtaste.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.elletix.refinedtaste.MyApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Map;

public class SpUtils {
    public static final String PREF_NAME = "share_data";

    /**
     *
     * @param context
     * @param key  存储对象的(key)
     * @param defaultObject  默认返回的对象
     * @return
     * 此方法依据默认对象的类型来获取对应的数据
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);

        // A null default or an unsupported type matches no branch and returns null without
        // reading, so getString(key, null) yields null even when the key holds a string; reading a
        // key with a default of another type throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    public static void put(Context context, String key, Object object) {

        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Types other than these five are stored as their toString text and read back only as
        // String; a null object writes nothing, though the empty edit is still applied.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object != null) {
            editor.putString(key, object.toString());
        }

        ApplyHelper.applyEditor(editor);
    }

    /**
     * 清空sp文件
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        ApplyHelper.applyEditor(editor);
    }

    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removing a missing key changes nothing.
        editor.remove(key);
        ApplyHelper.applyEditor(editor);
    }

    public static boolean contains2(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    public static Map<String, ?> getAll2(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // The returned map holds every key in the file with its stored type.
        return sp.getAll();
    }

    /* 不带 Context 的写法，使用应用的 Context */

    public static Object get(String key, Object defaultObject) {
        return get(MyApplication.getContext(), key, defaultObject);
    }

    public static void put(String key, Object object) {
        put(MyApplication.getContext(), key, object);
    }

    public static String getString(String key, String defaultValue) {
        return (String) get(key, defaultValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void savePhone(String phone) {
        put("phone", phone);
    }

    /** 只存登录密码的 SHA-256 摘要，偏好文件里不留明文 */
    public static void savePassword(String password) {
        // Stores the 32-byte digest in Base64 without line breaks, a 44-character string; any
        // failure, including a null password, is printed and leaves the stored value unchanged.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"));
            put("password", Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveUserId(String userId) {
        put("userId", userId);
    }

    public static void setAccount(String account) {
        put("account", account);
    }

    public static void setToken(String token) {
        put("token", token);
    }

    public static void setUserInfo(String userInfo) {
        put("userInfo", userInfo);
    }

    /**
     * 优先使用apply，兼容就用commit
     */
    private static class ApplyHelper {

        /**
         * Looked up once when ApplyHelper is first used and shared by every write.
         */
        private static final Method applyMethod = findApplyMethod();

        @SuppressWarnings("unchecked")
        private static Method findApplyMethod() {
            try {
                Class clazz = SharedPreferences.Editor.class;
                return clazz.getMethod("apply");
            } catch (NoSuchMethodException ignored) {}
            return null;
        }

        /**
         * apply updates the in-memory values at once and writes to disk in the background; if the
         * reflective call fails or apply was not found, commit writes synchronously instead.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {

            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            editor.commit();
        }
    }




}
