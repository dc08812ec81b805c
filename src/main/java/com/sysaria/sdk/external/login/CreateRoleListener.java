/*
 * Network listener for the create-role upload: it only logs, writing the error message on failure
 * and the response JSON on success, and keeps the given login plugin.
 */
package com.sysaria.sdk.external.login;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

class CreateRoleListener implements INetworkListener {
    CreateRoleListener(LoginPlugin loginPlugin) {
        this.loginPlugin = loginPlugin;
    }

    final LoginPlugin loginPlugin;

    @Override
    public void onError(String message) {
        SGameLog.e(message);
    }

    @Override
    public void onFinished(JSONObject jsonObj) {
        SGameLog.e("uploadCreateRoleEvent:" + jsonObj.toString());
    }
}
