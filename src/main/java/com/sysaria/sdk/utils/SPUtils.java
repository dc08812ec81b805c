/*
 * Keeps every SDK preference in one private file and returns values as Object, which callers cast
 * to the type of the default they pass. Writes use apply, so they show in memory at once and reach
 * disk later.
 */
package com.sysaria.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences（单个文件）；按默认值/写入值的类型选择 String、int 或 boolean。
 */
public class SPUtils {
    private static final String FILE_NAME = "sz_sdk_share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, e.g. a Long or Float, is saved as its toString text and can only be
            // read back with a String default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        // The default's type must match how the key was written; SharedPreferences throws
        // ClassCastException when a key saved as a String is read as an int.
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A null default also lands here, so the key is read as a String.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
