/*
 * Base request body holding device, package and app identifiers. InitEventInfo, InstallEventInfo,
 * AccountRequest, CommonInfo, CreateOrderRequest, LoginRequest and PayInfo extend it to add their
 * own fields. Every field is private and has only a setter, so subclasses reach these values only
 * through the setters. A field that is never set stays null, or 0 for packageId.
 */
package com.sysaria.sdk.external.model;

/**
 * 设备与包信息，由 SZSDKInitHelper.fillDeviceInfo 填充；各上报请求继承它。
 */
public class DeviceInfo {

    /** 包渠道 */
    private String channel;

    /** 本地时间 yyyy-MM-dd HH:mm:ss */
    private String time;

    /**
     * packageId is the only int field; all the others, including the screen sizes and versionCode,
     * are strings, so callers convert numbers before setting them.
     */
    private int packageId;

    private String guid;

    private String sdkVersion;

    private String versionName;

    private String versionCode;

    private String serialNumber;

    private String networkType;

    /**
     * gameId is a String here; CreateOrderRequest adds an int overload of its setter, while
     * NoticeInfo keeps its own int gameId.
     */
    private String gameId;

    private String model;

    private String screenWidth;

    private String screenHeight;

    private String mac;

    private String deviceId;

    private String androidId;

    private String osVersion;

    private String brand;

    private String oaid;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
