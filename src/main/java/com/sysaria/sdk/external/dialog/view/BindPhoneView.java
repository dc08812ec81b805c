package com.sysaria.sdk.external.dialog.view;

/** Bind-phone template, told by BindPhonePresenter's listeners. */
public interface BindPhoneView {
    void onSendCodeSuccess(String msg);

    void onSendCodeError(String msg);

    /**
     * Success carries the bound phone number; the other callbacks carry messages.
     */
    void onBindPhoneSuccess(String phone);

    void onBindPhoneError(String msg);
}
