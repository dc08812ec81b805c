/*
 * Receives a channel plugin's result after a server order was paid. It closes the dialogs and lets
 * the plugin record and report a successful YYB payment. Then it passes the code and result text
 * to the caller's callback, which it reads from the creating listener.
 */
package com.sysaria.sdk.external.login;

import com.sysaria.sdk.base.callback.IPluginCallback;

class PayResultCallback implements IPluginCallback {
    final CreateOrderListener orderListener;

    PayResultCallback(CreateOrderListener createOrderListener) {
        this.orderListener = createOrderListener;
    }

    @Override
    public void onFinished(int resultCode, String payResult) {
        this.orderListener.payPlugin.dismissPayDialog();
        this.orderListener.payPlugin.onPayFinished(this.orderListener.orderInfo, null);
        this.orderListener.payPlugin.handleYYBPayResult(resultCode, payResult, this.orderListener.orderInfo, this.orderListener.channelPlugin);
        this.orderListener.callback.onFinished(resultCode, payResult);
    }
}
