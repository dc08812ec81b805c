/*
 * Network listener for re-reporting one saved order. On success it deletes that order's entry from
 * the pay preferences, so later checks skip it. On error it only logs and keeps the entry for the
 * next check.
 */
package com.sysaria.sdk.external.login;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

class CheckPayResultListener implements INetworkListener {
    final String channelOrderId;
    final SZPayPlugin payPlugin;

    CheckPayResultListener(SZPayPlugin sZPayPlugin, String str) {
        this.payPlugin = sZPayPlugin;
        this.channelOrderId = str;
    }

    @Override
    public void onError(String error) {
        SGameLog.i("checkPayResult error:" + error);
    }

    @Override
    public void onFinished(JSONObject response) {
        SGameLog.i("checkPayResult onFinished:" + response.toString());
        this.payPlugin.clearPayOrder(this.channelOrderId);
    }
}
