/*
 * Base type of every plugin: a start-up call and a shutdown call, each reporting a result code
 * through an IPluginCallback.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;

/**
 * 插件公共接口：由 SZSDKHelper 按配置反射创建，初始化与退出。
 */
public interface IPlugin {
    void init(Activity activity, IPluginCallback callback);

    void exit(Activity activity, IPluginCallback callback);
}
