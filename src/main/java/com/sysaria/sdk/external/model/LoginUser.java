/*
 * Mutable username and password pair for a locally saved account; the no-argument constructor
 * leaves both null, and UserItemClickListener copies both values straight into the login fields.
 */
package com.sysaria.sdk.external.model;

/**
 * 本机保存的登录账号。
 */
public class LoginUser {

    private String username;

    private String password;

    public LoginUser() {
    }

    public LoginUser(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
