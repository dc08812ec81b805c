package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

/**
 * Keeps the account and chosen new password so the view gets them on success without reading the
 * response.
 */
class ForgetPwdListener implements INetworkListener {

    final ForgetPwdPresenter presenter;
    final String account;
    final String password;

    ForgetPwdListener(ForgetPwdPresenter p, String account, String pwd) {
        this.presenter = p;
        this.account = account;
        this.password = pwd;
    }

    @Override
    public void onError(String code) {
        SGameLog.i("forgetPwd onError:" + code);
        if (presenter.getView() != null) {
            presenter.getView().onForgetPwdError(code);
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
