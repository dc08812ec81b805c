/*
 * One payment channel returned by the backend. Only payWay, icon and platform have getters. Two of
 * those getters are named for the order fields they feed: getPayMethod returns payWay and
 * getPayPlatform returns platform, matching CreateOrderRequest's setPayMethod and setPayPlatform.
 */
package com.sysaria.sdk.external.model;

/**
 * 后台返回的支付渠道：PAYWAY、ICON、URL、PLATFORM、SUBJECT。
 */
public class PayChannelInfo {

    /** 支付方式（PAYWAY） */
    private String payWay;

    private String icon;

    private String url;

    /** 支付平台（PLATFORM） */
    private String platform;

    private String subject;

    public String getPayMethod() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
