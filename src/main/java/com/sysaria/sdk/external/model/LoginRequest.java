/*
 * One body serves both login and registration: login fills username, registration fills account,
 * and both send password along with the inherited DeviceInfo fields.
 */
package com.sysaria.sdk.external.model;

/**
 * 账号登录与注册请求。
 */
public class LoginRequest extends DeviceInfo {

    /** 登录账号 */
    private String username;

    private String password;

    /** 注册账号 */
    private String account;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
