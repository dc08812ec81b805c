package com.sysaria.sdk.external.dialog.view;

/** Login template, told by LoginPresenter's callback. */
public interface LoginView {
    /**
     * Success carries the account and password that logged in.
     */
    void onLoginSuccess(String account, String password);

    void onLoginError(String msg);
}
