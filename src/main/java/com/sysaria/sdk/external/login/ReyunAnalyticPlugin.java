/*
 * Bridges SDK analytics events to the Tracking library and to the SDK's own ad-request upload.
 * init must run first: it stores the activity and reads the package channel, and isSzChannel gates
 * every Tracking call on that channel, so before init or on other channels nothing reaches
 * Tracking. trackEvent dispatches by event id: the init-success event starts Tracking, register,
 * login and pay events map to dedicated Tracking calls, a few ids are ignored and any other id is
 * forwarded as a custom event. Each Tracking call is wrapped so its exceptions are printed and
 * dropped.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;
import android.text.TextUtils;

import com.reyun.tracking.sdk.Tracking;
import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AdRequestInfo;
import com.sysaria.sdk.external.model.RealNameInfo;
import com.sysaria.sdk.internal.SZSDKBaseInfo;

import java.util.Map;

import org.json.JSONObject;

public class ReyunAnalyticPlugin implements IAnalyticPlugin {

    private final String tag = ReyunAnalyticPlugin.class.getSimpleName();

    private Activity activity;

    private String channel;

    /**
     * True only for the channel values "a_sz" or "SZ"; a null channel, as before init or when base
     * info is missing, gives false.
     */
    private boolean isSzChannel(){
        return !TextUtils.isEmpty(channel) && ("a_sz".equals(channel) || "SZ".equals(channel));
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
        if(isSzChannel()){
            try{
                Tracking.exitSdk();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        this.activity = activity;

        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        if(null != baseInfo){
            // Left null when no base info exists, which disables every Tracking call for this
            // plugin.
            this.channel = baseInfo.getPackageChannel();
        }
        SGameLog.e(tag, "SZAnalyticPlugin isPlatform " + isSzChannel() + ",channel:" + channel);
    }

    @Override
    public void trackEvent(String eventId, Map<String, Object> map) {
        SGameLog.i("trackEvent:" + eventId);
        SZSDKConfigManager sdkDataManager = SZSDK.getInstance().getSdkDataManager();
        switch (eventId){
            case "sdkInitSuccess":
                initReyun(activity);
                break;
            case "adRequest":
                // Sent regardless of channel; a null map still uploads an AdRequestInfo with no
                // fields set.
                sdkDataManager.uploadAdRequest(buildAdRequest(map), new UploadEventListener(eventId));
                break;
            case "registerSuccess":
                // Events with no parameter map are skipped without logging an account.
                if(null == map)
                    break;
                String accountId = (String) map.get("accountId");
                SGameLog.i("accountId:" + accountId);
                if(isSzChannel()){
                    try {
                        Tracking.setRegisterWithAccountID(accountId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "loginSuccess":
                if(null == map)
                    break;
                accountId = (String) map.get("accountId");
                SGameLog.i("accountId:" + accountId);
                if(isSzChannel()){
                    try {
                        Tracking.setLoginSuccessBusiness(accountId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "pay":
                if (null == map)
                    break;
                String payOrderId = (String) map.get("content_id");
                String payCurrencyType = (String) map.get("currency");
                String payCurrencyAmount = (String) map.get("revenue");

                // Falls back to 0 when the revenue is missing or not numeric: Double.valueOf
                // throws on null or on text such as "abc" and the catch leaves amount unchanged,
                // while "19.99" gives 19.99f.
                float amount = 0;
                try {
                    amount = Double.valueOf(payCurrencyAmount).floatValue();
                }catch (Exception e){

                }

                SGameLog.i("logOrderInfo:" + payOrderId + "," + payCurrencyType + "," + payCurrencyAmount);
                if(isSzChannel()){
                    try {
                        Tracking.setOrder(payOrderId, payCurrencyType, amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // These ids are swallowed here and never reach the default custom-event forwarding.
            case "tutorialCompletion":
                break;
            case "enterGame":
                break;
            case "coinChange":
                break;
            case "levelAchieved":
                break;
            default:
                // Any other id is sent to Tracking with the raw parameter map, which may be null.
                if(isSzChannel()){
                    try {
                        Tracking.setEvent(eventId, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Uses the activity stored by init; the app key comes from the loaded config info when it has
     * a non-empty key, otherwise from a fixed string in the code, and the channel is passed as the
     * channel id.
     */
    private void initReyun(Activity activity) {
        if(isSzChannel()){
            RealNameInfo realNameInfo = SZSDK.getInstance().getSdkDataManager().getConfigInfo();
            String appKey = null;
            if(null != realNameInfo && !TextUtils.isEmpty(realNameInfo.getAppKey())){
                appKey = realNameInfo.getAppKey();
            }else{
                appKey = "YOUR_REYUN_APP_KEY";
            }
            SGameLog.e(tag, "SZAnalyticPlugin reyun appKey:" + appKey);
            try{
                Tracking.initWithKeyAndChannelId(activity, appKey, channel);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private AdRequestInfo buildAdRequest(Map<String,Object> map){
        AdRequestInfo adRequestInfo = new AdRequestInfo();
        if(null == map)
            return adRequestInfo;
        String requestId = toSafeString(map.get("requestId"));
        String type = toSafeString(map.get("type"));
        String appId = toSafeString(map.get("appId"));
        String appName = toSafeString(map.get("appName"));
        String code = toSafeString(map.get("code"));
        adRequestInfo.setRequestId(requestId);
        adRequestInfo.setCode(code);
        adRequestInfo.setAppId(appId);
        adRequestInfo.setAppName(appName);
        adRequestInfo.setType(type);
        return adRequestInfo;
    }

    /**
     * Turns null into an empty string and anything else into its String.valueOf form, so an
     * Integer 3 becomes "3".
     */
    private String toSafeString(Object object) {
        String ret = "";
        if(null == object) {

        } else {
            ret = String.valueOf(object);
        }
        return ret;
    }

    /**
     * Only logs the upload outcome with the event name; no state changes.
     */
    private static class UploadEventListener implements INetworkListener {

        private String eventName;

        public UploadEventListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public void onFinished(JSONObject jsonObj) {
            SGameLog.i("uploadCustomEvent onFinished:" + eventName, "msg:" + jsonObj.toString());
        }

        @Override
        public void onError(String error) {
            SGameLog.i("uploadCustomEvent onError:" + eventName + ",errorMsg:" + error);
        }

    }
}
