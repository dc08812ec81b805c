/*
 * Wraps the caller's callback for a payment made through the SZ plugin after a platform order was
 * created. It closes the pay dialogs and runs the plugin's finish hook with the platform order id.
 * Then it forwards the code and message unchanged.
 */
package com.sysaria.sdk.external.login;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;

class PayChannelCallback implements IPluginCallback {
    final String channelOrderId;
    final IPluginCallback callback;
    final SZOrderInfo orderInfo;
    final SZPayPlugin payPlugin;

    PayChannelCallback(SZPayPlugin payPlugin, SZOrderInfo orderInfo, String channelOrderId, IPluginCallback callback) {
        this.payPlugin = payPlugin;
        this.orderInfo = orderInfo;
        this.channelOrderId = channelOrderId;
        this.callback = callback;
    }

    @Override
    public void onFinished(int code, String msg) {
        this.payPlugin.dismissPayDialog();
        this.payPlugin.onPayFinished(this.orderInfo, this.channelOrderId);
        this.callback.onFinished(code, msg);
    }
}
