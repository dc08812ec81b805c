/*
 * Receives the registration result. It passes the entered account and password to the view
 * together with the LOGIN_ACCOUNT value from the response, so the view gets both what the user
 * typed and what the server returned.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

class RegisterListener implements INetworkListener {

    final String account;
    final String password;
    final RegisterPresenter presenter;

    RegisterListener(RegisterPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onError(String message) {
        // Registration errors are logged at error level; the other listeners here log at info
        // level.
        SGameLog.e("register onError:" + message);
        if (presenter.getView() != null) {
            presenter.getView().onRegisterError(message);
        }
    }

    @Override
    public void onFinished(JSONObject object) {
        SGameLog.i("register onFinished:" + object.toString());
        // This value comes from the server response and is passed alongside the typed account, not
        // in place of it.
        String loginAccount = JSONUtils.getString(object, "LOGIN_ACCOUNT");
        if (presenter.getView() != null) {
            presenter.getView().onRegisterSuccess(account, password, loginAccount);
        }
    }
}
