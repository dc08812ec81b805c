/*
 * Registers a new account. buildRequest puts together a LoginRequest from device info, the SDK's
 * base info and the entered credentials, and register sends it with a RegisterListener that keeps
 * the credentials for the success callback.
 */
package com.sysaria.sdk.external.dialog.presenter;

import android.content.Context;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.view.RegisterView;
import com.sysaria.sdk.external.model.LoginRequest;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.DeviceUtils;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();

    /**
     * The context is used only to get the device GUID.
     */
    private LoginRequest buildRequest(Context context, String account, String password) {
        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        LoginRequest request = new LoginRequest();
        // Device info goes in first, so the explicit setters below override any of the same
        // fields.
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(request);
        request.setAccount(account);
        request.setPassword(password);
        request.setGuid(DeviceUtils.getGuid(context));
        request.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        request.setPackageId(baseInfo.getPackageId());
        // A failure while setting the game id is only printed, and the request is still returned
        // and sent.
        try {
            request.setGameId(baseInfo.getGameId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    public void register(Context context, String account, String password) {
        dataManager.register(buildRequest(context, account, password), new RegisterListener(this, account, password));
    }
}
