/*
 * Builds a real-name verification request from the entered name and identity id plus the current
 * user's uid, token and device info, and sends it with a RealNameAuthListener.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.view.RealNameAuthView;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.model.CommonInfo;

public class RealNameAuthPresenter extends BasePresenter<RealNameAuthView> {

    SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();

    public void realNameAuth(String nickName, String identityId) {
        // This needs a logged-in user, because the info is dereferenced without a check.
        SZUserInfo info = SysaRiaSDK.getInstance().getUserInfo();
        String uid = info.getUid();
        String token = info.getToken();
        CommonInfo commonInfo = new CommonInfo();
        // Device info is filled first, so the setters that follow take precedence over anything it
        // wrote to the same fields.
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(commonInfo);
        commonInfo.setIdentityId(identityId);
        commonInfo.setNickName(nickName);
        commonInfo.setToken(token);
        commonInfo.setUid(uid);
        dataManager.realNameAuthRequest(commonInfo, new RealNameAuthListener(this));
    }
}
