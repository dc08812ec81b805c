/*
 * Setter-only order request body that adds price, item, role, server, party, coin and
 * payment-choice fields to the inherited DeviceInfo fields; nothing in the class reads them back.
 * Most values, including price, server id and levels, are kept as strings, and channelType is the
 * only int. The int overload of setGameId converts its argument and stores it through DeviceInfo's
 * String setter, so either form fills the same field.
 */
package com.sysaria.sdk.external.model;

/**
 * 下单请求。
 */
public class CreateOrderRequest extends DeviceInfo {

    /**
     * price is a String, so this class does no numeric formatting or rounding; the caller's text
     * is stored as given.
     */
    private String price;

    private String packageChannel;

    private String itemOrderId;

    private String uid;

    private int channelType;

    private String itemName;

    private String itemId;

    private String roleId;

    private String roleName;

    private String serverId;

    private String serverName;

    private String roleLevel;

    private String vipLevel;

    private String partyId;

    private String partyName;

    private String coin;

    private String ce;

    private String extraParams;

    /**
     * payPlatform and payMethod line up with PayChannelInfo's getPayPlatform and getPayMethod,
     * which return that class's platform and payWay fields.
     */
    private String payPlatform;

    private String payMethod;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public void setItemOrderId(String itemOrderId) {
        this.itemOrderId = itemOrderId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * The game id goes into the gameId field of DeviceInfo.
     */
    public void setGameId(int gameId) {
        // Because the argument is a String, overload resolution picks setGameId(String); for
        // example, 1024 is stored as "1024". Without the conversion this call would recurse into
        // itself.
        setGameId(String.valueOf(gameId));
    }
}
