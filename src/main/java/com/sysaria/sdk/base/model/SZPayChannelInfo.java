/*
 * Holds one pay channel's int type, readable through its getter.
 */
package com.sysaria.sdk.base.model;

/**
 * 支付插件的渠道信息；channelType 随下单请求发给服务端。
 */
public class SZPayChannelInfo {
    private int channelType;

    public int getChannelType() {
        return channelType;
    }
}
