package com.sysaria.sdk.external.dialog.view;

/** Change-password template, told by ChangePasswordPresenter's listener. */
public interface ChangePasswordView {
    /**
     * Success carries the account together with its new password.
     */
    void onChangePasswordSuccess(String account, String password);

    void onChangePasswordError(String msg);
}
