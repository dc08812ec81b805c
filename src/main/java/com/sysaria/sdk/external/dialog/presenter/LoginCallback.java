/*
 * Handles the login plugin's result for a submitLogin call. It turns the result code into a
 * success or error call on the view. It then forwards the unchanged code and message to the
 * SDK-wide login callback when one is registered. The account and password captured at submit time
 * go to the view on success.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.SZSDK;

class LoginCallback implements IPluginCallback {

    final LoginPresenter presenter;
    final String account;
    final String password;

    LoginCallback(LoginPresenter presenter, String account, String password) {
        this.presenter = presenter;
        this.account = account;
        this.password = password;
    }

    /**
     * The view gets the credentials the user submitted, not values taken from the result.
     */
    public void notifySuccess() {
        if (presenter.getView() != null) {
            presenter.getView().onLoginSuccess(account, password);
        }
    }

    @Override
    public void onFinished(int code, String msg) {
        SGameLog.i("login onFinished:" + msg);
        // 10000 is the login success code
        if (code == 10000) {
            notifySuccess();
        } else {
            notifyError(msg);
        }
        // Forwarding happens for both success and failure, after the view has been told. For
        // example, code 10000 triggers onLoginSuccess, and then the global callback also receives
        // (10000, msg).
        IPluginCallback loginCallback = SZSDK.getInstance().getLoginCallback();
        if(loginCallback!=null){
            loginCallback.onFinished(code, msg);
        }
    }

    /**
     * Each error is logged a second time here, after the onFinished log.
     */
    public void notifyError(String msg) {
        SGameLog.i("login onError:" + msg);
        if (presenter.getView() != null) {
            presenter.getView().onLoginError(msg);
        }
    }
}
