/*
 * Forwards every IExternalGameSDK call to one delegate SDK, which sdk() creates on the first
 * forwarded call by calling a static getInstance on the class named in the base config. Login and
 * free login wrap the game's callback with keepUser, so a success answer becomes an SZUserInfo
 * before the game sees it. Logout clears that user before forwarding. The base config must be
 * loaded before the first forwarded call, because the delegate's class name comes from it.
 */
package com.sysaria.sdk;

import android.app.Activity;
import android.content.Context;

import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.internal.IExternalGameSDK;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.ThirdSdkReflect;
import com.sysaria.sdk.utils.JSONUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏调用的入口：把每个调用转给配表里的默认 SDK（sdkDefaultPackageName + sdkDefault + "SDK"），
 * 并记住登录成功的用户。
 */
public class SysaRiaSDK implements IExternalGameSDK {

    /**
     * Created on the first getInstance call; the method is synchronized, so concurrent first calls
     * still get one instance.
     */
    private static SysaRiaSDK instance;

    /**
     * Null until sdk() builds it, then reused by every forwarded call.
     */
    private IExternalGameSDK sdk;
    /**
     * Set by a successful login or free login and cleared by logout; null before either happens.
     */
    private SZUserInfo userInfo;

    private SysaRiaSDK() {}

    public static synchronized SysaRiaSDK getInstance() {
        if (instance == null) {
            instance = new SysaRiaSDK();
        }
        return instance;
    }

    /**
     * The default SDK is built on first use, through its static getInstance(), once the
     * application has loaded the config.
     */
    private IExternalGameSDK sdk() {
        if (sdk == null) {
            String className = SZBaseConfigHelper.getInstance().getBaseInfo().getSdkDefault();
            // The class name is used as given. If the returned object does not implement
            // IExternalGameSDK, the cast throws ClassCastException. A null result leaves sdk null,
            // so the next call tries again.
            sdk = (IExternalGameSDK) ThirdSdkReflect.invokeStaticMethod(className, "getInstance", null, null);
        }
        return sdk;
    }

    /**
     * Keeps the user from a successful login answer ({"uid":..,"token":..,"username":..}), then
     * passes the answer on to the game.
     */
    private IPluginCallback keepUser(final IPluginCallback callback) {
        return new IPluginCallback() {
            @Override
            public void onFinished(int code, String msg) {
                // Only 10000 (success) stores a user; any other code leaves userInfo as it was and
                // still reaches the game.
                if (code == 10000) {
                    JSONObject json = JSONUtils.string2JSON(msg);
                    SZUserInfo info = new SZUserInfo();
                    info.setUid(JSONUtils.getString(json, "uid"));
                    info.setToken(JSONUtils.getString(json, "token"));
                    info.setUsername(JSONUtils.getString(json, "username"));
                    userInfo = info;
                }
                // A null game callback is allowed; the user is still kept.
                if (callback != null) {
                    callback.onFinished(code, msg);
                }
            }
        };
    }

    public String getSDKVersion() {
        return SZBaseConfigHelper.getInstance().getBaseInfo().getSdkVersion();
    }

    public SZUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        sdk().init(activity, callback);
    }

    @Override
    public void freeLogin(Activity activity, IPluginCallback callback) {
        sdk().freeLogin(activity, keepUser(callback));
    }

    @Override
    public void login(Activity activity, SZRoleInfo roleInfo, IPluginCallback callback) {
        sdk().login(activity, roleInfo, keepUser(callback));
    }

    @Override
    public boolean hasLogin(Context context) {
        return sdk().hasLogin(context);
    }

    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        // Cleared before forwarding, so getUserInfo returns null from here on even if the
        // delegate's logout then fails.
        userInfo = null;
        sdk().logout(activity, callback);
    }

    /**
     * 用户中心和防沉迷弹窗里的退出登录
     */
    public void logout(Activity activity) {
        // Passes no callback, so the caller gets no result.
        logout(activity, null);
    }

    @Override
    public void requestCertification(IPluginCallback callback) {
        sdk().requestCertification(callback);
    }

    @Override
    public void getCertificationInfo(IPluginCallback callback) {
        sdk().getCertificationInfo(callback);
    }

    /**
     * The default SDK reports to its own analytics; the channel plug-ins named in the config get
     * the event as well.
     */
    @Override
    public void trackEvent(String eventId, Map<String, Object> map) {
        // The delegate gets the event first, then each analytic plugin in list order, all with the
        // same eventId and the same map object.
        sdk().trackEvent(eventId, map);
        List<IAnalyticPlugin> plugins = SZBaseConfigHelper.getInstance().getSdkConfig().getAnalyticPluginList();
        // Null only while the config has no plugin list; then only the delegate gets the event.
        if (plugins != null) {
            for (IAnalyticPlugin plugin : plugins) {
                plugin.trackEvent(eventId, map);
            }
        }
    }

    @Override
    public void updateRoleInfo(Boolean isLogin, SZRoleInfo roleInfo, IPluginCallback callback) {
        sdk().updateRoleInfo(isLogin, roleInfo, callback);
    }

    @Override
    public void pay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback) {
        sdk().pay(activity, orderInfo, callback);
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        sdk().exit(activity, callback);
    }
}
