/*
 * Handles the result of a third-party login plugin and hands success on to the login plugin's
 * account binding.
 */
package com.sysaria.sdk.external.login;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

class ThirdLoginCallback implements IPluginCallback {

    final LoginPlugin loginPlugin;

    final String pluginName;

    final IPluginCallback callback;

    ThirdLoginCallback(LoginPlugin loginPlugin, String pluginName, IPluginCallback callback) {
        this.loginPlugin = loginPlugin;
        this.pluginName = pluginName;
        this.callback = callback;
    }

    @Override
    public void onFinished(int responseCode, String message) {
        SGameLog.e("SZLoginPlugin", "startThirdLogin onFinished:" + responseCode);
        String uid, token, ext;
        // Only code 10000 counts as success; the message is parsed as JSON for uid, token and ext.
        if (responseCode == 10000) {
            JSONObject response = JSONUtils.string2JSON(message);
            uid = JSONUtils.getString(response, "uid");
            token = JSONUtils.getString(response, "token");
            ext = JSONUtils.getString(response, "ext");
            boolean isRefreshLogin = JSONUtils.getBoolean(response, "isRefreshLogin");
            SGameLog.i("startThirdLogin isRefreshLogin:" + isRefreshLogin);
            // For a refresh login the caller's callback is replaced by null, so bindAccount does
            // not report back to it.
            loginPlugin.bindAccount(false, uid, token, ext, pluginName, isRefreshLogin ? null : this.callback);
        } else {
            // Any other code hides the loading view and reports failure as 10001 with the original
            // message.
            loginPlugin.hideLoading();
            if (callback != null) {
                callback.onFinished(10001, message);
            }
        }
    }
}
