package com.sysaria.sdk.base.callback;

/**
 * 插件结果回调；code 10000 成功，10001 失败。
 */
public interface IPluginCallback {
    /**
     * After a successful login, msg carries the user JSON that SysaRiaSDK parses.
     */
    void onFinished(int code, String msg);
}
