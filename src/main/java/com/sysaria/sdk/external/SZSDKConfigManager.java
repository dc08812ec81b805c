/*
 * Holds the SDK's parsed server configuration and forwards each network call to one of three
 * request objects, passing the caller's INetworkListener through unchanged. saveConfigInfo turns
 * the game-config JSON into a RealNameInfo. It may also rewrite the channel, plugin name, package
 * id and game id on the base info given through setBaseInfo. parseBaseCommConfigInfo builds and
 * caches the common URL set from a separate response. The base info must be set before
 * saveConfigInfo for the channel update to happen; otherwise that step is skipped.
 */
package com.sysaria.sdk.external;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.config.SZSDKConfig;
import com.sysaria.sdk.external.request.BaseRequest;
import com.sysaria.sdk.external.request.BaseRequestImpl;
import com.sysaria.sdk.external.request.ConfigRequest;
import com.sysaria.sdk.external.request.ConfigRequestImpl;
import com.sysaria.sdk.external.request.PayRequest;
import com.sysaria.sdk.external.request.UserRequest;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.AdRequestInfo;
import com.sysaria.sdk.external.model.BaseCommConfigInfo;
import com.sysaria.sdk.external.model.CommonInfo;
import com.sysaria.sdk.external.model.CreateOrderRequest;
import com.sysaria.sdk.external.model.InitEventInfo;
import com.sysaria.sdk.external.model.InstallEventInfo;
import com.sysaria.sdk.external.model.LoginRequest;
import com.sysaria.sdk.external.model.NoticeInfo;
import com.sysaria.sdk.external.model.PayInfo;
import com.sysaria.sdk.external.model.PayResultInfo;
import com.sysaria.sdk.external.model.RealNameInfo;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.security.Base64Utils;
import com.sysaria.sdk.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request Manager
 */

public class SZSDKConfigManager {

    private final String tag = SZSDKConfigManager.class.getSimpleName();

    private SZSDKConfig config;
    private SZSDKBaseInfo baseInfo;
    /**
     * Created on the first saveConfigInfo call and then reused, so later calls overwrite its
     * fields in place.
     */
    private RealNameInfo configInfo;
    /**
     * Cached by parseBaseCommConfigInfo and returned by getBaseCommConfigInfo; a null response
     * leaves the previous value in place.
     */
    private BaseCommConfigInfo commConfigInfo;

    /**
     * Each public request method hands off to one of these three objects, and the choice is fixed
     * here: for example, login goes to userRequest and requestCreateOrder goes to configRequest.
     */
    private BaseRequest baseRequest = new BaseRequestImpl();
    private UserRequest userRequest = new PayRequest();
    private ConfigRequest configRequest = new ConfigRequestImpl();

    public void uploadInitEvent(InitEventInfo initEventInfo, INetworkListener listener) {
        baseRequest.sendInitEvent(initEventInfo, listener);
    }

    public void login(LoginRequest loginRequest, INetworkListener listener) {
        userRequest.requestLogin(loginRequest, listener);
    }

    public void changePassword(String account, String oldPassword, String newPassword, INetworkListener listener) {
        userRequest.requestChangePassword(account, oldPassword, newPassword, listener);
    }

    public void requestPayConfig(String packageId, String uid, INetworkListener listener) {
        userRequest.requestPayConfig(packageId, uid, listener);
    }

    public void uploadAdRequest(AdRequestInfo adRequestInfo, INetworkListener listener) {
        baseRequest.sendAdRequest(adRequestInfo, listener);
    }

    public void unbindPhone(String uid, String token, String code, INetworkListener listener) {
        userRequest.requestUnbindPhone(uid, token, code, listener);
    }

    /**
     * The url comes from the caller together with platform; it is not taken from the cached
     * commConfigInfo.
     */
    public void getCommConfig(String platform, String url, INetworkListener listener) {
        baseRequest.requestCommonConfig(platform, url, listener);
    }

    public void forgetPassword(String account, String code, String password, INetworkListener listener) {
        userRequest.requestForgetPassword(account, code, password, listener);
    }

