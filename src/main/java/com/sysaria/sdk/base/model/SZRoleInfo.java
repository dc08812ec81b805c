/*
 * Role details the game fills in, stored without checks. roleServerId is an int while the other
 * ids and levels are strings. type stays 0 when the game never sets it, which is outside the 1-4
 * range.
 */
package com.sysaria.sdk.base.model;

/**
 * 游戏角色信息（由游戏填写）；type 为上报类型 1-4，LoginPlugin 据此设置 actionType/extraFlag。
 */
public class SZRoleInfo {
    private String roleId;
    private String roleName;
    /**
     * An int, unlike the String serverId in SZOrderInfo, so an id with letters cannot be held
     * here.
     */
    private int roleServerId;
    private String serverName;
    /**
     * Level as text; nothing here checks that it is numeric.
     */
    private String roleLevel;
    private String vipLevel;
    private String partyId;
    private String partyName;
    private String coin;
    private String ce;
    /**
     * Defaults to 0 when never set; no setter checks the range.
     */
    private int type;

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

    public int getRoleServerId() {
        return roleServerId;
    }

    public void setRoleServerId(int roleServerId) {
        this.roleServerId = roleServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public int getType() {
        return type;
    }

    /**
     * Accepts any int, so range checks are left to the code that reads it.
     */
    public void setType(int type) {
        this.type = type;
    }
}
