/*
 * Handles the server reply to an account login with username and password. On error it marks the
 * session logged out, reports 10001 and reopens the login layout when no login dialog is attached.
 * On success it fills the login plugin's account info, enriches the reply JSON, remembers the
 * credentials and login type, shows the welcome message, tracks the login, reports 10000 and then
 * runs the real-name and popup steps on the same JSON.
 */
package com.sysaria.sdk.external.login;

import android.text.TextUtils;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKInitHelper;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.utils.JSONUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginListener implements INetworkListener {

    final LoginPlugin loginPlugin;
    final String username;
    final int userLoginType;
    final String password;

    final IPluginCallback callback;

    UserLoginListener(LoginPlugin loginPlugin, String username, int userLoginType, String password, IPluginCallback callback) {
        this.loginPlugin = loginPlugin;
        this.username = username;
        this.userLoginType = userLoginType;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onError(String message) {
        SGameLog.e("login startUserLogin onError:" + message);
        SPUtils.put(loginPlugin.activity, "isLogout", true);
        if (callback != null) {
            callback.onFinished(10001, message);
        }
        // A new layout is shown only when the template dialog is null or detached, so an open
        // dialog is not duplicated.
        if(loginPlugin.templateDialog == null || loginPlugin.templateDialog.isDetached()){
            SGameLog.e("new Login Dialog");
            loginPlugin.showLoginLayout(loginPlugin.activity, callback);
        }
    }

    @Override
    public void onFinished(JSONObject jsonObj) {
        String uid = JSONUtils.getString(jsonObj, "LOGIN_ACCOUNT");
        SGameLog.e("SZLoginPlugin", "login startUserLogin onFinished:" + uid);
        String token = JSONUtils.getString(jsonObj, "SESSION_ID");
        String phone = JSONUtils.getString(jsonObj, "PHONE");
        String nickName = JSONUtils.getString(jsonObj, "NICK_NAME");
        String identityId = JSONUtils.getString(jsonObj, "IDENTITY_ID");
        // A fresh AccountInfo replaces any earlier one; the adult flag and age come from IS_ADULT
        // and AGE.
        loginPlugin.accountInfo = new AccountInfo();
        loginPlugin.accountInfo.setUid(uid);
        loginPlugin.accountInfo.setNickName(nickName);
        loginPlugin.accountInfo.setIdentityId(identityId);
        loginPlugin.accountInfo.setPhone(phone);
        loginPlugin.accountInfo.setIsAdult(JSONUtils.getInt(jsonObj, "IS_ADULT"));
        loginPlugin.accountInfo.setAge(JSONUtils.getInt(jsonObj, "AGE"));

        // Extra fields go into the reply so the callback and later steps see username, uid, plugin
        // name, login type and token; a JSONException is ignored.
        try {
            jsonObj.put("username", username);
            jsonObj.put("uid", uid);
            jsonObj.put("loginPluginName", SZSDK.class.getSimpleName());
            jsonObj.put("userLoginType", userLoginType);
            jsonObj.put("token", token);
        } catch (JSONException e) {
        }
        SPUtils.put(loginPlugin.activity, "isLogout", false);
        //记住用户登录方式
        SPUtils.put(loginPlugin.activity, "userLoginType", userLoginType);
        SPUtils.put(loginPlugin.activity, "loginUserName", username);
        SPUtils.put(loginPlugin.activity, "loginPassword", password);
        SPUtils.put(loginPlugin.activity, "loginPluginName", SZSDK.class.getSimpleName());
        SZSDKInitHelper sdkInitHelper = SZSDK.getInstance().getSdkInitHelper();
        SZUserInfo szUserInfo = SysaRiaSDK.getInstance().getUserInfo();
        // The welcome message is shown when no user info is held yet or the held user has the same
        // uid; the flags tell whether a phone and an identity id are present.
        if (szUserInfo == null || szUserInfo.getUid().equals(uid))
            sdkInitHelper.showWelcomeMessage(loginPlugin.activity, username, !TextUtils.isEmpty(phone), !TextUtils.isEmpty(identityId));

        loginPlugin.saveLoginUser(username, password);

        Map<String, Object> params = new HashMap<>();
        params.put("accountId", uid);

        SysaRiaSDK.getInstance().trackEvent("loginSuccess", params);
        // Called with the uid and 1, as in the third-party login path.
        loginPlugin.ignoreLoginCode(uid, 1);

        if (callback != null) {
            callback.onFinished(10000, jsonObj.toString());
        }
        loginPlugin.loginEnabled = true;

        if(loginPlugin.dataManager.getConfigInfo() == null){
            if (callback != null) {
                callback.onFinished(10001, "init fail");
            }
        }
        // Runs after the callback, on the enriched JSON, with false as its flag.
        loginPlugin.handleRealNameResult(jsonObj, false);

        loginPlugin.showPopupNotice(jsonObj);
    }
}
