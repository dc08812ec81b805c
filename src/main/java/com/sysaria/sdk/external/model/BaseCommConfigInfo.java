/*
 * Holds four service addresses (base, pay, boss and h5) as plain get/set string properties. The
 * class itself does no decoding or validation, and an address that was never set reads back as
 * null.
 */
package com.sysaria.sdk.external.model;

/**
 * 通用配置：各服务地址（已 Base64 解码）。
 */
public class BaseCommConfigInfo {

    private String baseUrl;

    private String payUrl;

    private String bossUrl;

    private String h5Url;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getBossUrl() {
        return bossUrl;
    }

    public void setBossUrl(String bossUrl) {
        this.bossUrl = bossUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
