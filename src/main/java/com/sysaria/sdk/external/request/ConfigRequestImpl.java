/*
 * Implements ConfigRequest with BaseRequestImpl's shared helpers: loose values go through form,
 * request objects through fields, and every call posts to a fixed url.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.CreateOrderRequest;
import com.sysaria.sdk.external.model.NoticeInfo;

import static com.sysaria.sdk.external.request.BaseRequestImpl.fields;
import static com.sysaria.sdk.external.request.BaseRequestImpl.form;
import static com.sysaria.sdk.external.request.BaseRequestImpl.post;

public class ConfigRequestImpl implements ConfigRequest {

    @Override
    public void requestConfigInfo(String gameId, String channelId, INetworkListener listener) {
        post(HttpUrlConstants.GAME_CONFIG_URL, form("gameId", gameId, "channelId", channelId), false, listener);
    }

    @Override
    public void requestPayChannels(String packageId, int isPayH5, INetworkListener listener) {
        // The int flag travels as text, e.g. 1 becomes "1"; this call and both order calls pass
        // true to NetworkManager, the notice call passes false.
        post(HttpUrlConstants.PAY_CHANNELS_URL, form("packageId", packageId, "isPayH5", String.valueOf(isPayH5)), true, listener);
    }

    @Override
    public void requestCreateOrder(CreateOrderRequest request, INetworkListener listener) {
        // Both order calls send the same CreateOrderRequest fields and differ only in endpoint.
        post(HttpUrlConstants.CREATE_ORDER_URL, fields(request), true, listener);
    }

    @Override
    public void requestPlatformOrder(CreateOrderRequest request, INetworkListener listener) {
        post(HttpUrlConstants.PLATFORM_ORDER_URL, fields(request), true, listener);
    }

    @Override
    public void requestNotice(NoticeInfo noticeInfo, INetworkListener listener) {
        // Null fields of the notice are left out of the form.
        post(HttpUrlConstants.ORDER_STATUS_URL, fields(noticeInfo), false, listener);
    }
}
