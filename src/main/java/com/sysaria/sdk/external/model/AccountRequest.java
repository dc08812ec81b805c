/*
 * Adds package channel, server id, openid, type and code to the inherited DeviceInfo fields; the
 * class has only setters, so nothing in it reads the values back.
 */
package com.sysaria.sdk.external.model;

/**
 * 渠道（三方）登录请求。
 */
public class AccountRequest extends DeviceInfo {

    private String packageChannel;

    /**
     * serverId is an int here, while CreateOrderRequest and PayInfo keep it as a String.
     */
    private int serverId;

    private String openid;

    private String type;

    private String code;

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
