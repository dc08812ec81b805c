/*
 * Shows a short system toast with the given context and message.
 */
package com.sysaria.sdk.external.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * SDK 提示
 */
public class RGToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
