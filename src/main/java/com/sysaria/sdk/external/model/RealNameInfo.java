/*
 * Holds the game's configuration, filled through setters, plus the anti-addiction OnlineParams
 * that is attached after login. Several getters are named differently from their fields:
 * isRealNameMandatory returns mustRealName, getPopupNotice returns alertContent and getPayTypes
 * returns paySort. The list getters return the stored list itself, so a caller that changes the
 * list changes this object's state.
 */
package com.sysaria.sdk.external.model;

import java.util.List;

/**
 * 游戏配置（SZSDKConfigManager.saveConfigInfo 填充），登录后再放入防沉迷参数。
 */
public class RealNameInfo {

    private String appKey;

    private String gameId;

    private String packageId;

    private String kefuUrl;

    private String gameLink;

    private String privacyUrl;

    private String serviceUrl;

    private boolean online;

    /** 在线上报间隔，毫秒 */
    private int reportOnlineInterval;

    /** 必须实名 */
    private boolean mustRealName;

    /** 启动实名 */
    private boolean startupRealName;

    /** 并发支付 */
    private boolean concurrentPay;

    private boolean authChannel;

    /** 公告内容 alert_content */
    private List<String> alertContent;

    /** 支付方式排序 paysort */
    private List<Integer> paySort;

    private OnlineParams onlineParams;

    /** Nothing in the config feeds these three; they keep their defaults. */
    private boolean payChannels;

    private boolean linkPay;

    private boolean skipDefaultPaySort;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setKefuUrl(String kefuUrl) {
        this.kefuUrl = kefuUrl;
    }

    public String getGameLink() {
        return gameLink;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The value is in milliseconds; for example, 60000 means a report every minute.
     */
    public int getReportOnlineInterval() {
        return reportOnlineInterval;
    }

    public void setReportOnlineInterval(int reportOnlineInterval) {
        this.reportOnlineInterval = reportOnlineInterval;
    }

    public boolean isRealNameMandatory() {
        return mustRealName;
    }

    public void setMustRealName(boolean mustRealName) {
        this.mustRealName = mustRealName;
    }

    public void setStartupRealName(boolean startupRealName) {
        this.startupRealName = startupRealName;
    }

    public void setConcurrentPay(boolean concurrentPay) {
        this.concurrentPay = concurrentPay;
    }

    public void setAuthChannel(boolean authChannel) {
        this.authChannel = authChannel;
    }

    public List<String> getPopupNotice() {
        return alertContent;
    }

    public void setAlertContent(List<String> alertContent) {
        this.alertContent = alertContent;
    }

    public List<Integer> getPayTypes() {
        return paySort;
    }

    public void setPaySort(List<Integer> paySort) {
        this.paySort = paySort;
    }

    /**
     * OnlineParams.parse leaves both limits false for a null JSON object, so a login answer
     * without ONLINE_PARMAS still yields a usable object to set here.
     */
    public void setOnlineParams(OnlineParams onlineParams) {
        this.onlineParams = onlineParams;
    }

    /**
     * Both minor-limit getters forward to onlineParams, so setOnlineParams must have been called
     * with a non-null object before either is used; otherwise the call throws
     * NullPointerException.
     */
    public boolean isMinorUseLimit() {
        return onlineParams.isMinorUseLimit();
    }

    public boolean isMinorTipLimit() {
        return onlineParams.isMinorTipLimit();
    }

    public boolean getPayChannels() {
        return payChannels;
    }

    public boolean isLinkPay() {
        return linkPay;
    }

    public boolean isSkipDefaultPaySort() {
        return skipDefaultPaySort;
    }
}
