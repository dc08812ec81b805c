/*
 * Static helpers: regex checks for account and password input, the app's version read from the
 * package manager with fallbacks, and first-letter capitalising.
 */
package com.sysaria.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号/密码格式校验、应用版本、首字母大写。
 */
public class AndroidUtils {
    /** 账号：6-20 位字母、数字或下划线 */
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9_]{6,20}");
    /** 密码：6-20 位字母、数字或英文符号，不含空格 */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7E]{6,20}");

    public static boolean checkUsernameValid(String username) {
        // Null is invalid, and matches needs the whole string to fit, so "abc_12" passes while
        // "abc" or a 21-character name fails.
        return username != null && USERNAME.matcher(username).matches();
    }

    /**
     * 登录时的账号校验，与注册、找回密码同一规则（提示同为 msg_invalid_username）。
     */
    public static boolean checkLoginUsernameValid(String username) {
        return checkUsernameValid(username);
    }

    public static boolean checkPasswordValid(String password) {
        // Same length rule; the range is printable ASCII without space, so "pass word" fails.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 应用的 versionName，取不到时为 ""。
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 应用的 versionCode，取不到时为 0。
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for basic package data only; a lookup failure is printed and becomes
            // null for both version getters.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 首字母大写，如 "vivoF" 变为 "VivoF"；空串原样返回。
     */
    public static String toUpperCaseFirstOne(String s) {
        // Null comes back as null, since isEmpty treats it as empty.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
