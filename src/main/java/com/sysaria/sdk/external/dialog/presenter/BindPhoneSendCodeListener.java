/*
 * Receives the response to the bind-phone code request. On success the view always gets an empty
 * string, and the response body is only logged.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

class BindPhoneSendCodeListener implements INetworkListener {

    final BindPhonePresenter presenter;

    BindPhoneSendCodeListener(BindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        SGameLog.i("sendCode onError:" + message);
        // Nothing reaches the UI while the presenter has no view.
        if (presenter.getView() != null) {
            presenter.getView().onSendCodeError(message);
        }
    }

    @Override
    public void onFinished(JSONObject object) {
        SGameLog.i("sendCode onFinished:" + object.toString());
        if (presenter.getView() != null) {
            presenter.getView().onSendCodeSuccess("");
        }
    }
}
