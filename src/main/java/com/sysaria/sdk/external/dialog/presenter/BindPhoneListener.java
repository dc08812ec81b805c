/*
 * Receives the result of the bind-phone network request and passes it to the view held by
 * BindPhonePresenter. On success it reads the PHONE field from the response and passes that value
 * on, rather than the number the user typed.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.utils.JSONUtils;

import org.json.JSONObject;

class BindPhoneListener implements INetworkListener {

    final BindPhonePresenter presenter;

    BindPhoneListener(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        SGameLog.i("bindPhone onError:" + message);
        // When the presenter has no view, the result is only logged and then dropped.
        if (presenter.getView() != null) {
            presenter.getView().onBindPhoneError(message);
        }
    }

    @Override
    public void onFinished(JSONObject object) {
        SGameLog.i("bindPhone onFinished:" + object.toString());
        String phone = JSONUtils.getString(object, "PHONE");
        if (presenter.getView() != null) {
            presenter.getView().onBindPhoneSuccess(phone);
        }
    }
}
