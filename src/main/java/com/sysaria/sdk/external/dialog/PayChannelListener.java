/*
 * Network callback for PayDialog's channel request. A response is logged, parsed by parseChannels
 * and handed to showChannels, which accepts a null list. An error is only logged, so the channel
 * list keeps what it showed before.
 */
package com.sysaria.sdk.external.dialog;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.PayChannelInfo;

import java.util.List;

import org.json.JSONObject;

class PayChannelListener implements INetworkListener {

    final PayDialog dialog;

    PayChannelListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinished(JSONObject data) {
        SGameLog.e(dialog.tag, "get pay channel response:" + data);

        List<PayChannelInfo> channels = dialog.parseChannels(data);

        dialog.showChannels(channels);
    }

    @Override
    public void onError(String msg) {
        SGameLog.e(dialog.tag, "get pay channel error:" + msg);
    }
}
