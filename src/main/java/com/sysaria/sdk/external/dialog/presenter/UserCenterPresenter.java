package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.dialog.view.UserCenterView;
import com.sysaria.sdk.external.mvp.BasePresenter;

/**
 * The user centre page issues no requests; the presenter only holds its view.
 */
public class UserCenterPresenter extends BasePresenter<UserCenterView> {
}
