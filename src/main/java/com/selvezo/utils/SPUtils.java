/*
 * Stores and reads values in the app's main preferences file "cctvpoint", choosing the typed
 * getter or setter from the value's own type.
 */
package com.selvezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvezo.cctvpoint.MyApplication;

/**
 * SharedPreferences 工具类：按值的类型存取
 */
public final class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences("cctvpoint", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Only Integer and Boolean keep their type; any other value, such as a Long, is saved as
        // its toString text.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value removes the key, as SharedPreferences treats a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    /** 返回与默认值同类型的存储值，不存在时返回默认值 */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        // The default's type picks the getter; reading a key saved with another type throws
        // ClassCastException.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