    /**
     * Applies server-chosen channel values to baseInfo only when channel_label is present and maps
     * to a known plugin. If a later step throws, such as Integer.valueOf on a non-numeric
     * package_id, the four saved values are written back. This undoes the channel and plugin name
     * that were set just before.
     */
    private void updateSDKBaseInfo(JSONObject configObj) {
        if (this.baseInfo == null) {
            return;
        }
        String tempChannel = this.baseInfo.getPackageChannel();
        String tempPluginName = this.baseInfo.getPackagePluginName();
        int tempPackageId = this.baseInfo.getPackageId();
        String tempGameId = this.baseInfo.getGameId();
        try {
            String channelLabel = JSONUtils.getString(configObj, "channel_label");
            if (!TextUtils.isEmpty(channelLabel)) {
                String pluginName = getPluginNameByChannel(channelLabel);
                // For example, channel_label "a_sz" maps to "SZ" and the update continues, while
                // "xyz" maps to null and leaves baseInfo untouched.
                if (pluginName == null) return;
                baseInfo.setPackagePluginName(pluginName);
                SGameLog.i("Update PluginName:" + pluginName);
                baseInfo.setPackageChannel(channelLabel);
                SGameLog.i("Update PackageChannel:" + channelLabel);

                String packageId = JSONUtils.getString(configObj, "package_id");
                baseInfo.setPackageId(Integer.valueOf(packageId));
                SGameLog.i("Update packageId:" + packageId);

                String gameId = JSONUtils.getString(configObj, "game_id");
                baseInfo.setGameId(gameId);
                SGameLog.i("Update gameId:" + gameId);
            } else {
                SGameLog.i("not perform updateSDKBaseInfo," + configObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            SGameLog.i("rollback updateSDKBaseInfo");
            //回滚之前的属性值
            baseInfo.setPackagePluginName(tempPluginName);
            baseInfo.setPackageChannel(tempChannel);
            baseInfo.setPackageId(tempPackageId);
            baseInfo.setGameId(tempGameId);
        }
    }

    public void sendPayResult(PayResultInfo payResultInfo, INetworkListener networkListener) {
        baseRequest.sendPayResult(payResultInfo, networkListener);
    }

    public void requestCreateOrder(CreateOrderRequest request, INetworkListener networkListener) {
        configRequest.requestCreateOrder(request, networkListener);
    }

    /**
     * Fills configInfo from the game-config JSON one field at a time. A JSONException stops at the
     * failing field and keeps every field already set, because there is no rollback here. The
     * channel update in updateSDKBaseInfo runs partway through and has its own rollback.
     */
    public void saveConfigInfo(JSONObject configObj) {
        if (configInfo == null) {
            configInfo = new RealNameInfo();
        }
        try {
            configInfo.setAppKey(JSONUtils.getString(configObj, "app_key"));
            configInfo.setGameId(JSONUtils.getString(configObj, "game_id"));
            configInfo.setPackageId(JSONUtils.getString(configObj, "package_id"));
            configInfo.setKefuUrl(JSONUtils.getString(configObj, "kefu_url"));
            configInfo.setGameLink(JSONUtils.getString(configObj, "game_link"));
            // The game link is pushed to the SZSDK singleton at once, so it changes there even if
            // a later field fails.
            SZSDK.getInstance().setGameUrl(configInfo.getGameLink());
            configInfo.setPrivacyUrl(JSONUtils.getString(configObj, "privacy_url"));
            configInfo.setServiceUrl(JSONUtils.getString(configObj, "service_url"));
            configInfo.setOnline("0".equals(JSONUtils.getString(configObj, "is_online")));
            //上报的时间单位是分钟
            String reportInterval = JSONUtils.getString(configObj, "report_online_interval");
            if (!TextUtils.isEmpty(reportInterval)) {
                try {
                    // Converts minutes to milliseconds: "5" gives 5 * 60 * 1000 = 300000. A
                    // non-numeric value is logged, and the previous interval is kept.
                    int interval = Integer.parseInt(reportInterval) * 60 * 1000;
                    configInfo.setReportOnlineInterval(interval);
                    SGameLog.e(tag, "report_online_interval " + configInfo.getReportOnlineInterval());
                } catch (NumberFormatException e) {
                    SGameLog.e(tag, "report_online_interval exception " + e.getMessage());
                }
            }
            updateSDKBaseInfo(configObj);
            // One is_popup_auth value drives two flags: "2" sets only must-real-name, "0" sets
            // only startup-real-name, and any other value clears both.
            String isPopUp = JSONUtils.getString(configObj, "is_popup_auth");
            //必须实名
            configInfo.setMustRealName("2".equals(isPopUp));
            //启动实名
            configInfo.setStartupRealName("0".equals(isPopUp));
            //并发支付
            configInfo.setConcurrentPay("2".equals(JSONUtils.getString(configObj, "con_pay_types")));
            String isAuthChannel = JSONUtils.getString(configObj, "is_auth_channel");
            configInfo.setAuthChannel("1".equals(isAuthChannel));

            List<String> alertArr = parseAlertContent(configObj);
            configInfo.setAlertContent(alertArr);
            List<Integer> paySorts = new ArrayList<>();
            // The default order of 13 then 12 is used only when the array is empty and
            // isSkipDefaultPaySort is false. Otherwise each entry is parsed as an integer in array
            // order, so an empty array with skipping enabled stores an empty sort list.
            JSONArray paySortArr = JSONUtils.getJSONArray(configObj, "paysort");
            //如果paysort为空则设置默认值
            if (!configInfo.isSkipDefaultPaySort() && paySortArr.length() == 0) {
                paySorts.add(13);
                paySorts.add(12);
                configInfo.setPaySort(paySorts);
            } else {
                for (int i = 0; i < paySortArr.length(); i++) {
                    paySorts.add(Integer.valueOf(paySortArr.getString(i)));
                }
                configInfo.setPaySort(paySorts);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void createRole(PayInfo payInfo, INetworkListener networkListener) {
        baseRequest.sendRoleInfo(payInfo, networkListener);
    }

    public void sendUnbindCode(String uid, String token, INetworkListener listener) {
        baseRequest.requestUnbindPhoneCode(uid, token, listener);
    }

    public void uploadInstallEvent(InstallEventInfo installEventInfo, INetworkListener listener) {
        baseRequest.sendInstallEvent(installEventInfo, listener);
    }

    /**
     * Builds a fresh BaseCommConfigInfo from four URL fields, passes each through
     * Base64Utils.decodeStr, and caches the result as the current common config before returning
     * it. A null response is logged and returns null without clearing the cached value.
     */
    public BaseCommConfigInfo parseBaseCommConfigInfo(JSONObject response) {
        if (response == null) {
            SGameLog.e(tag, "setBaseCommConfigInfo response empty");
            return null;
        }
        BaseCommConfigInfo commConfigInfo = new BaseCommConfigInfo();
        String baseUrl = JSONUtils.getString(response, "base_url");
        String payUrl = JSONUtils.getString(response, "pay_url");
        String bossUrl = JSONUtils.getString(response, "boss_url");
        String h5Url = JSONUtils.getString(response, "h5_url");
        commConfigInfo.setBaseUrl(Base64Utils.decodeStr(baseUrl));
        commConfigInfo.setPayUrl(Base64Utils.decodeStr(payUrl));
        commConfigInfo.setBossUrl(Base64Utils.decodeStr(bossUrl));
        commConfigInfo.setH5Url(Base64Utils.decodeStr(h5Url));
        this.commConfigInfo = commConfigInfo;
        return this.commConfigInfo;
    }

    public void thirdLogin(AccountRequest accountRequest, INetworkListener networkListener) {
        userRequest.requestThirdLogin(accountRequest, networkListener);
    }

    public void register(LoginRequest request, INetworkListener networkListener) {
        userRequest.requestRegister(request, networkListener);
    }

    public void bindPhone(String phone, String uid, String token, String code, INetworkListener networkListener) {
        userRequest.requestBindPhone(phone, uid, token, code, networkListener);
    }

    public void sendForgetPwdCode(String account, INetworkListener networkListener) {
        userRequest.requestForgetPasswordCode(account, networkListener);
    }

    public void realNameAuthRequest(CommonInfo commonInfo, INetworkListener networkListener) {
        userRequest.requestRealName(commonInfo, networkListener);
    }

    public void sendBindPhoneCode(String phone, String uid, String token, INetworkListener networkListener) {
        userRequest.requestBindPhoneCode(phone, uid, token, networkListener);
    }

    public void requestPlatformOrder(CreateOrderRequest request, INetworkListener networkListener) {
        configRequest.requestPlatformOrder(request, networkListener);
    }

    /**
     * The order status goes through configRequest.requestNotice, not through the pay-result call
     * on baseRequest.
     */
    public void reportOrderStatus(NoticeInfo noticeInfo, INetworkListener networkListener) {
        configRequest.requestNotice(noticeInfo, networkListener);
    }

    public void getGameConfig(String gameId, String channelId, INetworkListener networkListener) {
        configRequest.requestConfigInfo(gameId, channelId, networkListener);
    }

    public void requestPayChannels(String packageId, int isPayH5, INetworkListener networkListener) {
        configRequest.requestPayChannels(packageId, isPayH5, networkListener);
    }

    /**
     * Maps a channel label to a plugin name: "ysdk" gives "YYB", "sz" and "a_sz" both give "SZ",
     * and any other label gives null, which updateSDKBaseInfo treats as no update.
     */
    private String getPluginNameByChannel(String channelName) {
        String pluginName;
        switch (channelName) {
            case "ysdk":
                pluginName = "YYB";
                break;
            case "sz":
            case "a_sz":
                pluginName = "SZ";
                break;
            default:
                return null;
        }
        return pluginName;
    }

    /**
     * Returns null until the first saveConfigInfo call.
     */
    public RealNameInfo getConfigInfo() {
        return configInfo;
    }

    @NonNull
    public List<String> parseAlertContent(JSONObject configObj) throws JSONException {
        JSONArray array = JSONUtils.getJSONArray(configObj, "alert_content");
        final List<String> alertArr = new ArrayList<>();
        for (int i = array.length() - 1; i >= 0; i--) {
            alertArr.add(array.getString(i));
        }
        return alertArr;
    }

    public void setBaseInfo(SZSDKBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setConfig(SZSDKConfig config) {
        this.config = config;
    }

    public BaseCommConfigInfo getBaseCommConfigInfo() {
        return commConfigInfo;
    }

    public SZSDKConfig getConfig() {
        return config;
    }

    public SZSDKBaseInfo getBaseInfo() {
        return baseInfo;
    }
}
