/*
 * Singleton entry point of the external SDK. init wires up the config manager, the init helper and
 * the login, pay and analytics plugins, and most public methods forward to those plugins.
 * Initialization then goes on asynchronously: the OAID result calls requestCommConfig, its
 * listener calls startGameConfigRequest, and that hands the init callback to InitConfigListener.
 * The listeners read the package-private tag, activity and sdkDataManager fields, so init must run
 * before the forwarding methods. The class also keeps shared UI state: the loading dialog, the
 * first notice dialog that gates login, and the anti-addiction timer controls.
 */
package com.sysaria.sdk.external;

import android.app.Activity;
import android.content.Context;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.dialog.LoadingDialog;
import com.sysaria.sdk.external.dialog.NoticeDialog;
import com.sysaria.sdk.external.login.LoginPlugin;
import com.sysaria.sdk.external.login.ReyunAnalyticPlugin;
import com.sysaria.sdk.external.login.SZPayPlugin;
import com.sysaria.sdk.external.util.RTimerManager;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.internal.IExternalGameSDK;
import com.sysaria.sdk.internal.IInternalUserCallback;
import com.sysaria.sdk.internal.InternalManager;
import com.sysaria.sdk.internal.InternalUserInfo;
import com.sysaria.sdk.internal.SZBaseConfigHelper;
import com.sysaria.sdk.internal.SZSDKBaseInfo;

import java.util.List;
import java.util.Map;

public class SZSDK implements IExternalGameSDK {
    final String tag = SZSDK.class.getSimpleName();

    Activity activity;

    // 公共配置和基本信息缓存
    SZSDKConfigManager sdkDataManager;
    // SDK初始化辅助工具类
    SZSDKInitHelper sdkInitHelper;

    // 登录插件
    LoginPlugin loginPlugin;
    private SZPayPlugin payPlugin;
    private ReyunAnalyticPlugin analyticsPlugin;

    private static SZSDK instance;

    private SZSDK() {}

    /**
     * Double-checked lazy creation; the first caller creates the one instance that every later
     * call returns.
     */
    public static SZSDK getInstance() {
        if(instance == null) {
            synchronized (SZSDK.class) {
                if (instance == null) {
                    instance = new SZSDK();
                }
            }
        }

        return instance;
    }

    private LoadingDialog loadingDialog;
    private String gameUrl;

    private IPluginCallback loginCallback;
    /************************sdk初始化 *******************/
    private IPluginCallback initCallback;

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        SGameLog.e(tag, "SZSDK call init");

        this.activity = activity;
        this.initCallback = callback;

        // The config manager must exist and hold base info before the helper starts, because
        // initialize can deliver the OAID result synchronously, and that immediately calls
        // requestCommConfig, which reads base info from this manager.
        sdkDataManager = new SZSDKConfigManager();
        sdkDataManager.setBaseInfo(SZBaseConfigHelper.getInstance().getBaseInfo());
        sdkDataManager.setConfig(SZBaseConfigHelper.getInstance().getSdkConfig());

        ResourceHelper.init(activity);
        NetworkManager.getInstance().init(activity);
        sdkInitHelper = new SZSDKInitHelper();
        // The listener is set before initialize for the same reason: when OAID is unsupported or
        // the lookup throws, the result arrives during initialize itself.
        sdkInitHelper.setOaidListener(new OaidResultListener(this));
        sdkInitHelper.initialize(activity);

        loginPlugin = new LoginPlugin();
        loginPlugin.init(activity, null);

        payPlugin = new SZPayPlugin();
        payPlugin.init(activity, null);

        analyticsPlugin = new ReyunAnalyticPlugin();
        analyticsPlugin.init(activity, null);

