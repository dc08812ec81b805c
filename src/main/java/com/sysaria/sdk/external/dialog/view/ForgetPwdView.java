/*
 * Callbacks through which ForgetPwdPresenter reports its send-code and reset-password requests;
 * SetSmsPasswordDialog implements it.
 */
package com.sysaria.sdk.external.dialog.view;

/** Forgot-password templates, told by ForgetPwdPresenter's listeners. */
public interface ForgetPwdView {
    void onSendCodeSuccess(String msg);

    void onSendCodeError(String msg);

    void onForgetPwdSuccess(String account, String password);

    void onForgetPwdError(String msg);
}
