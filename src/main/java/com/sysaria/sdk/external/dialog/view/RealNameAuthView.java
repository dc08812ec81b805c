package com.sysaria.sdk.external.dialog.view;

/** Real-name template, told by RealNameAuthPresenter's listener. */
public interface RealNameAuthView {
    /**
     * isAdult is an int flag; AccountInfo treats 1 as adult.
     */
    void onRealNameAuthSuccess(String nickName, String identityId, int age, int isAdult);

    void onRealNameAuthError(String msg);
}
