/*
 * Connects the host SDK's plugin interfaces to the vivo union SDK for startup, login, role
 * reporting, payment and exit. onAppCreate reads the app id from third-party config and
 * initialises the vivo SDK. init then registers the account callback that turns a vivo login into
 * a uid/token JSON for the pending login callback. Login and pay report through callbacks kept in
 * fields by the latest login or pay call, and pay sends the openId saved at login as the external
 * uid. Results use code 10000 for success and 10001 for cancel or failure.
 */
package com.sysaria.sdk.thirdplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.sysaria.sdk.base.IActivity;
import com.sysaria.sdk.base.IAnalyticPlugin;
import com.sysaria.sdk.base.IApplication;
import com.sysaria.sdk.base.ILoginPlugin;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.internal.SZSDKHelper;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VIVOFPlugin implements IApplication, IActivity,ILoginPlugin, IPayPlugin, IAnalyticPlugin {

    private final String TAG = "VIVOFPlugin";
    private Activity mActivity;
    private String appId;
    /**
     * The vivo open id from the last successful login, null until one happens; each payment sends
     * it as the external uid.
     */
    private String openId;
    /**
     * Created fresh by init and returned by getPayChannelInfo, so it is null before init runs.
     */
    private SZPayChannelInfo payChannelInfo;

    /**
     * Each callback field holds the one passed to the latest call of its method, so a later call
     * replaces it and only the newest caller hears results.
     */
    private IPluginCallback initCallback;
    private IPluginCallback loginCallback;
    private IPluginCallback logoutCallback;
    private IPluginCallback payCallback;
    private IPluginCallback exitCallback;

    //-----------------------------IApplication start-------------------

    public void onAppCreate(Application application) {
        SGameLog.e(TAG, "vivo application onCreate");
        // A null config means the vivo SDK is never initialised here and appId stays null.
        VIVOFConfig config = SZSDKHelper.getThirdConfig(application,VIVOFConfig.class);
        if (config != null){
            appId = config.getAppId();
            SGameLog.e(TAG,"vivo " + appId);
            VivoUnionSDK.initSdk(application, appId, false);
        }
    }

    public void onAppAttachBaseContext(Context base, Application application) {
        SGameLog.e(TAG, "vivo application attachBaseContext");

    }

    //-----------------------------IApplication end---------------------

    //-----------------------------IActivity start----------------------

    public void onCreate(Activity activity) {
        SGameLog.e(TAG, "vivo onCreate()");
    }

    public void onStart(Activity activity) {
        SGameLog.e(TAG, "vivo onStart()");
    }

    public void onResume(Activity activity) {
        SGameLog.e(TAG, "vivo onResume()");
    }

    /**
     * The remaining lifecycle hooks do nothing.
     */
    public void onRestart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public void onPause(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    //-----------------------------IActivity end------------------------

    //-----------------------------ILoginPlugin start-------------------

    public void init(final Activity activity, IPluginCallback callback) {
        mActivity = activity;
        initCallback = callback;
        payChannelInfo = new SZPayChannelInfo();

        SGameLog.e(TAG, "vivo init()");
        // Login results arrive only through this callback, since login() merely starts the vivo
        // flow, so init must run before login.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                SGameLog.e(TAG, "vivo login success");
                // Saved before doLogin so that later pay calls can pass it as the external uid.
                VIVOFPlugin.this.openId = openId;
                doLogin(activity, openId, authToken);
            }

            @Override
            public void onVivoAccountLogout(int errCode) {
                SGameLog.e(TAG, "vivo logout code:" + errCode);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                SGameLog.e(TAG, "vivo logout cancel");
                // loginCallback is null until login has been called, so a cancel before that is
                // only logged.
                if (loginCallback != null) {
                    loginCallback.onFinished(10001, "登录取消");
                }
            }
        });

        //获取渠道
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String info) {
                SGameLog.e(TAG, "vivo channelInfo=" + info);
            }
        });

        // Init reports success at once, without waiting for getChannelInfo's callback.
        if (initCallback != null) {
            initCallback.onFinished(10000, null);
        }
    }

    /**
     * Payment is reported as supported no matter which activity is passed.
     */
    public boolean isSupportPay(Activity activity) {
        return true;
    }

    public void exit(Activity activity, IPluginCallback callback) {
        this.exitCallback = callback;
        // On cancel nothing but a log line happens; on confirm the process is ended.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                SGameLog.e(TAG, "vivo exit cancel");
            }

            @Override
            public void onExitConfirm() {
                SGameLog.e(TAG, "vivo exit confirm");
                // Kills this app's own process outright, so nothing after the exit dialog runs.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    public void login(Activity activity, IPluginCallback callback, SZRoleInfo roleInfo) {
        this.loginCallback = callback;
        // The outcome arrives later through the account callback registered in init, which calls
        // doLogin and reports to the loginCallback stored here.
        VivoUnionSDK.login(activity);
    }

    /**
     * Packs the vivo open id and auth token into JSON and reports it with code 10000; for example,
     * uid "abc" and token "t1" become {"uid":"abc","token":"t1"}.
     */
    private void doLogin(Activity activity, String userUid, String authToken){
        SGameLog.e(TAG, "vivo doLogin uid:" + userUid);
        JSONObject value = new JSONObject();
        try {
            value.put("uid", userUid);
            value.put("token", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (loginCallback != null) {
            loginCallback.onFinished(10000,
                    value.toString());
        }
    }

    /**
     * Reports success at once without calling the vivo SDK, so vivo's own session is left as it
     * is.
     */
    public void logout(Activity activity, final IPluginCallback callback) {
        this.logoutCallback = callback;
        if (logoutCallback != null) {
            logoutCallback.onFinished(10000, null);
        }
    }

    /**
     * Only role info of type 2 is reported to vivo; null data and other types return without doing
     * anything.
     */
    public void updateRoleInfo(Boolean isCreate, SZRoleInfo data, IPluginCallback callback) {
        if(data == null){
            return;
        }
        SGameLog.e(TAG, "vivo updateRoleInfo type:" + data.getType());
        if(data.getType() == 2){
            // Each empty field falls back to a fixed default; a server id of 0 becomes "1", while
            // for example 25 becomes "25".
            String serverId = data.getRoleServerId() == 0 ? "1": data.getRoleServerId() + "";
            String serverName = TextUtils.isEmpty(data.getServerName())? "1区" : data.getServerName();
            String roleId = TextUtils.isEmpty(data.getRoleId()) ? "11" : data.getRoleId();
            String roleName = TextUtils.isEmpty(data.getRoleName()) ? "欧阳锋" : data.getRoleName();
            String roleLevel = TextUtils.isEmpty(data.getRoleLevel()) ? "1" : data.getRoleLevel();
            // The constructor takes id, level, name, server id and server name, an order that
            // differs from the one the values were built in.
            VivoRoleInfo roleInfo = new VivoRoleInfo(roleId, roleLevel, roleName,  serverId,serverName);
            VivoUnionSDK.reportRoleInfo(roleInfo);
        }
    }

    //---------------IPayPlugin---------------------------

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        return payChannelInfo;
    }

    @Override
    public void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo) {
        this.payCallback = callback;
        SGameLog.e(TAG, "vivo call pay " + Thread.currentThread().getName());

        // The item JSON carries an order_id and a sign_resource object holding the signed vivo
        // order fields read below.
        String orderData = orderInfo.getItemJson();

        String appId = "";
        String cpOrderNumber = "";
        String orderAmount = "";
        String productName = "";
        String productDesc = "";
        String notifyUrl = "";
        String extInfo = "";
        String vivoSignature = "";

        try {
            JSONObject object = new JSONObject(orderData);
            object.getString("order_id");
            JSONObject signResource = object.getJSONObject("sign_resource");
            // This local appId shadows the field, so the order uses the appId from sign_resource,
            // not the one from config.
            appId = signResource.getString("appId");
            cpOrderNumber = signResource.getString("cpOrderNumber");
            orderAmount = signResource.getString("orderAmount");
            productName = signResource.getString("productName");
            productDesc = signResource.getString("productDesc");
            notifyUrl = signResource.getString("notifyUrl");
            extInfo = signResource.getString("extInfo");
            vivoSignature = signResource.getString("vivoSignature");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty productDesc is replaced by productName, and openId from the last login is set
        // as the external uid (null if no login has happened).
        VivoPayInfo payInfo = new VivoPayInfo.Builder()
                .setAppId(appId)
                .setCpOrderNo(cpOrderNumber)
                .setExtInfo(extInfo)
                .setNotifyUrl(notifyUrl)
                .setOrderAmount(orderAmount)
                .setProductDesc(TextUtils.isEmpty(productDesc) ? productName : productDesc)
                .setProductName(productName)
                .setVivoSignature(vivoSignature)
                .setExtUid(openId)
                .build();

        VivoUnionSDK.payV2(activity, payInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int what, OrderResultInfo orderResultInfo) {
                // Code 0 means success, -1 cancel and -100 an unknown result; any other code is
                // treated as failure.
                if (what == 0) {
                    SGameLog.e(TAG, "vivo pay success");
                    // The vivo transaction number is reported through reportOrderComplete before
                    // the caller receives 10000.
                    List<String> list = new ArrayList<>();
                    list.add(orderResultInfo.getTransNo());
                    VivoUnionSDK.reportOrderComplete(list, false);
                    if (payCallback != null) {
                        payCallback.onFinished(10000, null);
                    }
                } else if (what == -1) {
                    SGameLog.e(TAG, "vivo pay cancel");
                    if (payCallback != null) {
                        payCallback.onFinished(10001, "支付取消");
                    }
                } else if (what == -100) {
                    SGameLog.e(TAG, "vivo pay unknown");
                    if (payCallback != null) {
                        // An unknown result gets failure code 10001 with a null message, unlike
                        // cancel and failure, which each carry a text.
                        payCallback.onFinished(10001, null);
                    }
                } else {
                    SGameLog.e(TAG, "vivo pay failed");
                    if (payCallback != null) {
                        payCallback.onFinished(10001, "支付失败");
                    }
                }
            }
        });
    }

    //---------------IAnalyticPlugin---------------------------

    @Override
    public void trackEvent(String eventId, Map<String, Object> params) {

    }
}
