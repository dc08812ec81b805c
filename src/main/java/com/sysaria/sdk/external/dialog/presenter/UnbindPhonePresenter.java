/*
 * Unbinds the user's phone in two steps: sendUnbindCode asks for a verification code, then
 * unbindPhone submits that code. Both read the current user's uid and token at call time, so both
 * need a logged-in user.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.view.UnbindPhoneView;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class UnbindPhonePresenter extends BasePresenter<UnbindPhoneView> {

    SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();

    /**
     * No phone number is sent, so the account is identified only by uid and token.
     */
    public void unbindPhone(String code) {
        SZUserInfo info = SysaRiaSDK.getInstance().getUserInfo();
        String uid = info.getUid();
        String token = info.getToken();
        dataManager.unbindPhone(uid, token, code, new UnbindPhoneListener(this));
    }

    public void sendUnbindCode() {
        SZUserInfo info = SysaRiaSDK.getInstance().getUserInfo();
        String uid = info.getUid();
        String token = info.getToken();
        dataManager.sendUnbindCode(uid, token, new UnbindSendCodeListener(this));
    }
}
