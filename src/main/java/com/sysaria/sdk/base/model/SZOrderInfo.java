/*
 * Carries one purchase as plain string fields, stored through setters without checks or
 * conversion. platform has no getter or setter in this class.
 */
package com.sysaria.sdk.base.model;

import java.io.Serializable;

/**
 * 游戏下单信息（由游戏填写）；itemJson 由 SDK 填入服务端订单数据，platform 由 PlatformOrderListener 反射写入。
 */
public class SZOrderInfo implements Serializable {
    /**
     * Set explicitly, so the serialized form does not depend on a hash computed from the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The game's own order id, kept apart from the server order data held in itemJson.
     */
    private String itemOrderId;
    private String itemId;
    private String itemName;
    /**
     * Kept as text; no currency unit or number format is checked here.
     */
    private String itemPrice;
    /**
     * Null until filled in with the server's order data.
     */
    private String itemJson;
    private String extraParams;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    /**
     * A String here, while SZRoleInfo holds the server id as an int, so code copying between the
     * two must convert, e.g. 12 to "12".
     */
    private String serverId;
    private String serverName;
    private String partyId;
    private String partyName;
    private String coin;
    private String ce;
    /**
     * No accessor exists for this field, so it stays null unless written from outside the class's
     * methods.
     */
    private String platform;

    public String getItemOrderId() {
        return itemOrderId;
    }

    /**
     * Like every setter in this class, it stores the value as given, including null or an empty
     * string.
     */
    public void setItemOrderId(String itemOrderId) {
        this.itemOrderId = itemOrderId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemJson() {
        return itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }
}
