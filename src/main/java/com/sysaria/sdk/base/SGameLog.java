/*
 * Static logging gate over android.util.Log. The one-argument forms log under the fixed SZSDK tag
 * and the two-argument forms under the caller's tag. debugMode is one static flag starting at
 * false, so a single setDebugMode call switches logging for the whole process.
 */
package com.sysaria.sdk.base;

import android.util.Log;

/**
 * SDK 日志工具：输出经 android.util.Log，只有 setDebugMode(true) 后才打印。
 */
public class SGameLog {
    private static final String TAG = "SZSDK";
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void d(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (debugMode) {
            Log.e(tag, msg);
        }
    }
}
