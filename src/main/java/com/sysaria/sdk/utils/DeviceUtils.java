/*
 * Gathers device identity and display facts for the SDK. The GUID is made once and kept through
 * SPUtils, while the OAID lives only in a static field that setOaid fills. The phone ID, Android
 * ID and OAID come back as "" rather than null. The two meta-data getters share one private lookup
 * and turn its null into false or 0.
 */
package com.sysaria.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备信息：GUID、OAID、设备号、屏幕尺寸、Application meta-data。
 */
public class DeviceUtils {
    private static final String KEY_GUID = "sz_guid";
    /**
     * Empty until setOaid is called; it is held for the process only and nothing here saves it.
     */
    private static String oaid = "";

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String value) {
        // A null value is stored as "", so getOaid never hands back null.
        oaid = value == null ? "" : value;
    }

    /**
     * 本机安装的唯一标识：首次调用时生成 UUID 并存入 SPUtils，之后一直返回同一个值。
     */
    public static String getGuid(Context context) {
        // The "" default makes SPUtils.get take its String branch, so the cast is safe.
        String guid = (String) SPUtils.get(context, KEY_GUID, "");
        if (TextUtils.isEmpty(guid)) {
            // The 36-character UUID text loses its four hyphens, leaving 32 hex characters.
            guid = UUID.randomUUID().toString().replace("-", "");
            // SPUtils writes with apply, which updates the in-memory preferences at once, so the
            // next call in this process reads the same GUID.
            SPUtils.put(context, KEY_GUID, guid);
        }
        return guid;
    }

    /**
     * IMEI；没有 READ_PHONE_STATE 权限或系统不给时为 ""。
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        // Checks the permission before touching TelephonyManager, so a missing grant yields ""
        // instead of an exception.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure.getString can return null, which is mapped to "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /**
     * AndroidManifest 中 application 的 meta-data 布尔值，没有时为 false。
     */
    public static boolean getBooleanMetaInApplication(Context context, String key) {
        Bundle metaData = getApplicationMetaData(context);
        // ApplicationInfo.metaData is null when the manifest declares no meta-data, so the null
        // check covers that case as well as a failed lookup.
        return metaData != null && metaData.getBoolean(key, false);
    }

    /**
     * AndroidManifest 中 application 的 meta-data 整数值，没有时为 0。
     */
    public static int getIntMetaInApplication(Context context, String key) {
        Bundle metaData = getApplicationMetaData(context);
        return metaData == null ? 0 : metaData.getInt(key, 0);
    }

    /**
     * Looks up this app's own package with GET_META_DATA; without that flag metaData would not be
     * filled.
     */
    private static Bundle getApplicationMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
