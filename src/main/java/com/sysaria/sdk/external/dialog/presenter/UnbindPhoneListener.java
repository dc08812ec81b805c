package com.sysaria.sdk.external.dialog.presenter;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;

import org.json.JSONObject;

/**
 * Reports the unbind result; success gives the view an empty string, not response data.
 */
class UnbindPhoneListener implements INetworkListener {

    final UnbindPhonePresenter presenter;

    UnbindPhoneListener(UnbindPhonePresenter p) {
        this.presenter = p;
    }

    @Override
    public void onError(String code) {
        SGameLog.i("unbindPhone onError:" + code);
        if (presenter.getView() != null) {
            presenter.getView().onUnbindPhoneError(code);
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
