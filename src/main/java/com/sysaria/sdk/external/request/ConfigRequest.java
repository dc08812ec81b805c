package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.CreateOrderRequest;
import com.sysaria.sdk.external.model.NoticeInfo;

/**
 * 游戏配置、支付渠道与订单。
 */
public interface ConfigRequest {

    /** 游戏配置 */
    void requestConfigInfo(String gameId, String channelId, INetworkListener listener);

    /** 支付渠道列表 */
    void requestPayChannels(String packageId, int isPayH5, INetworkListener listener);

    /** 渠道插件下单 */
    void requestCreateOrder(CreateOrderRequest request, INetworkListener listener);

    /** 平台（SDK 支付渠道）下单 */
    void requestPlatformOrder(CreateOrderRequest request, INetworkListener listener);

    /** 上报订单状态 */
    void requestNotice(NoticeInfo noticeInfo, INetworkListener listener);
}
