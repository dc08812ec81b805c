/*
 * Handles the reply to a game-config request during SDK start-up, retrying on failure and, on
 * success, storing the config, starting the login plugin, sending tracking events, showing the
 * popup notice and checking for an update. The retry count is carried in retryNum, and each
 * failure passes retryNum + 1 back into sdk.requestGameConfig. The caller's callback is completed
 * either through the plugin or directly here, depending on whether the login plugin is the default
 * one.
 */
package com.sysaria.sdk.external;

import android.app.Activity;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.update.UpdateManager;
import com.sysaria.sdk.external.model.UpdateInfo;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.SZSDKHelper;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

class InitConfigListener implements INetworkListener {
    final SZSDK sdk;
    final Activity activity;
    final IPluginCallback callback;
    /**
     * Number of failures before this request. A failure here retries only while retryNum + 1 is
     * below 3, so retryNum 1 retries with 2 and retryNum 2 gives up.
     */
    final int retryNum;


    InitConfigListener(SZSDK sdk, Activity activity, IPluginCallback callback, int retryNum) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
        this.retryNum = retryNum;
    }

    @Override
    public void onError(String errMsg) {
        SGameLog.e(errMsg + ",curRetryNum:" + retryNum);
        RGToast.showToast(sdk.activity, errMsg);
        int curRetryNum = retryNum + 1;
        if (curRetryNum < 3) {
            sdk.requestGameConfig(activity, curRetryNum, callback);
        } else {
            // After the final failure the callback is reached only when the default login plugin
            // is in use, and it gets the same code 10000 that onFinished sends.
            SysaRiaSDK.getInstance().trackEvent("sdkInitFail", null);
            if (sdk.loginPlugin.isDefaultPlugin()) {
                if (callback != null) {
                    callback.onFinished(10000, null);
                }
            }
        }
    }

    @Override
    public void onFinished(JSONObject response) {
        SGameLog.e("getServerConfigInfo response:" + response.toString());
        // The config is saved before the plugin name is read below, so any base-info change the
        // save makes decides which plugin starts.
        sdk.sdkDataManager.saveConfigInfo(response);
        sdk.sdkInitHelper.checkFirstStart();
        sdk.sdkInitHelper.uploadInitInfo(0);
        boolean customLogin = sdk.loginPlugin.isDefaultPlugin();
        //默认使用的plugin
        String pluginName = sdk.sdkDataManager.getBaseInfo().getPackagePluginName();
        SGameLog.e(sdk.tag, "getServerConfigInfo pluginName " + pluginName);
        // With the default plugin, the callback is withheld from the plugin and is instead called
        // directly at the end of this method.
        SZSDKHelper.initPlugin(activity, customLogin ? null : callback, pluginName);


        SysaRiaSDK.getInstance().trackEvent("sdkInit", null);

        if (sdk.sdkInitHelper.isFirstStart()) {//是否第一次安装
            SGameLog.i("upload EVENT_FIRST_INSTALL");
            SysaRiaSDK.getInstance().trackEvent("install", null);
        }
        SysaRiaSDK.getInstance().trackEvent("sdkInitSuccess", null);
        sdk.startPopupNotice(sdk.sdkDataManager.getConfigInfo().getPopupNotice());//启动公告对话框

        //检查更新
        if (response.has("sdk_update")) {
            try {
                JSONObject updateObj = response.getJSONObject("sdk_update");
                if (updateObj != null) {
                    UpdateInfo updateInfo = new UpdateInfo();
                    updateInfo.setType(JSONUtils.getString(updateObj, "type"));
                    updateInfo.setForce(JSONUtils.getString(updateObj, "is_force"));
                    updateInfo.setUpdateFile(JSONUtils.getString(updateObj, "update_file"));
                    updateInfo.setRemark(JSONUtils.getString(updateObj, "remark"));
                    UpdateManager updateManager = new UpdateManager(activity);
                    updateManager.checkUpdate(updateInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //如果采用自定义登陆，那么需要在初始化回调里面返回code
        if (customLogin) {
            if (callback != null) {
                callback.onFinished(10000, null);
            }
        }
    }
}
