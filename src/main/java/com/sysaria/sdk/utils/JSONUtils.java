/*
 * Puts a null guard in front of org.json's opt getters, so callers get a usable value without
 * checking the object or catching exceptions. Container getters hand back fresh empty objects or
 * arrays, which callers can read or iterate without further checks.
 */
package com.sysaria.sdk.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读 JSON 不抛异常：对象为 null、键不存在或值为 null 时给出 ""、0、false、空 JSONArray/JSONObject。
 */
public class JSONUtils {

    public static String getString(JSONObject json, String key) {
        // isNull is true for a missing key and for a JSON null, so a stored null gives "" rather
        // than the text "null" that optString would produce.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        // optInt also accepts numbers stored as text and truncates fractions, e.g. "7" or 7.9 give
        // 7; anything else gives 0.
        return json.optInt(key, 0);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        // optBoolean also accepts the strings "true" and "false" in any case.
        return json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        // A new empty object each call, so values put into it never reach json.
        return value == null ? new JSONObject() : value;
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray value = json == null ? null : json.optJSONArray(key);
        return value == null ? new JSONArray() : value;
    }

    /**
     * 原始值（String、Integer、Boolean、JSONObject、JSONArray 等）；不存在时为 null。
     */
    public static Object getObject(JSONObject json, String key) {
        return json == null ? null : json.opt(key);
    }

    /**
     * 文本转 JSONObject；空串或不是 JSON 对象时返回空 JSONObject。
     */
    public static JSONObject string2JSON(String str) {
        if (TextUtils.isEmpty(str)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
