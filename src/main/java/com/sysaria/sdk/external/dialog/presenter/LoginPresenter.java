/*
 * Starts an account login through the SDK's login plugin, with a LoginCallback that carries the
 * entered credentials back to the view.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.view.LoginView;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class LoginPresenter extends BasePresenter<LoginView> {

    public void login(String account, String password) {
        SZSDK.getInstance().getLoginPlugin().submitLogin(account, password, 2, new LoginCallback(this, account, password));
    }

}
