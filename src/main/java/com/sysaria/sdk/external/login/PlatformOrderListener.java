/*
 * Handles the server's answer to a platform order request for one order and one platform. Code
 * 20804 or 20809 opens a notice dialog, while code 0 finishes the order and sends it on to its pay
 * channel. Any other code fails the payment with the server message. A network error fails the
 * payment and shows a toast.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;
import android.text.TextUtils;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZOrderResultInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.JSONUtils;
import com.sysaria.sdk.utils.ResourceUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

class PlatformOrderListener implements INetworkListener {
    final SZPayPlugin payPlugin;
    final Activity activity;
    final SZOrderInfo orderInfo;
    final String platformName;
    final IPluginCallback callback;

    PlatformOrderListener(SZPayPlugin payPlugin, Activity activity, SZOrderInfo orderInfo, String platformName, IPluginCallback callback) {
        this.payPlugin = payPlugin;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.platformName = platformName;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {
        payPlugin.failPay(errorMessage, callback);

        // An empty message, or one equal to the no-network text, is shown unchanged. Any other
        // non-empty error is replaced by the generic network-anomaly text, so "timeout" would
        // appear as that text.
        String msg = !TextUtils.isEmpty(errorMessage) && !errorMessage.equals(payPlugin.context.getString(ResourceUtils.getStringId(payPlugin.context,"msg_no_network"))) ? payPlugin.context.getString(ResourceUtils.getStringId(payPlugin.context,"msg_network_anomaly")) : errorMessage;
        RGToast.showToast(activity, msg);
        SZSDK.getInstance().dismissLoadingDialog();
    }

    @Override
    public void onFinished(JSONObject response) {
        SGameLog.e("get pay platformPay onFinished:" + response.toString());
        int code = JSONUtils.getInt(response, "code");
        String msg = JSONUtils.getString(response, "message");

        // 20804 shows the pay-forbidden notice with isForever true, while 20809 shows the
        // limit-exceeded notice with isForever false.
        if (code == 20804) {
            SZSDK.getInstance().dismissLoadingDialog();
            String title = ResourceHelper.getString("title_pay_forbidden");
            String content = ResourceHelper.getString("text_pay_forbidden");
            payPlugin.showOnlineDialog(activity, title, content, true);
        } else if (code == 20809) {
            SZSDK.getInstance().dismissLoadingDialog();
            String title = ResourceHelper.getString("title_pay_exceed");
            String content = ResourceHelper.getString("text_pay_exceed");
            payPlugin.showOnlineDialog(activity, title, content, false);
        } else if (code == 0) {
            JSONObject data = JSONUtils.getJSONObject(response, "data");
            String orderInfoJson = JSONUtils.getString(data, "sz_signstr");
            String platformOrderId = JSONUtils.getString(data, "order_id");
            JSONObject signSource = JSONUtils.getJSONObject(data, "sign_source");
            String h5PayUrl = JSONUtils.getString(data, "pay_url");
            SGameLog.e(payPlugin.TAG, "get pay platformPay h5PayUrl:" + h5PayUrl);

            // The signed string from sz_signstr becomes both the result's order JSON and the
            // order's item JSON before the order moves on.
            SZSDK.getInstance().dismissLoadingDialog();
            SZOrderResultInfo resultInfo = new SZOrderResultInfo();
            resultInfo.setOrderInfoJson(orderInfoJson);
            orderInfo.setItemJson(orderInfoJson);
            // SZOrderInfo's "platform" field is written by reflection. If the field does not exist
            // or cannot be set, the error is printed and the flow goes on with the platform unset.
            Field field;
            try {
                field = SZOrderInfo.class.getDeclaredField("platform");
                if (field != null) {
                    field.setAccessible(true);
                    try {
                        field.set(orderInfo, platformName);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            // onPayFinished is called before dispatchPayChannel, so it always sees the platform
            // order id first.
            payPlugin.onPayFinished(orderInfo, platformOrderId);
            payPlugin.dispatchPayChannel(activity, platformName, h5PayUrl, orderInfo, platformOrderId, callback);

        } else {
            // The server's own message is both passed to failPay and shown in the toast, and the
            // code is logged for diagnosis.
            payPlugin.failPay(msg, callback);
            SGameLog.e(payPlugin.TAG, "create order no success code:" + code + " msg:" + msg);
            RGToast.showToast(activity, msg);
        }
    }
}
