package com.sysaria.sdk.external.dialog;

import com.sysaria.sdk.base.callback.IPluginCallback;

class PluginCallbackAdapter implements IPluginCallback {
    final PayTipDialog host;

    PluginCallbackAdapter(PayTipDialog view) {
        host = view;
    }

    @Override
    public void onFinished(int i, String s) {
    }
}
