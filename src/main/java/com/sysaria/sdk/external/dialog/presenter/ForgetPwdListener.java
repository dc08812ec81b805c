/*
 * Receives the password-reset result. It holds the account and the chosen password so that a
 * successful reset can report them to the view; the response content is only logged.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

class ForgetPwdListener implements INetworkListener {

    final ForgetPwdPresenter presenter;
    final String account;
    /**
     * This is the new password submitted with the reset, passed in by ForgetPwdPresenter.
     */
    final String password;

    ForgetPwdListener(ForgetPwdPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onError(String message) {
        SGameLog.i("forgetPwd onError:" + message);
        // No callback reaches the UI while the presenter has no view.
        if (presenter.getView() != null) {
            presenter.getView().onForgetPwdError(message);
        }
    }

    @Override
    public void onFinished(JSONObject object) {
        SGameLog.i("forgetPwd onFinished:" + object.toString());
        if (presenter.getView() != null) {
            presenter.getView().onForgetPwdSuccess(account, password);
        }
    }
}
