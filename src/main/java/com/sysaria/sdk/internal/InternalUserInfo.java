/*
 * Plain mutable holder with a setter and a getter for each of seven string fields; nothing is
 * checked or derived here.
 */
package com.sysaria.sdk.internal;

/**
 * 三方登录成功后分发给内部用户回调的用户信息。
 */
public class InternalUserInfo {
    /**
     * No field has a default, so each getter returns null for anything the sender did not set.
     */
    private String uid;
    private String token;
    private String username;
    private String ext;
    private String channelExt;
    private String channelId;
    /**
     * Stored as given; nothing here parses it or keeps it in step with the other fields.
     */
    private String originalJson;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getExt() {
        return ext;
    }

    public String getChannelExt() {
        return channelExt;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
