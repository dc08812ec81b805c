/*
 * Processes the server reply to a third-party login. On error it reports 10001 to the caller; on
 * success it reads the account fields, persists token, plugin name and login type 3 in
 * preferences, adds them to the response, records a register or login analytics event, reports
 * 10000, then publishes the user globally, checks pending payments and shows the popup notice.
 * loginEnabled on the login plugin is set to true after the caller is notified.
 */
package com.sysaria.sdk.external.login;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.internal.InternalUserInfo;
import com.sysaria.sdk.utils.JSONUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ThirdLoginListener implements INetworkListener {

    final LoginPlugin loginPlugin;

    final String pluginName;

    final IPluginCallback callback;

    ThirdLoginListener(LoginPlugin loginPlugin, String pluginName, IPluginCallback callback) {
        this.loginPlugin = loginPlugin;
        this.pluginName = pluginName;
        this.callback = callback;
    }

    @Override
    public void onError(String message) {
        SGameLog.e("SZLoginPlugin", "third login error " + message);
        if (callback != null) {
            callback.onFinished(10001, message);
        }
    }

    @Override
    public void onFinished(JSONObject response) {
        String uid = JSONUtils.getString(response, "LOGIN_ACCOUNT");
        SGameLog.e("SZLoginPlugin", "third login response:" + uid);
        JSONUtils.getString(response, "message");
        SZSDK.getInstance().dismissLoadingDialog();
        String token = JSONUtils.getString(response, "SESSION_ID");
        int isRegister = JSONUtils.getInt(response, "IS_REGISTER");//0 登录 1 注册
        String channelExt = JSONUtils.getString(response, "CHANNEL_EXT");
        String platformExt = JSONUtils.getString(response, "ext");
        String channelId = JSONUtils.getString(response, "CHANNEL_ID");

        SPUtils.put(loginPlugin.activity, "token", token);
        SPUtils.put(loginPlugin.activity, "loginPluginName", pluginName);
        // Type 3 marks a third-party login, matching the value added to the response below.
        SPUtils.put(loginPlugin.activity, "userLoginType", 3);//登录方式设置为3 三方登录
        // The fields are added before toString so the JSON handed to the callback and stored in
        // the user info includes uid, token, plugin name and type.
        try {
            response.put("uid", uid);
            response.put("token", token);
            response.put("loginPluginName", pluginName);
            response.put("userLoginType", 3);
        } catch (JSONException e) {
            SGameLog.e("SZLoginPlugin", "third login response put exception " + e.getMessage());
        }

        //第三方登录是否注册成功
        Map<String, Object> params = new HashMap<>();
        params.put("accountId", uid);
        // IS_REGISTER 1 means a new account; any other value is tracked as a plain login.
        if (isRegister == 1) {//注册
            SysaRiaSDK.getInstance().trackEvent("registerSuccess", params);
        } else {
            SysaRiaSDK.getInstance().trackEvent("loginSuccess", params);
        }

        loginPlugin.ignoreLoginCode(uid, 1);
        String responseJson = response.toString();

        if (callback != null) {
            callback.onFinished(10000, responseJson);
        }
        loginPlugin.loginEnabled = true;

        //保存信息至全局
        try {
            InternalUserInfo currentUserInfo = new InternalUserInfo();
            currentUserInfo.setUid(uid);
            currentUserInfo.setToken(token);
            currentUserInfo.setUsername("");//三方登录无用户名
            currentUserInfo.setExt(platformExt);
            currentUserInfo.setChannelExt(channelExt);
            currentUserInfo.setChannelId(channelId);
            currentUserInfo.setOriginalJson(responseJson);
            SZSDK.getInstance().internalUserDispense(currentUserInfo);
        } catch (Exception e) {
            SGameLog.e("SZLoginPlugin", "third login exception " + e.getMessage());
        }
        // Pay results are checked only when a pay plugin is registered.
        SZPayPlugin payPlugin = SZSDK.getInstance().getPayPlugin();
        if(payPlugin != null){
            payPlugin.checkPayResult(loginPlugin.activity);
        }
        loginPlugin.showPopupNotice(response);
    }
}
