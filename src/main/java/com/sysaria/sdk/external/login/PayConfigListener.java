/*
 * Receives the pay-config response for one order on behalf of SZPayPlugin, holding the activity,
 * base info, order, user and callback captured when the request was made. Each path first
 * dismisses the loading dialog. An error shows a toast and passes the message to failPay. A
 * response is turned into a PayConfig from package_id, is_szpay and is_pay_h5 and handed to
 * onPayConfigSuccess with everything captured.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.PayConfig;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

class PayConfigListener implements INetworkListener {
    final SZPayPlugin payPlugin;
    final Activity activity;
    final SZSDKBaseInfo baseInfo;
    final SZOrderInfo orderInfo;
    final SZUserInfo userInfo;
    final IPluginCallback callback;

    PayConfigListener(SZPayPlugin payPlugin, Activity activity, SZSDKBaseInfo baseInfo, SZOrderInfo szOrderInfo, SZUserInfo userInfo, IPluginCallback callback) {
        this.payPlugin = payPlugin;
        this.activity = activity;
        this.baseInfo = baseInfo;
        this.orderInfo = szOrderInfo;
        this.userInfo = userInfo;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {
        payPlugin.dismissLoading();
        SGameLog.e(payPlugin.TAG, "SZPayPlugin getPayConfig error:" + errorMessage);
        RGToast.showToast(activity, errorMessage);
        payPlugin.failPay(errorMessage, callback);
    }

    @Override
    public void onFinished(JSONObject response) {
        payPlugin.dismissLoading();
        SGameLog.e(payPlugin.TAG, "SZPayPlugin getPayConfig response:" + response);
        // A null response leaves only the loading dialog dismissed; neither payPlugin nor the
        // callback hears about it.
        if (response != null) {
            PayConfig payConfig = new PayConfig();
            payConfig.setPackageId(JSONUtils.getString(response, "package_id"));
            payConfig.setSzPay(JSONUtils.getBoolean(response, "is_szpay"));
            payConfig.setPayH5(JSONUtils.getInt(response, "is_pay_h5"));
            payPlugin.onPayConfigSuccess(activity, payConfig, baseInfo, orderInfo, userInfo, callback);
        }
    }
}
