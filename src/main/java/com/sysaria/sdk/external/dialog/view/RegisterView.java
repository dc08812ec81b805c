package com.sysaria.sdk.external.dialog.view;

/** Register template, told by RegisterPresenter's listener. */
public interface RegisterView {
    /**
     * RegisterDialog logs in with account and password; loginAccount is only logged.
     */
    void onRegisterSuccess(String account, String password, String loginAccount);

    void onRegisterError(String msg);
}
