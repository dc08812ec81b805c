/*
 * Sends a change-password request and routes the result through ChangePasswordListener.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.view.ChangePasswordView;
import com.sysaria.sdk.external.mvp.BasePresenter;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {

    SZSDKConfigManager dataManager = SZSDK.getInstance().getSdkDataManager();


    public void changePassword(String account, String oldPassword, String newPassword) {
        // The listener keeps newPassword, so on success the view receives the credentials that are
        // now valid.
        dataManager.changePassword(account, oldPassword, newPassword, new ChangePasswordListener(this, account, newPassword));
    }
}
