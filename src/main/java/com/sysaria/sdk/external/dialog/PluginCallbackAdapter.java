/*
 * An IPluginCallback whose onFinished ignores its code and message; it holds the PayTipDialog
 * passed to it.
 */
package com.sysaria.sdk.external.dialog;

import com.sysaria.sdk.base.callback.IPluginCallback;

class PluginCallbackAdapter implements IPluginCallback {
    final PayTipDialog host;

    PluginCallbackAdapter(PayTipDialog dialog) {
        host = dialog;
    }

    @Override
    public void onFinished(int code, String msg) {
    }
}
