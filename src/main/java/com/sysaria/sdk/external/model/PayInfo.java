/*
 * Setter-only role report body that adds uid, role, server, level, party, ce, coin, actionType and
 * extraFlag to the inherited DeviceInfo fields; nothing in the class reads them back. Its role
 * fields repeat CreateOrderRequest's, with the same names and String types, so the same role data
 * can fill either body. actionType and extraFlag are free strings whose allowed values are not
 * defined here.
 */
package com.sysaria.sdk.external.model;

/**
 * 角色上报请求。
 */
public class PayInfo extends DeviceInfo {

    private String uid;

    private String roleId;

    private String roleName;

    private String serverId;

    private String serverName;

    private String roleLevel;

    private String vipLevel;

    private String ce;

    private String coin;

    private String partyId;

    private String partyName;

    private String actionType;

    private String extraFlag;

    public void setUid(String uid) {
        this.uid = uid;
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

    public void setCe(String ce) {
        this.ce = ce;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setExtraFlag(String extraFlag) {
        this.extraFlag = extraFlag;
    }
}
