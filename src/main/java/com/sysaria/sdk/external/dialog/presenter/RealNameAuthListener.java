/*
 * Receives the real-name verification result. It reads nickname, identity id, adult flag and age
 * from the response, passes them to the view, and then tells the SDK about the result. An adult
 * result stops the SDK timer; any other value sends the whole response to the login plugin
 * instead. Login status is reported in both cases.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.login.LoginPlugin;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

class RealNameAuthListener implements INetworkListener {

    final RealNameAuthPresenter presenter;

    RealNameAuthListener(RealNameAuthPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        SGameLog.i("realNameAuth onError:" + message);
        if (presenter.getView() != null) {
            presenter.getView().onRealNameAuthError(message);
        }
    }

    @Override
    public void onFinished(JSONObject object) {
        SGameLog.i("realNameAuth onFinished:" + object.toString());
        String nickName = JSONUtils.getString(object, "NICK_NAME");
        String identityId = JSONUtils.getString(object, "IDENTITY_ID");
        // Only the value 1 is treated as adult below; every other value, including 0, takes the
        // login-plugin branch.
        int isAdult = JSONUtils.getInt(object, "IS_ADULT");
        int age = JSONUtils.getInt(object, "AGE");
        // The SDK-side steps below run even when no view is attached.
        if (presenter.getView() != null) {
            presenter.getView().onRealNameAuthSuccess(nickName, identityId, age, isAdult);
        }
        LoginPlugin loginPlugin = SZSDK.getInstance().getLoginPlugin();
        // For example, IS_ADULT 1 leads to stopTimer then reportLoginStatus, while IS_ADULT 0
        // leads to handleRealNameResult(object, false) then reportLoginStatus.
        if (isAdult == 1) {
            SZSDK.getInstance().stopTimer();
        } else {
            loginPlugin.handleRealNameResult(object, false);
        }
        loginPlugin.reportLoginStatus();

    }
}
