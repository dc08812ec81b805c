/*
 * Handles account login for the SDK. When the packaged plugin name occurs inside the SDK default
 * string, it runs its own flow: a login dialog, or a silent resubmit of the stored username and
 * password. Otherwise it finds another ILoginPlugin in the SDK config by name and hands login,
 * logout and exit to it. Remembered accounts live in loginUsers, which init loads from shared
 * preferences and saveLoginUsers writes back as JSON after each change. Login and role requests
 * are built from device and package info and sent through the data manager with listener objects
 * that receive this instance. init must run first, because it sets activity and dataManager.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.SZSDKInitHelper;
import com.sysaria.sdk.external.dialog.DialogArgs;
import com.sysaria.sdk.external.dialog.DialogTemplateType;
import com.sysaria.sdk.external.dialog.ExitGameDialog;
import com.sysaria.sdk.external.dialog.GameOnlineDialog;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.LoginRequest;
import com.sysaria.sdk.external.model.LoginUser;
import com.sysaria.sdk.external.model.OnlineParams;
import com.sysaria.sdk.external.model.PayInfo;
import com.sysaria.sdk.external.model.RealNameInfo;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.CommonUtils;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPlugin implements ILoginPlugin {
    private final String tag = "SZLoginPlugin";
    List<GameOnlineDialog> onlineDialogs = new ArrayList<>();
    /**
     * Set by handleRealNameResult: true only when the response carries a non-empty IDENTITY_ID.
     */
    private boolean hasIdentity;
    /**
     * Read by reportLoginStatus, where null or an empty uid is reported as "-1".
     */
    AccountInfo accountInfo;
    /**
     * Kept by showRealNameAuth and setCallbackAndReport so that reportLoginStatus can answer
     * later.
     */
    private IPluginCallback callback;
    Activity activity;
    private List<LoginUser> loginUsers;
    public boolean loginEnabled;
    private GameOnlineDialog onlineDialog;
    SZSDKConfigManager dataManager;
    /**
     * The single template dialog tracked here; showDialog and showDialogWithArgs dismiss it before
     * creating a replacement.
     */
    UserCenterDialog templateDialog;

    /**
     * Parses the alert texts from a server response through the SDK data manager and passes them
     * to the SDK popup; a malformed response is only printed, so no popup appears.
     */
    void showPopupNotice(JSONObject response) {
        SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();
        try {
            List<String> contents = dataManager.parseAlertContent(response);
            SZSDK.getInstance().startPopupNotice(contents);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the "loginUserList" preference to hold {"userList":[{"username":..,"password":..}]}.
     * An entry missing either key throws inside the loop and is skipped, so only complete entries
     * are kept, in stored order, with the most recent first as saveLoginUser writes them.
     */
    private List<LoginUser> loadLoginUsers() {
        List<LoginUser> users = new ArrayList<>();
        String loginUserString = (String) SPUtils.get(activity, "loginUserList", "");
        SGameLog.e("load loginUserList");
        JSONObject jsonObject = JSONUtils.string2JSON(loginUserString);
        JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "userList");
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                LoginUser loginUser = new LoginUser();
                loginUser.setUsername(obj.getString("username"));
                loginUser.setPassword(obj.getString("password"));
                users.add(loginUser);
            } catch (Exception e) {
            }
        }
        return users;
    }

    /**
     * logout sets the "isLogout" flag to true; it defaults to false, so a device with nothing
     * stored is not treated as logged out.
     */
    public boolean isLoggedOut() {
        return (boolean) SPUtils.get(activity, "isLogout", false);
    }

    /**
     * Must run before the other methods: activity is the context for every preference read and
     * write, and dataManager carries every network request.
     */
    @Override
    public void init(Activity activity, IPluginCallback callback) {
        this.activity = activity;
        dataManager = SZSDK.getInstance().getSdkDataManager();
        loginUsers = loadLoginUsers();
    }

    /**
     * In default mode this shows an exit dialog that a touch outside does not cancel. Otherwise it
     * looks up the packaged plugin by name and passes exit on to it, reporting 10001 when the
     * config has no such plugin. contains is a substring test, so a plugin name found anywhere in
     * the default string counts as default.
     */
    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        String sdkDefault = SZSDK.getInstance().getSdkBaseInfo().getSdkDefault();
        SGameLog.i("exit:" + loginPluginName);
        if (sdkDefault.contains(loginPluginName)) {
            ExitGameDialog.newInstance()
                    .setOutCancel(false)
                    .showDialog(activity.getFragmentManager());
        } else {
            SZSDKConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
            int pluginIndex = sdkConfig.getPluginIndexByName(loginPluginName);
            // login plugin not found
            if (pluginIndex == -1) {
                callback.onFinished(10001, loginPluginName + " login plugin not found.");
            } else {
                // third login plugin do exit
                SGameLog.e("third doExit:" + loginPluginName);
                ILoginPlugin plugin = (ILoginPlugin) sdkConfig.getPluginList().get(pluginIndex);
                plugin.exit(activity, callback);
            }
        }
    }

    /**
     * In default mode: with no stored plugin name, or after a logout, it shows the login dialog;
     * otherwise it logs in silently with the stored credentials and login type. Outside default
     * mode it delegates to loginWithPlugin with the packaged plugin name.
     */
    @Override
    public void login(Activity activity, IPluginCallback callback, final SZRoleInfo roleInfo) {
        // fetch plugin info
        String lastLoginPluginName = (String) SPUtils.get(activity, "loginPluginName", "");
        String defaultPlugin = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        String sdkDefault = SZSDK.getInstance().getSdkBaseInfo().getSdkDefault();
        SGameLog.e(tag, "login channel loginPluginName:" + defaultPlugin + " sdkDefault:" + sdkDefault);
        if (sdkDefault.contains(defaultPlugin)) {
            if ("".equals(lastLoginPluginName)) {
                SGameLog.e("login lastLoginPluginName null");
                showLoginLayout(activity, callback);
            } else {
                if (isLoggedOut()) {
                    SGameLog.e("login is logout");
                    showLoginLayout(activity, callback);
                } else {
                    SGameLog.e("login start login");
                    // Credentials come from the "loginUserName" and "loginPassword" preferences
                    // and fall back to empty strings, which are still submitted as they are.
                    final String username = (String) SPUtils.get(activity, "loginUserName", "");
                    final String password = (String) SPUtils.get(activity, "loginPassword", "");
                    int loginType = getUserLoginType();
                    submitLogin(username, password, loginType, callback);
                }
            }
        } else {
            loginWithPlugin(activity, defaultPlugin, callback);
        }
    }

    /**
     * In default mode it only sets the "isLogout" flag, so the next login shows the dialog instead
     * of logging in silently. It also removes the float view, stops the SDK timer and reports
     * 10000. Preferences go through this.activity, while the float view uses the activity passed
     * in.
     */
    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        String sdkDefault = SZSDK.getInstance().getSdkBaseInfo().getSdkDefault();
        if (sdkDefault.contains(loginPluginName)) {
            SPUtils.put(this.activity, "isLogout", true);
            SZSDK.getInstance().getSdkInitHelper().removeFloatView(activity);
            SZSDK.getInstance().stopTimer();
            if (callback != null) {
                callback.onFinished(10000, "logout success");
            }
        } else {
            SZSDKConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
            int pluginIndex = sdkConfig.getPluginIndexByName(loginPluginName);
            // login plugin not found
            if (pluginIndex == -1) {
                callback.onFinished(10001, loginPluginName + " login plugin not found.");
            } else {
                // third login plugin do logout
                ILoginPlugin plugin = (ILoginPlugin) sdkConfig.getPluginList().get(pluginIndex);
                plugin.logout(activity, callback);
            }
        }
    }

    private String getLastLoginPluginName(Context context) {
        return (String) SPUtils.get(context, "loginPluginName", "");
    }

    /**
     * A stored login type is used when present; otherwise it falls back to 1.
     */
    public int getUserLoginType() {
        return (int) SPUtils.get(activity, "userLoginType", 1);
    }

    public List<LoginUser> getLoginUsers() {
        return loginUsers;
    }

    /**
     * Opens the real-name dialog as closable and not forced, and keeps the callback for later
     * status reports.
     */
    public void showRealNameAuth(IPluginCallback callback) {
        this.callback = callback;
        Bundle bundle = new Bundle();
        bundle.putBoolean(DialogArgs.CLOSABLE, true);
        bundle.putBoolean(DialogArgs.FORCED, false);
        showDialogWithArgs(DialogTemplateType.REAL_NAME_AUTH, bundle);
    }

    /**
     * An empty stored "loginPluginName" means no plugin has been recorded.
     */
    public boolean hasLastLoginPlugin(Context context) {
        String lastLoginPluginName = getLastLoginPluginName(context);
        SGameLog.e("loginPluginName:" + lastLoginPluginName);
        return !"".equals(lastLoginPluginName);
    }

    void ignoreLoginCode(String token, int isLogin) {
    }

    /**
     * Device fields are filled first, then credentials, guid and SDK version. Package and game id
     * are set inside try, so a failure there leaves them unset but still returns the request.
     */
    private LoginRequest buildLoginRequest(String username, String password) {
        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        LoginRequest loginRequest = new LoginRequest();
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(loginRequest);
        loginRequest.setUsername(username);
        loginRequest.setPassword(password);
        loginRequest.setGuid(DeviceUtils.getGuid(activity));
        loginRequest.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        try {
            loginRequest.setPackageId(baseInfo.getPackageId());
            loginRequest.setGameId(baseInfo.getGameId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginRequest;
    }

    public void loginDefault(Activity activity, IPluginCallback callback) {
        showLoginLayout(activity, callback);
    }

    /**
     * A recorded earlier plugin only produces a warning in the log and does not block this login.
     * An unknown name shows a toast and reports 10001 with the same localized text.
     */
    public void loginWithPlugin(Activity activity, String loginPluginName, IPluginCallback callback) {
        if (hasLastLoginPlugin(activity)) {
            SGameLog.e("thirdPluginLogin warning : has logged by " + getLastLoginPluginName(activity));
        }
        SZSDKConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
        int pluginIndex = sdkConfig.getPluginIndexByName(loginPluginName);
        // login plugin not found
        if (pluginIndex == -1) {
            RGToast.showToast(activity, ResourceHelper.getString("msg_unsupported_login_channel"));
            if (callback != null) {
                callback.onFinished(10001, ResourceHelper.getString("msg_unsupported_login_channel"));
            }
        } else {
            // The plugin needs role info, so with no current role a new one is sent with server id
            // 1. The caller's callback is wrapped in a ThirdLoginCallback that also holds this
            // instance and the plugin name.
            SZRoleInfo info = SZSDK.getInstance().getRoleInfo();
            if (info == null) {
                info = new SZRoleInfo();
                info.setRoleServerId(1);
            }
            // third login plugin do login
            ILoginPlugin plugin = (ILoginPlugin) sdkConfig.getPluginList().get(pluginIndex);
            plugin.login(activity, new ThirdLoginCallback(this, loginPluginName, callback), info);
        }
    }

    /**
     * Does nothing outside default mode; the callback argument is not used here.
     */
    public void showLoginLayout(Activity activity, IPluginCallback callback) {
        if (!isDefaultPlugin()) return;
        // show default login DialogFragment
        showDialog(DialogTemplateType.LOGIN_LAYOUT, activity.getFragmentManager());
    }

    /**
     * Asynchronous; UserLoginListener receives the username, password, login type and callback so
     * it can act on the result. dataManager must already be set by init.
     */
    public void submitLogin(final String userName, final String password, final int loginType, final IPluginCallback callback) {
        dataManager.login(buildLoginRequest(userName, password), new UserLoginListener(this, userName, loginType, password, callback));
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * An unknown plugin name reports 10001 and stops. The "bind" event is tracked only when isAuto
     * is true.
     */
    public void bindAccount(boolean isAuto, String openid, String code, String type, String pluginName, IPluginCallback callback) {
        SZSDKConfig sdkConfig = SZSDK.getInstance().getSdkConfig();
        int pluginIndex = sdkConfig.getPluginIndexByName(pluginName);
        if (pluginIndex == -1) {
            callback.onFinished(10001, pluginName + " login plugin not found.");
            return;
        }

        if (isAuto) {
            SysaRiaSDK.getInstance().trackEvent("bind", null);
        }
        ThirdLoginListener listener = new ThirdLoginListener(this, pluginName, callback);
        if (isAuto) {
            String username = (String) SPUtils.get(activity, "username", "");
            String password = (String) SPUtils.get(activity, "password", "");
        } else {
            // The third-party login request is built from openid, code and type, and its result
            // goes to ThirdLoginListener.
            dataManager.thirdLogin(buildAccountRequest(openid, code, type), listener);
        }
    }

    /**
     * Always answers with code 10000 and carries the state in the message: "-1" when there is no
     * account or uid, "1" when the account status is 1, and "0" for any other status. Nothing is
     * sent when no callback is kept.
     */
    public void reportLoginStatus() {
        if (callback != null) {
            if (accountInfo == null || TextUtils.isEmpty(accountInfo.getUid())) {
                callback.onFinished(10000, "-1");
            } else {
                if (accountInfo.getStatus() == 1) {
                    callback.onFinished(10000, "1");
                } else {
                    callback.onFinished(10000, "0");
                }
            }
        }
    }

    /**
     * A null isAuto returns without any request. The uid is taken from the SDK user info, or left
     * as "" when there is none. The role is stored in the SDK before the request, so
     * loginWithPlugin and buildAccountRequest see it afterwards.
     */
    public void submitRoleInfo(Boolean isAuto, SZRoleInfo roleInfo, IPluginCallback callback) {
        if (isAuto == null) return;
        String uid = "";
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        SZSDK.getInstance().setRoleInfo(roleInfo);
        dataManager.createRole(buildRoleRequest(uid, roleInfo), new CreateRoleListener(this));
    }

    /**
     * An empty list is stored as an empty string. Otherwise it writes the same JSON shape that
     * loadLoginUsers reads. A JSONException leaves the stored value as it was.
     */
    public void saveLoginUsers() {
        if (CommonUtils.isEmptyArray(loginUsers)) {
            SPUtils.put(activity, "loginUserList", "");
            return;
        }
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < loginUsers.size(); i++) {
                LoginUser user = loginUsers.get(i);
                JSONObject obj = new JSONObject();
                obj.put("username", user.getUsername());
                obj.put("password", user.getPassword());
                array.put(obj);
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userList", array);
            String loginUserString = jsonObj.toString();
            SGameLog.i("save loginUserList");
            SPUtils.put(activity, "loginUserList", loginUserString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any previous template dialog, then shows the new one so that neither a back press
     * nor an outside touch cancels it. It then dismisses the init helper's dialog, if one exists,
     * so that only one dialog stays on screen.
     */
    public void showDialog(DialogTemplateType type, FragmentManager fm) {
        if (templateDialog != null) {
            templateDialog.dismiss();
        }
        templateDialog = UserCenterDialog.newInstance(type);
        templateDialog.setOutCancel(false);
        templateDialog.setCancelable(false);
        templateDialog.showDialog(fm);
        SZSDKInitHelper sdkInitHelper = SZSDK.getInstance().getSdkInitHelper();
        if (sdkInitHelper != null && sdkInitHelper.getDialog() != null) {
            sdkInitHelper.getDialog().dismiss();
        }
    }

    /**
     * Works like showDialog but passes arguments, always uses this.activity's fragment manager and
     * dims the background to 0.9 after showing.
     */
    public void showDialogWithArgs(DialogTemplateType type, Bundle bundle) {
        if (templateDialog != null) {
            templateDialog.dismiss();
        }
        templateDialog = UserCenterDialog.newInstance(type, bundle);
        templateDialog.setOutCancel(false);
        templateDialog.setCancelable(false);
        templateDialog.showDialog(activity.getFragmentManager());
        templateDialog.setDimAmount(0.9f);
        SZSDKInitHelper sdkInitHelper = SZSDK.getInstance().getSdkInitHelper();
        if (sdkInitHelper != null && sdkInitHelper.getDialog() != null) {
            sdkInitHelper.getDialog().dismiss();
        }
    }

    /**
     * Uses the same substring test as login, logout and exit, except that a null default string
     * counts as not default.
     */
    public boolean isDefaultPlugin() {
        String loginPluginName = SZSDK.getInstance().getSdkBaseInfo().getPackagePluginName();
        String sdkDefault = SZSDK.getInstance().getSdkBaseInfo().getSdkDefault();
        return sdkDefault != null && sdkDefault.contains(loginPluginName);
    }

    /**
     * The role payload travels as a PayInfo. A null role sends only the device fields and uid. The
     * server id becomes a string by concatenation, so 12 is sent as "12".
     */
    private PayInfo buildRoleRequest(String uid, SZRoleInfo roleInfo) {
        PayInfo payInfo = new PayInfo();
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(payInfo);
        payInfo.setUid(uid);
        if (roleInfo != null) {
            payInfo.setRoleId(roleInfo.getRoleId());
            payInfo.setRoleName(roleInfo.getRoleName());
            payInfo.setServerId(roleInfo.getRoleServerId() + "");
            payInfo.setServerName(roleInfo.getServerName());
            payInfo.setRoleLevel(roleInfo.getRoleLevel());
            payInfo.setVipLevel(roleInfo.getVipLevel());
            payInfo.setCe(roleInfo.getCe());
            payInfo.setCoin(roleInfo.getCoin());

            payInfo.setPartyId(roleInfo.getPartyId());
            payInfo.setPartyName(roleInfo.getPartyName());

            // Type 1 sends action "1", type 2 sends "2" and type 3 sends "0". Type 4 sets only the
            // extra flag "1" and leaves the action unset; any other type sets neither.
            int roleType = roleInfo.getType();
            if (roleType == 1) {
                payInfo.setActionType("1");
            } else if (roleType == 2) {
                payInfo.setActionType("2");
            } else if (roleType == 3) {
                payInfo.setActionType("0");
            } else if (roleType == 4) {
                payInfo.setExtraFlag("1");
            }
        }
        return payInfo;
    }

    private AccountRequest buildAccountRequest(String openid, String code, String type) {
        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        AccountRequest request = new AccountRequest();
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(request);
        request.setPackageChannel(baseInfo.getPackageChannel());
        request.setGuid(DeviceUtils.getGuid(activity));
        request.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        try {
            request.setPackageId(baseInfo.getPackageId());
            SZRoleInfo roleInfo = SZSDK.getInstance().getRoleInfo();
            // The server id comes from the current role, or is 1 when no role is set. An exception
            // here leaves the package id and server id unset.
            int serverId = roleInfo == null ? 1 : roleInfo.getRoleServerId();
            request.setServerId(serverId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setOpenid("");
        request.setType(type);
        request.setCode(code);
        request.setOpenid(openid);
        return request;
    }

    /**
     * The online parameters from "ONLINE_PARMAS" are attached to the config info. The method
     * returns early when there is no config info or when real name is mandatory.
     */
    public void handleRealNameResult(JSONObject response, boolean isAuto) {
        String identityId = JSONUtils.getString(response, "IDENTITY_ID");
        int isAdult = JSONUtils.getInt(response, "IS_ADULT");
        hasIdentity = !TextUtils.isEmpty(identityId);
        JSONObject onlineJson = JSONUtils.getJSONObject(response, "ONLINE_PARMAS");
        OnlineParams onlineParams = new OnlineParams();
        onlineParams.parse(onlineJson);
        RealNameInfo realNameInfo = dataManager.getConfigInfo();
        if (realNameInfo == null) return;
        realNameInfo.setOnlineParams(onlineParams);
        boolean realNameMandatory = realNameInfo.isRealNameMandatory();
        if (realNameMandatory) return;
        boolean minorUseLimit = realNameInfo.isMinorUseLimit();
        boolean minorTipLimit = realNameInfo.isMinorTipLimit();
        // Without an identity the real-name dialog opens; it is forced and cannot be closed when
        // minor use is limited, and is optional otherwise.
        if (!hasIdentity) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(DialogArgs.CLOSABLE, !minorUseLimit);
            bundle.putBoolean(DialogArgs.FORCED, minorUseLimit);
            showDialogWithArgs(DialogTemplateType.REAL_NAME_AUTH, bundle);
        } else {
            if (minorTipLimit) return;
            // With an identity: a tip limit returns at once. For example, IS_ADULT 0 with
            // minorUseLimit true and minorTipLimit false stops and then restarts the timer, so any
            // running timer starts over.
            if (isAdult != 1 && minorUseLimit) {
                SGameLog.e(tag, "age is less 18");
                SZSDK.getInstance().stopTimer();
                SZSDK.getInstance().startTimer();
            }
        }
    }

    /**
     * Stores the callback, then reports the current status through it at once.
     */
    public void setCallbackAndReport(IPluginCallback callback) {
        this.callback = callback;
        reportLoginStatus();
    }

    /**
     * Moves the account to the front with the new password. For example, saving b into [a, b, c]
     * gives [b, a, c], and a new name is inserted at index 0. The list is persisted each time.
     * Does nothing if loginUsers is null, as it is before init.
     */
    void saveLoginUser(String userName, String password) {
        if (loginUsers == null) return;
        int loginUserIndex = -1;
        for (int i = 0; i < loginUsers.size(); i++) {
            LoginUser loginUser = loginUsers.get(i);
            if (loginUser.getUsername().equals(userName)) {
                loginUserIndex = i;
                break;
            }
        }
        if (loginUserIndex != -1) {
            loginUsers.remove(loginUserIndex);
        }
        LoginUser loginUser = new LoginUser(userName, password);
        loginUsers.add(0, loginUser);
        saveLoginUsers();
    }

    /**
     * Removes only the first matching username and writes to preferences only when something was
     * removed.
     */
    public void removeLoginUser(String userName) {
        if (loginUsers == null) return;
        int loginUserIndex = -1;
        for (int i = 0; i < loginUsers.size(); i++) {
            LoginUser loginUser = loginUsers.get(i);
            if (loginUser.getUsername().equals(userName)) {
                loginUserIndex = i;
                break;
            }
        }
        if (loginUserIndex != -1) {
            loginUsers.remove(loginUserIndex);
            saveLoginUsers();
        }
    }

    /**
     * A dialog that is still showing is dismissed before its replacement. Any exception is only
     * logged, and then no dialog appears.
     */
    public void showOnlineDialog(String title, String response, boolean isForever) {
        try {
            if (onlineDialog != null && onlineDialog.getDialog() != null && onlineDialog.getDialog().isShowing()) {
                onlineDialog.dismiss();
                onlineDialog = null;
            }
            onlineDialog = GameOnlineDialog.newInstance(title, response, isForever);
            onlineDialog.setOutCancel(false);
            onlineDialog.setCancelable(false);
            onlineDialog.setDimAmount(0.9f);
            onlineDialog.showDialog(activity.getFragmentManager());
        } catch (Exception e) {
            SGameLog.e(tag, "online show dialog exception " + e.getMessage());
        }
    }

    /**
     * Dismisses the SDK-wide loading dialog; this object keeps no loading state of its own.
     */
    public void hideLoading() {
        SZSDK.getInstance().dismissLoadingDialog();

    }
}
