/*
 * Declares the default SDK's game-facing calls: setup, login, logout, certification, role updates,
 * payment, event tracking and exit.
 */
package com.sysaria.sdk.internal;

import android.app.Activity;
import android.content.Context;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.util.Map;

/**
 * 默认 SDK（配置中的 sdkDefault）对外提供的接口，由 SysaRiaSDK 转调。
 */
public interface IExternalGameSDK {
    void init(Activity activity, IPluginCallback callback);

    void login(Activity activity, SZRoleInfo roleInfo, IPluginCallback callback);

    void freeLogin(Activity activity, IPluginCallback callback);

    /**
     * The one call that answers directly; trackEvent returns nothing and takes no callback, and
     * all the others report through IPluginCallback.
     */
    boolean hasLogin(Context context);

    void logout(Activity activity, IPluginCallback callback);

    void requestCertification(IPluginCallback callback);

    void getCertificationInfo(IPluginCallback callback);

    void updateRoleInfo(Boolean isLogin, SZRoleInfo roleInfo, IPluginCallback callback);

    void pay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback);

    void trackEvent(String eventId, Map<String, Object> params);

    void exit(Activity activity, IPluginCallback callback);
}
