/*
 * Holds the values SZBaseConfigHelper parses from the SDK configuration JSON and the manifest.
 * Each setter stores its argument as given, without validation or copying, and each getter returns
 * the stored value. So the object holds whatever was last set, and strings can be null when the
 * JSON omits a key. The helper fills it once per process. Some fields are rewritten after parsing:
 * sdkDefault becomes a full class name and packageId may be derived from gameId. toString renders
 * every field, and it appears in the helper's log when configuration is requested a second time.
 */
package com.sysaria.sdk.internal;

import java.util.Map;

/**
 * 配表中基础信息
 */
public class SZSDKBaseInfo {

    /**
     * 基础通讯地址
     */
    private String baseCommUrl;
    /**
     * 后台管理窗的平台
     */
    private String platform;
    /**
     * 作用于打包
     */
    private int packageId;
    /**
     * 包渠道
     */
    private String packageChannel;
    /**
     * 插件包渠道
     */
    private String packagePluginName;

    /**
     * Decimal string of the integer SZ_GAME_ID manifest meta-data; it is "0" when that value is
     * zero, and it is also the prefix used to derive a missing packageId.
     */
    private String gameId;
    /**
     * 默认渠道
     */
    private String sdkDefault;
    /**
     * 是否是沙盒模式
     */
    private boolean isSandBox;
    /**
     * 是否是输出log
     */
    private boolean isLogOutput;
    /**
     * sdk 版本
     */
    private String sdkVersion;
    /**
     * SZSDKConfig属性
     */
    private String sdkDefaultPackageName;
    /**
     * Package prefix joined with each login, pay and analytic plugin name to form the plugin class
     * names in SZSDKConfig.
     */
    private String sdkSupportPackageName;
    /**
     * 登录,若有多个"," , 分隔
     */
    private String sdkLoginSupport;
    /**
     * 支付,若有多个"," , 分隔
     */
    private String sdkPaySupport;
    /**
     * 统计,若有多个"," , 分隔
     */
    private String sdkAnalyticSupport;
    /**
     * 是否插件初始化通知
     */
    private boolean sdkPluginInitNotify;

    /**
     * Every top-level key of the configuration JSON mapped to its value, so keys without a
     * dedicated field remain reachable here.
     */
    private Map<String, Object> configMap;
    /**
     * 获取基础通讯地址
     */
    public String getBaseCommUrl() {
        return baseCommUrl;
    }

    public Map<String, Object> getConfigMap() {
        // Returns the stored map reference itself, so entries a caller changes are seen by every
        // other reader.
        return configMap;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public int getPackageId() {
        // Stays 0 when the JSON has no packageId and the value derived from gameId does not fit in
        // an int.
        return packageId;
    }

    public String getPackagePluginName() {
        return packagePluginName;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdkAnalyticSupport() {
        // Raw comma-separated string as read; the split, de-duplicated names live in SZSDKConfig,
        // not here.
        return sdkAnalyticSupport;
    }

    public String getSdkDefault() {
        // After configuration loads, this holds the fully qualified default channel class name,
        // not the short name given in the JSON.
        return sdkDefault;
    }

    public String getSdkLoginSupport() {
        return sdkLoginSupport;
    }

    public String getSdkPaySupport() {
        return sdkPaySupport;
    }

    public String getSdkDefaultPackageName()
    {
        // Package that prefixes the default channel class name stored in sdkDefault.
        return sdkDefaultPackageName;
    }

    public String getSdkSupportPackageName()
    {
        return sdkSupportPackageName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public boolean isLogOutput() {
        // Reflects only the JSON sdkLogout flag; sandbox mode turns on debug logging elsewhere
        // without setting this.
        return isLogOutput;
    }

    public boolean isSandBox() {
        // True when either the manifest meta-data or the JSON enables sandbox mode.
        return isSandBox;
    }

    public boolean isSdkPluginInitNotify() {
        // Copied directly from the JSON sdkPluginInitNotify flag; false when the key is absent.
        return sdkPluginInitNotify;
    }

    public void setBaseCommUrl(String baseCommUrl) {
        this.baseCommUrl = baseCommUrl;
    }

    public void setConfigMap(Map<String, Object> configMap) {
        this.configMap = configMap;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLogOutput(boolean logOutput) {
        isLogOutput = logOutput;
    }

    public void setPackageChannel(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setPackagePluginName(String packagePluginName) {
        this.packagePluginName = packagePluginName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSandBox(boolean sandBox) {
        isSandBox = sandBox;
    }

    public void setSdkAnalyticSupport(String sdkAnalyticSupport) {
        this.sdkAnalyticSupport = sdkAnalyticSupport;
    }

    public void setSdkDefault(String sdkDefault) {
        this.sdkDefault = sdkDefault;
    }

    public void setSdkDefaultPackageName(String sdkDefaultPackageName)
    {
        this.sdkDefaultPackageName = sdkDefaultPackageName;
    }

    public void setSdkLoginSupport(String sdkLoginSupport) {
        this.sdkLoginSupport = sdkLoginSupport;
    }

    public void setSdkPaySupport(String sdkPaySupport) {
        this.sdkPaySupport = sdkPaySupport;
    }

    public void setSdkPluginInitNotify(boolean sdkPluginInitNotify) {
        this.sdkPluginInitNotify = sdkPluginInitNotify;
    }

    public void setSdkSupportPackageName(String sdkSupportPackageName)
    {
        this.sdkSupportPackageName = sdkSupportPackageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        // Includes the base URL and the whole configMap, so a log of this string shows the full
        // configuration.
        return "SZSDKBaseInfo{" +
                "baseCommUrl='" + baseCommUrl + '\'' +
                ", platform='" + platform + '\'' +
                ", packageId=" + packageId +
                ", packageChannel='" + packageChannel + '\'' +
                ", packagePluginName='" + packagePluginName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", sdkDefault='" + sdkDefault + '\'' +
                ", isSandBox=" + isSandBox +
                ", isLogOutput=" + isLogOutput +
                ", sdkPluginInitNotify=" + sdkPluginInitNotify +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", sdkDefaultPackageName='" + sdkDefaultPackageName + '\'' +
                ", sdkSupportPackageName='" + sdkSupportPackageName + '\'' +
                ", sdkLoginSupport='" + sdkLoginSupport + '\'' +
                ", sdkPaySupport='" + sdkPaySupport + '\'' +
                ", sdkAnalyticSupport='" + sdkAnalyticSupport + '\'' +
                ", configMap=" + configMap +
                '}';
    }
}
