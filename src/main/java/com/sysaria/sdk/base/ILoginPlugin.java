/*
 * Login plugin. login takes the callback before the role info, the reverse of the order in
 * SysaRiaSDK.login.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;

/**
 * 登录插件
 */
public interface ILoginPlugin extends IPlugin {
    void login(Activity activity, IPluginCallback callback, SZRoleInfo roleInfo);

    void logout(Activity activity, IPluginCallback callback);
}
