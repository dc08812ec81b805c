/*
 * Receives the change-password result. It keeps the account and the password given at request
 * time, because the success callback hands those to the view and the response itself is only
 * logged.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

class ChangePasswordListener implements INetworkListener {

    final ChangePasswordPresenter presenter;
    final String account;
    /**
     * ChangePasswordPresenter passes the new password here, not the old one.
     */
    final String password;

    ChangePasswordListener(ChangePasswordPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onError(String message) {
        SGameLog.i("changePassword onError:" + message);
        // Both callbacks are skipped when the presenter has no view.
        if (presenter.getView() != null) {
            presenter.getView().onChangePasswordError(message);
        }
    }

    @Override
    public void onFinished(JSONObject object) {
        SGameLog.i("changePassword onFinished:" + object.toString());
        if (presenter.getView() != null) {
            presenter.getView().onChangePasswordSuccess(account, password);
        }
    }
}
