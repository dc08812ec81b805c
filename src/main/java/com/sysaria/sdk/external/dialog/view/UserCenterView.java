package com.sysaria.sdk.external.dialog.view;

/** View of UserCenterPresenter; the presenter calls nothing on it. */
public interface UserCenterView {
}
