/*
 * Handles the server's reply to a create-order request for a channel plugin. A transport error or
 * a nonzero code fails the payment through the plugin. On code 0 the reply's data is put on the
 * order, and the order is handed to the chosen channel plugin. That plugin's result comes back
 * through PayResultCallback.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;

import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResultInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

class CreateOrderListener implements INetworkListener {
    final Activity activity;
    final IPluginCallback callback;
    final IPayPlugin channelPlugin;
    final SZOrderInfo orderInfo;
    final SZPayPlugin payPlugin;

    CreateOrderListener(SZPayPlugin payPlugin, Activity activity, SZOrderInfo orderInfo, IPluginCallback callback, IPayPlugin channelPlugin) {
        this.payPlugin = payPlugin;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
        this.channelPlugin = channelPlugin;
    }

    @Override
    public void onError(String error) {
        this.payPlugin.failPay(error, this.callback);
        SZSDK.getInstance().dismissLoadingDialog();
    }

    @Override
    public void onFinished(JSONObject resp) {
        SGameLog.e("startCreateOrder onFinished:" + resp.toString());
        JSONObject data = JSONUtils.getJSONObject(resp, "data");
        int code = JSONUtils.getInt(resp, "code");
        String msg = JSONUtils.getString(resp, "message");
        String orderId = JSONUtils.getString(data, "order_id");
        SZSDK.getInstance().dismissLoadingDialog();
        // This runs on every reply, whatever the code, so any saved YYB orders are re-reported
        // before this order is handled.
        this.payPlugin.checkPayResult(this.activity);
        // The order id comes from the reply's data. When that id is null, trackPayEvent falls back
        // to order_id in the item JSON.
        this.payPlugin.trackPayEvent(this.orderInfo, orderId);
        if (code == 0) {
            new SZOrderResultInfo().setOrderInfoJson(data.toString());
            // The channel plugin receives the server order as item JSON. getOrderIdFromJson later
            // reads order_id back from that text.
            this.orderInfo.setItemJson(data.toString());
            this.channelPlugin.pay(this.activity, new PayResultCallback(this), this.orderInfo);
            return;
        }
        // A nonzero code reaches the caller as 10001 with the server's message.
        this.payPlugin.failPay(msg, this.callback);
    }
}
