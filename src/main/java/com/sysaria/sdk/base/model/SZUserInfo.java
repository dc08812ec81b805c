/*
 * Holds one logged-in user's uid, token and username. SysaRiaSDK builds a fresh instance for each
 * successful login instead of updating an existing one.
 */
package com.sysaria.sdk.base.model;

/**
 * 已登录用户信息，由 SysaRiaSDK 从登录结果 JSON（uid/token/username）填写。
 */
public class SZUserInfo {
    private String uid;
    private String token;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
