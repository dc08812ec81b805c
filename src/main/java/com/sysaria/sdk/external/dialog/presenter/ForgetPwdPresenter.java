/*
 * Resets a password in two steps: sendCode asks for a code for the account, then forgetPassword
 * submits the code with the new password. Unlike the bind and unbind presenters, neither step
 * reads a uid or token.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.view.ForgetPwdView;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {

    SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();

    public void sendCode(String account) {
        dataManager.sendForgetPwdCode(account, new ForgetPwdSendCodeListener(this));
    }

    public void forgetPassword(String account, String code, String password) {
        dataManager.forgetPassword(account, code, password, new ForgetPwdListener(this, account, password));
    }
}
