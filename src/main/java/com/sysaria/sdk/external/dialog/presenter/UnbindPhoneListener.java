/*
 * Receives the unbind-phone result and tells the view. On success it always passes an empty
 * string, and the response is only logged.
 */
package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

class UnbindPhoneListener implements INetworkListener {

    final UnbindPhonePresenter presenter;

    UnbindPhoneListener(UnbindPhonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String message) {
        SGameLog.i("unbindPhone onError:" + message);
        // The result is dropped when the presenter has no view.
        if (presenter.getView() != null) {
            presenter.getView().onUnbindPhoneError(message);
        }
    }

    @Override
    public void onFinished(JSONObject object) {
        SGameLog.i("unbindPhone onFinished:" + object.toString());
        if (presenter.getView() != null) {
            presenter.getView().onUnbindPhoneSuccess("");
        }
    }
}
