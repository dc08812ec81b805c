/*
 * Bridges the OAID lookup to configuration: whatever OAID arrives, including the empty string, it
 * starts the shared-config request at retry count 0.
 */
package com.sysaria.sdk.external;

import com.sysaria.sdk.base.SGameLog;

class OaidResultListener implements SZSDKInitHelper.iOaidListener {

    final SZSDK sdk;

    OaidResultListener(SZSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResult(String oaid) {
        SGameLog.e(this.sdk.tag, "SZSDK oaid result start getCommConfig");
        // 1、通用配置
        this.sdk.requestCommConfig(0);
    }
}