        // An existing manager is kept, so a callback registered through setInternalUserCallback
        // before init is not lost.
        if (internalManager == null) {
            internalManager = new InternalManager();
        }
    }

    /**************************登录 *******************/
    private SZRoleInfo roleInfo;

    @Override
    public void freeLogin(Activity activity, IPluginCallback callback) {
        this.loginCallback = callback;
        loginPlugin.loginDefault(activity, callback);
    }

    /**
     * Step 1 of the init chain. retryNum is 0 from the OAID result and rises only through
     * CommConfigListener.onError.
     */
    final void requestCommConfig(int retryNum) {
        SGameLog.e(tag," SZSDK getCommConfig");
        SZSDKBaseInfo baseInfo = getSdkBaseInfo();
        String platform = baseInfo.getPlatform();
        String url = baseInfo.getBaseCommUrl();
        // 1、通用配置
        sdkDataManager.getCommConfig(platform, url, new CommConfigListener(this, retryNum));
    }
    /**
     * 启动获取游戏配置的请求
     */
    final void startGameConfigRequest() {
        // Step 2 always starts at retry count 0, with the activity and callback saved by init.
        this.requestGameConfig(this.activity, 0, this.initCallback);
    }

    /**
     * 2、请求游戏配置信息
     */
    final void requestGameConfig(Activity activity, int curRetryNumber, final IPluginCallback callback) {
        SZSDKBaseInfo baseInfo = getSdkBaseInfo();
        String gameId = baseInfo.getGameId();
        // Appending "" turns the package id into its string form.
        String channelId = baseInfo.getPackageId() + "";
        // The callback and retry count travel inside InitConfigListener, which handles the reply.
        this.sdkDataManager.getGameConfig(gameId, channelId, new InitConfigListener(this, activity, callback, curRetryNumber));
    }

    @Override
    public void requestCertification(IPluginCallback callback) {
        loginPlugin.showRealNameAuth(callback);
    }

    @Override
    public void getCertificationInfo(IPluginCallback callback) {
        loginPlugin.setCallbackAndReport(callback);
    }

    /**
     * Clearing the field makes the next showLoadingDialog build a new dialog.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void login(Activity activity, SZRoleInfo roleInfo, IPluginCallback callback) {
        //当弹窗公告展示的时候，禁止登录按钮弹起登录
        if (noticeDialog != null && !noticeDialog.hasDetached()) {
            return;
        }

        // Stored so other code can reach it through getLoginCallback.
        this.loginCallback = callback;
        loginPlugin.login(activity, callback, roleInfo);
    }

    @Override
    public boolean hasLogin(Context context) {
        return loginPlugin.hasLastLoginPlugin(context);
    }

    @Override
    public void logout(Activity activity, IPluginCallback callback) {
        loginPlugin.logout(activity, callback);
    }

    public LoginPlugin getLoginPlugin() {
        return loginPlugin;
    }

    public IPluginCallback getLoginCallback() {
        return loginCallback;
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> map) {
        analyticsPlugin.trackEvent(eventId, map);
    }

    public SZSDKInitHelper getSdkInitHelper() {
        return sdkInitHelper;
    }

    /**************************角色上报 *******************/

    public SZRoleInfo getRoleInfo() {
        return roleInfo;
    }

    @Override
    public void updateRoleInfo(Boolean isLogin, SZRoleInfo roleInfo, IPluginCallback callback) {
        // Cached before the submit call, so getRoleInfo returns this role from now on.
        this.roleInfo = roleInfo;
        loginPlugin.submitRoleInfo(isLogin, roleInfo, callback);
    }

    /***************************支付*********************/

    public SZPayPlugin getPayPlugin() {
        return payPlugin;
    }

    @Override
    public void pay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback) {
        payPlugin.pay(activity, callback, orderInfo);
    }

    /*************************sdk退出 *******************/
    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        // Analytics exits before the login plugin, and both receive the same callback.
        analyticsPlugin.exit(activity, callback);

        loginPlugin.exit(activity, callback);
    }

    public Activity getContext() {
        return activity;
    }

    public SZSDKBaseInfo getSdkBaseInfo() {
        return sdkDataManager.getBaseInfo();
    }

    public SZSDKConfig getSdkConfig() {
        return sdkDataManager.getConfig();
    }

    public void setRoleInfo(SZRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public SZSDKConfigManager getSdkDataManager() {
        return sdkDataManager;
    }

    public void showLoadingDialog(Activity activity) {
        // A null activity is ignored. The dialog is reused across calls, and the isAdded check
        // keeps it from being shown twice.
        if (activity == null) return;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }

        if (loadingDialog.isAdded()) {
            return;
        }
        loadingDialog.showDialog(activity.getFragmentManager());
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public Map<String, Object> buildHttpHeaders() {
        // Uses the activity saved by init, not the caller's context.
        return sdkInitHelper.buildHeaders(activity);
    }
    NoticeDialog noticeDialog;

    /*sdk维护、公告*/
    public void startPopupNotice(List<String> contents) {
        if (contents == null) {
            return;
        }

        // Each content string gets its own dialog, shown in list order. An empty list shows
        // nothing and leaves noticeDialog as it was.
        for (int i = 0; i < contents.size(); i++) {
            NoticeDialog dialog = NoticeDialog.newInstance(contents.get(i));
            if (i==0) {
                // Only the first dialog is stored and gets the listener, and it is the one the
                // login gate checks.
                noticeDialog = dialog;
                //第一个公告关闭时回调
                noticeDialog.setDismissListener(new LastNoticeListener(this));
            }
            dialog.setFullScreen(true);
            dialog.setWrapHeight(true);
            dialog.setOutCancel(false);
            // With cancelable set, the back key can close each dialog.
            dialog.setCancelable(true);
            dialog.showDialog(activity.getFragmentManager());
        }
    }
    /*************************内部用户*******************/
    InternalManager internalManager;
    /**
     * 设置内部用户回调
     * @param internalUserCallback 回调
     */
    public void setInternalUserCallback(IInternalUserCallback internalUserCallback) {
        //如果之前没初始化，这里先创建 InternalManager
        if (internalManager == null) {
            // Created here when init has not run yet; init then keeps this instance.
            internalManager = new InternalManager();
        }
        internalManager.setUserCallback(internalUserCallback);
    }
    /**
     * 对内部用户发放角色
     * @param userInfo 发放角色数据
     */
    public void internalUserDispense(InternalUserInfo userInfo) {
        // Does nothing if neither init nor setInternalUserCallback has created the manager.
        if (internalManager != null) {
            internalManager.internalUserDispense(userInfo);
        }
    }
    /*************************防沉迷*******************/

    public void onResume(Activity activity) {
        //恢复计时
        RTimerManager.getInstance().resume();
    }

    public void onStop(Activity activity) {
        //暂停计时
        RTimerManager.getInstance().pause();
    }

    public void setTimerTotalTime(int time, int nodeTipTime) {
        RTimerManager timerManager = RTimerManager.getInstance();
        // The int is widened to long for the timer.
        timerManager.setTotalTime((long) time);
        timerManager.setNodeTipTime(nodeTipTime);
    }

    public void resetTimer() {
        RTimerManager timerManager = RTimerManager.getInstance();
        // Stopping before starting makes the count begin afresh instead of continuing.
        timerManager.stop();
        timerManager.start();
    }

    public void startTimer() {
        RTimerManager timerManager = RTimerManager.getInstance();
        timerManager.start();
    }

    public void stopTimer() {
        RTimerManager timerManager = RTimerManager.getInstance();
        timerManager.stop();
    }

}
