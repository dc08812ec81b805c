/*
 * Setter-only report body carrying a request id, code, app id, app name and type; unlike most
 * requests in this package it does not extend DeviceInfo, so no device fields go with it.
 */
package com.sysaria.sdk.external.model;

/**
 * 广告事件上报请求。
 */
public class AdRequestInfo {

    private String requestId;

    private String code;

    private String appId;

    private String appName;

    private String type;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
