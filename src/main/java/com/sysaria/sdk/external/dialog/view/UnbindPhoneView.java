package com.sysaria.sdk.external.dialog.view;

/** Unbind-phone template, told by UnbindPhonePresenter's listeners. */
public interface UnbindPhoneView {
    void onSendCodeSuccess(String msg);

    void onSendCodeError(String msg);

    /**
     * Every callback carries a message; UnbindPhoneDialog shows only the error ones.
     */
    void onUnbindPhoneSuccess(String msg);

    void onUnbindPhoneError(String msg);
}
