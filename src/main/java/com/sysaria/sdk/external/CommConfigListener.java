/*
 * Handles the reply to the shared-config request that SZSDK.requestCommConfig sends. On failure it
 * shows the message as a toast and sends the request again with a higher retry count. On a parsed
 * reply it overwrites the static endpoint fields in HttpUrlConstants and then starts the
 * game-config request, so the two init steps run one after the other.
 */
package com.sysaria.sdk.external;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.BaseCommConfigInfo;
import com.sysaria.sdk.external.widget.RGToast;

import org.json.JSONObject;

class CommConfigListener implements INetworkListener {

    final SZSDK sdk;
    final int retryNum;

    CommConfigListener(SZSDK sdk, int retryNum) {
        this.sdk = sdk;
        this.retryNum = retryNum;
    }

    @Override
    public void onError(String message) {
        SGameLog.e(this.sdk.tag,"getCommConfig error " + message + " curRetryNum:" + retryNum);
        RGToast.showToast(sdk.activity, message);
        int localRetryNum = this.retryNum;
        // Retries only while the count is below 3. Starting from 0, the request is sent with
        // counts 0, 1, 2 and 3, so at most four times, and the failure of the attempt carrying 3
        // ends the chain.
        if (localRetryNum < 3) {
            localRetryNum = localRetryNum + 1;
            SGameLog.e(this.sdk.tag,"getCommConfig error 重试 localRetryNum:" + localRetryNum);
            this.sdk.requestCommConfig(localRetryNum);
        }
    }

    @Override
    public void onFinished(JSONObject jsonObject) {
        SGameLog.e(this.sdk.tag,"getCommConfig response: " + jsonObject);

        BaseCommConfigInfo item = this.sdk.sdkDataManager.parseBaseCommConfigInfo(jsonObject);
        // A null parse result stops initialization here: the URLs stay unchanged and the
        // game-config step never starts.
        if (item != null) {
            SGameLog.e(this.sdk.tag,"getCommConfig response parse result: " + item.toString());
            //修改baseUrl
            HttpUrlConstants.COMM_BASE_URL = item.getBaseUrl();
            HttpUrlConstants.COMM_PAY_URL = item.getPayUrl();
            HttpUrlConstants.COMM_BOSS_URL = item.getBossUrl();
            HttpUrlConstants.COMM_H5_URL = item.getH5Url();
            // resetUrl runs only after all four base fields hold the new values.
            HttpUrlConstants.resetUrl();

            //2、基本配置
            this.sdk.startGameConfigRequest();
        }
    }
}
