/*
 * Runs phone binding in two steps: sendCode asks for a verification code for a number, then
 * bindPhone submits the number with that code. Both methods read the current user's uid and token
 * at call time, and each gives its own listener the response.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.view.BindPhoneView;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    /**
     * This is captured when the presenter is constructed, so SZSDK must already be initialised by
     * then.
     */
    SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();

    public void sendCode(String phone) {
        // The user info is dereferenced without a check, so this needs a logged-in user.
        SZUserInfo info = SysaRiaSDK.getInstance().getUserInfo();
        String uid = info.getUid();
        String token = info.getToken();
        dataManager.sendBindPhoneCode(phone, uid, token, new BindPhoneSendCodeListener(this));
    }


    public void bindPhone(String phone, String code) {
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        String uid = userInfo.getUid();
        String token = userInfo.getToken();
        dataManager.bindPhone(phone, uid, token, code, new BindPhoneListener(this));
    }
}
