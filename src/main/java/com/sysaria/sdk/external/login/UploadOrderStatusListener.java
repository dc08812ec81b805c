/*
 * Listens for the server's answer to an order status report. A success resets the shared failure
 * counter and drops the saved order. An error retries the same report while the shared counter is
 * still below three.
 */
package com.sysaria.sdk.external.login;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.NoticeInfo;

import org.json.JSONObject;

class UploadOrderStatusListener implements INetworkListener {
    final NoticeInfo payRecord;
    final SZPayPlugin payPlugin;

    UploadOrderStatusListener(SZPayPlugin sZPayPlugin, NoticeInfo noticeInfo) {
        this.payPlugin = sZPayPlugin;
        this.payRecord = noticeInfo;
    }

    @Override
    public void onError(String error) {
        this.payPlugin.uploadFailNumber++;
        SGameLog.e(error + ",uploadFailNumber:" + this.payPlugin.uploadFailNumber);
        // After the third counted failure no retry is made, and the saved entry stays for
        // checkPayResult to resend.
        if (this.payPlugin.uploadFailNumber < 3) {
            this.payPlugin.uploadOrderStatus(this.payRecord);
        }
    }

    @Override
    public void onFinished(JSONObject response) {
        SGameLog.i("updateYYBOrderStatus:" + response.toString());
        this.payPlugin.uploadFailNumber = 0;
        this.payPlugin.clearPayOrder(this.payRecord.getOrderId());
    }
}
