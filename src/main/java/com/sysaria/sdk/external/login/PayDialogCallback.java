/*
 * Forwards the pay dialog's events to SZPayPlugin. Choosing a channel creates a platform order for
 * that channel. onPayResult records whether the dialog was shown and creates the order with no
 * channel. Going back closes the dialog, reports 10001 to the caller and tracks a "payCancel"
 * event.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.external.dialog.PayDialog;
import com.sysaria.sdk.external.model.PayChannelInfo;

class PayDialogCallback implements PayDialog.PayCallback {
    final SZPayPlugin payPlugin;
    final Activity activity;
    final IPluginCallback callback;

    PayDialogCallback(SZPayPlugin payPlugin, Activity activity, IPluginCallback callback) {
        this.payPlugin = payPlugin;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onChannelSelected(SZOrderInfo szOrderInfo, PayChannelInfo selectedChannel, int index) {
        SGameLog.e(payPlugin.TAG, "showPayDialog pay confirm to create platform order");
        payPlugin.createPlatformOrder(activity, szOrderInfo, selectedChannel, callback);
    }

    @Override
    public void onBack(SZOrderInfo orderInfo) {
        payPlugin.dismissPayDialog();

        SGameLog.e("onPayCancel:" + orderInfo.getItemOrderId());
        // For a cancel the message carries the item order id instead of a text, so the caller can
        // tell which order was dropped.
        callback.onFinished(10001, orderInfo.getItemOrderId());
        SysaRiaSDK.getInstance().trackEvent("payCancel", null);
    }

    @Override
    public void onPayResult(SZOrderInfo szOrderInfo, boolean isShowDialog) {
        payPlugin.dialogShown = isShowDialog;
        payPlugin.createPlatformOrder(activity, szOrderInfo, null, callback);
    }

}
