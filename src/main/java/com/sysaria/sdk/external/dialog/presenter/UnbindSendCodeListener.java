/*
 * Receives the response to the unbind code request. On success it always passes an empty string to
 * the view and ignores the body apart from logging it.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

class UnbindSendCodeListener implements INetworkListener {

    final UnbindPhonePresenter presenter;

    UnbindSendCodeListener(UnbindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        SGameLog.i("sendCode onError:" + message);
        // Nothing reaches the UI while no view is attached.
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
