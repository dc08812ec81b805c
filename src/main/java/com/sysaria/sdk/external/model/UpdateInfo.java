/*
 * Holds one sdk_update entry as plain strings with no parsing or checks; the getters are named
 * apart from their setters, so getUpdateType, getForceUpdate, getUrl and getContent read type,
 * force, updateFile and remark.
 */
package com.sysaria.sdk.external.model;

/**
 * 游戏配置中的 sdk_update：type（1 安装包 / 0 热更新文件）、is_force、update_file、remark。
 */
public class UpdateInfo {

    private String type;

    /** "1" 强制更新 */
    private String force;

    /** 下载地址 */
    private String updateFile;

    /** 更新说明 */
    private String remark;

    public String getUpdateType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getForceUpdate() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getUrl() {
        return updateFile;
    }

    public void setUpdateFile(String updateFile) {
        this.updateFile = updateFile;
    }

    public String getContent() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
