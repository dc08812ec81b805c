/*
 * Drives an in-game purchase from the pay request to server confirmation. With link pay, pay
 * creates a platform order at once; otherwise it first fetches the pay config, which chooses
 * between the SZ channel dialog and a named channel plugin. A channel plugin first gets a server
 * order through CreateOrderListener and then pays. A platform order is routed by platform name
 * either to the SZ plugin or to an H5 web dialog. Successful YYB payments are saved in the
 * "sz_sdk_pay_product" preferences keyed by order id and reported to the server; an entry is
 * removed only after a report succeeds, so checkPayResult can resend leftovers. init must run
 * first, because the context and config manager it sets are used throughout.
 */
package com.sysaria.sdk.external.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.IPayPlugin;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.SZSDKConfigManager;
import com.sysaria.sdk.external.dialog.H5PayDialog;
import com.sysaria.sdk.external.dialog.PayDialog;
import com.sysaria.sdk.external.dialog.PayTipDialog;
import com.sysaria.sdk.external.model.CreateOrderRequest;
import com.sysaria.sdk.external.model.NoticeInfo;
import com.sysaria.sdk.external.model.PayChannelInfo;
import com.sysaria.sdk.external.model.PayConfig;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.internal.SZSDKBaseInfo;
import com.sysaria.sdk.utils.DeviceUtils;
import com.sysaria.sdk.utils.JSONUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SZPayPlugin implements IPayPlugin {
    final String TAG = SZPayPlugin.class.getSimpleName();
    /**
     * Activity from init. It is used to open the saved-order preferences and to read the device
     * guid.
     */
    Context context;
    boolean dialogShown;
    private IPluginCallback payCallback;
    /**
     * Set by onPayConfigSuccess and null until the first config reply arrives. getPayConfig
     * returns the config from the latest payment.
     */
    private PayConfig payConfig;
    /**
     * Channel dialog from showPayChannelDialog. dismissPayDialog closes it when it has been
     * created.
     */
    PayDialog payDialog;
    private SZSDKConfigManager sdkDataManager;
    /**
     * At most one tip dialog is tracked at a time. showOnlineDialog closes a visible one before
     * showing the next.
     */
    private PayTipDialog messageDialog;
    /**
     * Failed-report counter shared by every UploadOrderStatusListener, so failures of different
     * orders add up. Each successful report resets it to 0.
     */
    int uploadFailNumber = 0;

    @Override
    public void init(Activity activity, IPluginCallback callback) {
        // pay and the saved-order methods need both of these fields, so init has to come first.
        this.context = activity;
        this.sdkDataManager = SZSDK.getInstance().getSdkDataManager();
    }

    @Override
    public void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo) {
        // Kept for failures reported to the stored callback, e.g. in payBySzChannel.
        this.payCallback = callback;
        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        int packageId = baseInfo.getPackageId();
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        // Link pay skips the config request and the channel dialog and creates the platform order
        // with no channel info.
        if (this.sdkDataManager.getConfigInfo().isLinkPay()) {
            SGameLog.e(this.TAG, "SZPayPlugin pay is 链接pay");
            startPlatformPay(activity, orderInfo, callback);
            return;
        }
        // The package id is sent as a decimal string, e.g. 1203 becomes "1203".
        getPayConfigAndPay(activity, packageId + "", baseInfo, orderInfo, userInfo, callback);
    }

    /**
     * Removes one saved order by its id key; removing a key that is absent changes nothing. apply
     * writes the change asynchronously. This runs only after the server has accepted a report for
     * that id.
     */
    final void clearPayOrder(String str) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("sz_sdk_pay_product", 0).edit();
        edit.remove(str);
        edit.apply();
        SGameLog.i("clear success,channelOrderId:" + str);
    }

    private void startPayByPluginName(Activity activity, String pluginName, SZOrderInfo bill, IPluginCallback payCallback) {
        SGameLog.e("startPay:" + bill.toString());
        SGameLog.e("startPay pluginName:" + pluginName);
        IPayPlugin payPlugin = findPayPlugin(pluginName);
        // 10001 is the failure code this class reports to callers for every error.
        if (payPlugin == null) {
            payCallback.onFinished(10001, pluginName + " login plugin not found.");
            return;
        }
        startPayWithPlugin(activity, bill, payPlugin, payCallback);
    }

    public PayConfig getPayConfig() {
        return this.payConfig;
    }

    /**
     * Any exception gives "", for example when itemJson is not valid JSON or has no order_id, so
     * callers always get a string.
     */
    private String getOrderIdFromJson(String itemJson) {
        String str = "";
        try {
            str = new JSONObject(itemJson).getString("order_id");
            Log.i("SysaRiaPlugin", "orderId:" + str);
            return str;
        } catch (Exception e) {
            SGameLog.e(e.getMessage());
            Log.e("SysaRiaPlugin", "orderId is empty.");
            return "";
        }
    }

    private void getPayConfigAndPay(Activity activity, String packageId, SZSDKBaseInfo sdkBaseInfo, SZOrderInfo orderInfo, SZUserInfo userInfo, IPluginCallback payCallback) {
        showLoading(activity);
        SGameLog.e(this.TAG, "SZPayPlugin getPayConfig packageId:" + packageId + " uid:" + userInfo.getUid());
        // The request is asynchronous. The listener receives everything it needs to continue the
        // payment once the config arrives.
        this.sdkDataManager.requestPayConfig(packageId, userInfo.getUid(), new PayConfigListener(this, activity, sdkBaseInfo, orderInfo, userInfo, payCallback));
    }

    void onPayFinished(SZOrderInfo orderInfo, String orderId) {
        SZUserInfo userInfo = SysaRiaSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.getUid();
        }
    }

    void onPayConfigSuccess(Activity activity, PayConfig payConfig, SZSDKBaseInfo sdkBaseInfo, SZOrderInfo orderInfo, SZUserInfo userInfo, IPluginCallback payCallback) {
        this.payConfig = payConfig;
        SGameLog.e(this.TAG, "SZPayPlugin payConfigSuccess " + payConfig.toString());
        String packagePluginName = sdkBaseInfo.getPackagePluginName();
        String sdkDefault = sdkBaseInfo.getSdkDefault();
        boolean szPay = payConfig.isSzPay();
        // The SZ channel dialog is used when the package plugin name appears in the sdk-default
        // text or when the config forces SZ pay. Because contains also matches an empty string, an
        // empty plugin name always takes this branch. A name absent from the default text with
        // szPay false goes to the channel plugin of that name.
        if (sdkDefault.contains(packagePluginName) || szPay) {
            SGameLog.e(this.TAG, "SZPayPlugin pay is sz pay pluginName:" + packagePluginName + ", is sz_pay:" + szPay);
            showPayChannelDialog(activity, userInfo.getUid(), orderInfo, payCallback);
            return;
        }
        SGameLog.e(this.TAG, "SZPayPlugin pay is channel pluginName:" + packagePluginName + ", is sz_pay:" + szPay);
        startPayByPluginName(activity, packagePluginName, orderInfo, payCallback);
    }

    /**
     * Builds the status report for one order. If a step in the try block fails, such as no
     * logged-in user or a non-numeric game id, the error is printed and the remaining fields stay
     * unset, but the partly filled record is still returned.
     */
    private NoticeInfo buildPayRecord(String orderId, String ysdkType) {
        SZSDKBaseInfo sDKBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
        NoticeInfo noticeInfo = new NoticeInfo();
        noticeInfo.setPackageId(sDKBaseInfo.getPackageId());
        noticeInfo.setOrderId(orderId);
        try {
            String uid = SysaRiaSDK.getInstance().getUserInfo().getUid();
            noticeInfo.setLoginAccount(uid);
            noticeInfo.setGameId(Integer.valueOf(sDKBaseInfo.getGameId()).intValue());
            noticeInfo.setYsdkType(ysdkType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return noticeInfo;
    }

    /**
     * Closes both the shared loading dialog and the channel dialog. It works whether or not the
     * channel dialog was ever created.
     */
    public void dismissPayDialog() {
        SZSDK.getInstance().dismissLoadingDialog();
        if (this.payDialog != null) {
            this.payDialog.dismiss();
        }
    }

    private void startPlatformPay(Activity activity, SZOrderInfo orderInfo, IPluginCallback callback) {
        createPlatformOrder(activity, orderInfo, null, callback);
    }

    public void showLoading(Activity activity) {
        SZSDK.getInstance().showLoadingDialog(activity);
    }

    public void dismissLoading() {
        SZSDK.getInstance().dismissLoadingDialog();
    }

    private void showPayChannelDialog(Activity activity, String uid, SZOrderInfo orderInfo, IPluginCallback callback) {
        this.payDialog = PayDialog.newInstance(this.sdkDataManager.getConfigInfo().getPayChannels(), uid, orderInfo);
        this.payDialog.setCallback(new PayDialogCallback(this, activity, callback));
        // Touches outside the dialog do not close it. PayDialogCallback receives the user's choice
        // together with the original callback.
        this.payDialog.setOutCancel(false).showDialog(activity.getFragmentManager());
    }

    // Finds a configured pay plugin whose class name contains the given text.
    private IPayPlugin findPayPlugin(String clsName) {
        List<IPayPlugin> payPluginList = SZSDK.getInstance().getSdkConfig().getPayPluginList();
        // An empty list finds nothing; each caller reports a null result itself.
        if (payPluginList == null || payPluginList.size() == 0) {
            SGameLog.e("local payChannelList is empty");
            return null;
        }
        for (int i = 0; i < payPluginList.size(); i++) {
            // Matching uses a case-sensitive substring of the fully qualified class name, package
            // included. The first plugin in list order that matches is returned.
            if (payPluginList.get(i).getClass().getName().contains(clsName)) {
                return payPluginList.get(i);
            }
        }
        return null;
    }

    void createPlatformOrder(Activity activity, SZOrderInfo orderInfo, PayChannelInfo payChannelInfo, IPluginCallback callback) {
        SZSDK.getInstance().showLoadingDialog(activity);
        SGameLog.e("startCreatePlatformOrder:" + orderInfo.toString());
        // Platform orders are sent with channel type 0, while plugin orders send the plugin's own
        // channel type.
        CreateOrderRequest request = buildCreateOrderRequest(orderInfo, 0);
        // No channel info (link pay) sends the order with an empty platform and method.
        String payPlatform = payChannelInfo == null ? "" : payChannelInfo.getPayPlatform();
        request.setPayPlatform(payPlatform);
        request.setPayMethod(payChannelInfo == null ? "" : payChannelInfo.getPayMethod());
        this.sdkDataManager.requestPlatformOrder(request, new PlatformOrderListener(this, activity, orderInfo, payPlatform, callback));
    }

    void dispatchPayChannel(Activity activity, String payPlatform, String payUrl, SZOrderInfo orderInfo, String platformOrderId, IPluginCallback callback) {
        char c;
        SGameLog.e(this.TAG, "get pay dispatchPayChannel payPlatform:" + payPlatform);
        // Selects a branch by the string's hash and confirms it with equals. A matching hash whose
        // text differs falls through to the later checks and ends at default, which leaves c at
        // the no-match value.
        switch (payPlatform.hashCode()) {
            case -1994137940:
                if (payPlatform.equals("alipay_app")) {
                    c = 3;
                    break;
                }
            case -1352410479:
                if (payPlatform.equals("now_wechat_app")) {
                    c = 1;
                    break;
                }
            case -1013457315:
                if (payPlatform.equals("now_wechat_h5")) {
                    c = 2;
                    break;
                }
            case 2013883106:
                if (payPlatform.equals("alipay_h5")) {
                    c = 0;
                    break;
                }
            default:
                c = 65535;
                break;
        }
        // The app platforms now_wechat_app and alipay_app pay through the SZ plugin. alipay_h5 and
        // now_wechat_h5 open payUrl in a web dialog. Any other name returns without further
        // action.
        switch (c) {
            case 1:
            case 3:
                payBySzChannel(activity, orderInfo, platformOrderId, callback);
                return;
            case 0:
            case 2:
                H5PayDialog h5PayDialog = new H5PayDialog();
                h5PayDialog.setUrl(payUrl);
                h5PayDialog.showDialog(activity.getFragmentManager());
                return;
            default:
                return;
        }
    }

    void showOnlineDialog(Activity activity, String title, String text, boolean forced) {
        try {
            // Closes a tip dialog that is currently showing, so only one is on screen. A tip
            // dialog that exists but is not showing is simply replaced.
            if (!(this.messageDialog == null || this.messageDialog.getDialog() == null || !this.messageDialog.getDialog().isShowing())) {
                this.messageDialog.dismiss();
                this.messageDialog = null;
            }
            this.messageDialog = PayTipDialog.newInstance(title, text, forced);
            this.messageDialog.setOutCancel(false);
            // Neither outside touches nor the back key close it. forced is passed through to the
            // dialog unchanged.
            this.messageDialog.setCancelable(false);
            this.messageDialog.setDimAmount(0.9f);
            this.messageDialog.showDialog(activity.getFragmentManager());
        } catch (Exception e) {
            SGameLog.e(this.TAG, "online show dialog exception " + e.getMessage());
        }
    }

    private void payBySzChannel(Activity activity, SZOrderInfo orderInfo, String platformOrderId, IPluginCallback callback) {
        IPayPlugin payPlugin = findPayPlugin("SZ");
        if (payPlugin == null) {
            this.payCallback.onFinished(10001, "SZ login plugin not found.");
        } else {
            // The wrapper passes platformOrderId to onPayFinished and then forwards the plugin's
            // result to callback.
            payPlugin.pay(activity, new PayChannelCallback(this, orderInfo, platformOrderId, callback), orderInfo);
        }
    }

    private void startPayWithPlugin(Activity activity, SZOrderInfo orderInfo, IPayPlugin plugin, IPluginCallback callback) {
        // This loading dialog is closed later, either by failPay or by CreateOrderListener when
        // the server replies.
        SZSDK.getInstance().showLoadingDialog(activity);
        SGameLog.e("startCreateOrder:" + orderInfo.toString());
        // Without channel info there is no channel type to put in the order, so the payment fails
        // before any request is sent.
        if (plugin == null || plugin.getPayChannelInfo() == null) {
            RGToast.showToast(this.context, ResourceHelper.getString("msg_unsupported_pay_channel"));
            failPay("plugin not support channel: null", callback);
            return;
        }
        int channelType = plugin.getPayChannelInfo().getChannelType();
        // Support is checked before the order request. An unsupported plugin fails with its
        // channel type in the message, e.g. "plugin not support pay:3".
        if (plugin.isSupportPay(activity)) {
            this.sdkDataManager.requestCreateOrder(buildCreateOrderRequest(orderInfo, channelType), new CreateOrderListener(this, activity, orderInfo, callback, plugin));
            return;
        }
        failPay("plugin not support pay:" + channelType, callback);
    }

    @Override
    public void exit(Activity activity, IPluginCallback callback) {
    }

    /**
     * Saves one pending YYB order as JSON under its order id, replacing any earlier entry with the
     * same id, and returns the JSON text. If building fails partway, e.g. with no logged-in user,
     * nothing is stored, but apply still runs and the partly filled JSON is returned.
     */
    public String savePayOrderInfo(String str, String str2) {
        SharedPreferences.Editor edit = this.context.getSharedPreferences("sz_sdk_pay_product", 0).edit();
        JSONObject jSONObject = new JSONObject();
        try {
            SZSDKBaseInfo sDKBaseInfo = SZSDK.getInstance().getSdkBaseInfo();
            jSONObject.put("packageId", sDKBaseInfo.getPackageId());
            jSONObject.put("orderId", str);
            jSONObject.put("loginAccount", SysaRiaSDK.getInstance().getUserInfo().getUid());
            jSONObject.put("gameId", Integer.valueOf(sDKBaseInfo.getGameId()));
            jSONObject.put("ysdkType", str2);
            edit.putString(str, jSONObject.toString());
            SGameLog.i("savePayOrderInfo:" + jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
        return jSONObject.toString();
    }

    // Reports every locally saved YYB order again so the server can confirm it.
    public void checkPayResult(Context context) {
        if (context != null) {
            SGameLog.i("checkPayResult");
            // Does nothing unless a YYB pay plugin is configured, since entries are only written
            // for YYB payments.
            if (findPayPlugin("YYB") != null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("sz_sdk_pay_product", 0);
                Map<String, ?> all = sharedPreferences.getAll();
                SGameLog.i("checkPayResult getMap:" + all);
                if (all != null) {
                    for (Map.Entry<String, ?> entry : all.entrySet()) {
                        String str = entry.getKey();
                        if (!TextUtils.isEmpty(str)) {
                            SGameLog.e("checkPayResult channelOrderId:" + str);
                            String string = sharedPreferences.getString(str, null);
                            SGameLog.i("checkPayResult productInfo:" + string);
                            if (!TextUtils.isEmpty(string)) {
                                // The YYB type is read back from the stored JSON so that the
                                // report matches the one first sent.
                                NoticeInfo buildPayRecord = buildPayRecord(str, JSONUtils.getString(JSONUtils.string2JSON(string), "ysdkType"));
                                // Marks the report as a recheck of an earlier order. Each entry
                                // sends its own request, and CheckPayResultListener removes the
                                // entry only on success, so a failed entry is retried on the next
                                // call.
                                buildPayRecord.setCheckResult(true);
                                this.sdkDataManager.reportOrderStatus(buildPayRecord, new CheckPayResultListener(this, str));
                            }
                        }
                    }
                }
            }
        }
    }

    void trackPayEvent(SZOrderInfo orderInfo, String orderId) {
        Map<String, Object> params = new HashMap<>();
        // The price is formatted with two decimals, e.g. 6 becomes "6.00" and 12.5 becomes
        // "12.50".
        params.put("revenue", new DecimalFormat("#0.00").format(Double.valueOf(orderInfo.getItemPrice()).doubleValue()));
        if (orderId == null) {
            // A null id falls back to order_id in the item JSON, which gives "" when it cannot be
            // read.
            orderId = getOrderIdFromJson(orderInfo.getItemJson());
        }
        params.put("content_id", orderId);
        params.put("currency", "RMB");
        params.put("item_id", orderInfo.getItemId());
        SysaRiaSDK.getInstance().trackEvent("pay", params);
    }

    void handleYYBPayResult(int resultCode, String resultJson, SZOrderInfo sZOrderInfo, IPayPlugin iPayPlugin) {
        // Only a 10000 result from a plugin whose simple class name contains YYB is recorded.
        // Every other result is ignored here.
        if (resultCode == 10000 && iPayPlugin.getClass().getSimpleName().contains("YYB")) {
            String orderIdFromJson = getOrderIdFromJson(sZOrderInfo.getItemJson());
            NoticeInfo buildPayRecord = buildPayRecord(orderIdFromJson, "");
            // When resultJson has no ysdkType, the order is neither typed nor saved locally, but
            // the report is still uploaded with an empty type. Saving before the upload keeps the
            // order for checkPayResult if all upload attempts fail.
            try {
                String ysdkType = new JSONObject(resultJson).getString("ysdkType");
                buildPayRecord.setYsdkType(ysdkType);
                SGameLog.i("savePayOrderInfo:" + savePayOrderInfo(orderIdFromJson, ysdkType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            uploadOrderStatus(buildPayRecord);
        }
    }

    void uploadOrderStatus(NoticeInfo noticeInfo) {
        // On error the listener retries through this method, and on success it clears the saved
        // entry.
        this.sdkDataManager.reportOrderStatus(noticeInfo, new UploadOrderStatusListener(this, noticeInfo));
    }

    @Override
    public SZPayChannelInfo getPayChannelInfo() {
        // Without channel info, startPayWithPlugin rejects this plugin if it is ever picked as a
        // channel.
        return null;
    }

    @Override
    public boolean isSupportPay(Activity activity) {
        return true;
    }

    /**
     * Fields are first filled from the SDK's stored role, then every non-empty role field on the
     * order overrides its counterpart. For example, an order whose serverId is "s2" replaces the
     * role's server id but keeps the role's name. If reading the uid or the game id fails, the
     * error is printed and that field stays unset.
     */
    private CreateOrderRequest buildCreateOrderRequest(SZOrderInfo orderInfo, int channelType) {
        SZSDKBaseInfo baseInfo = SZSDK.getInstance().getSdkBaseInfo();
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        SZSDK.getInstance().getSdkInitHelper().fillDeviceInfo(createOrderRequest);
        createOrderRequest.setPrice(orderInfo.getItemPrice());
        createOrderRequest.setPackageChannel(baseInfo.getPackageChannel());
        createOrderRequest.setItemOrderId(orderInfo.getItemOrderId());
        createOrderRequest.setPackageId(baseInfo.getPackageId());
        try {
            createOrderRequest.setUid(SysaRiaSDK.getInstance().getUserInfo().getUid());
            createOrderRequest.setGameId(Integer.valueOf(baseInfo.getGameId()).intValue());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        createOrderRequest.setSdkVersion(SysaRiaSDK.getInstance().getSDKVersion());
        createOrderRequest.setGuid(DeviceUtils.getGuid(this.context));
        createOrderRequest.setChannelType(channelType);
        createOrderRequest.setItemName(orderInfo.getItemName());
        createOrderRequest.setItemId(orderInfo.getItemId());
        SZRoleInfo roleInfo = SZSDK.getInstance().getRoleInfo();
        String str = "";
        if (roleInfo != null) {
            createOrderRequest.setRoleId(roleInfo.getRoleId());
            createOrderRequest.setRoleName(roleInfo.getRoleName());
            // str is still "" at this point, so appending it only turns the role's server id into
            // a string.
            createOrderRequest.setServerId(roleInfo.getRoleServerId() + str);
            createOrderRequest.setServerName(roleInfo.getServerName());
            createOrderRequest.setRoleLevel(roleInfo.getRoleLevel());
            createOrderRequest.setVipLevel(roleInfo.getVipLevel());
            createOrderRequest.setPartyId(roleInfo.getPartyId());
            createOrderRequest.setPartyName(roleInfo.getPartyName());
            createOrderRequest.setCoin(roleInfo.getCoin());
            createOrderRequest.setCe(roleInfo.getCe());
        }
        if (!TextUtils.isEmpty(orderInfo.getRoleId())) {
            SGameLog.e(this.TAG, "create order before build order orderInfo roleId not null");
            createOrderRequest.setRoleId(orderInfo.getRoleId());
        }
        if (!TextUtils.isEmpty(orderInfo.getRoleName())) {
            createOrderRequest.setRoleName(orderInfo.getRoleName());
        }
        if (!TextUtils.isEmpty(orderInfo.getServerId())) {
            createOrderRequest.setServerId(orderInfo.getServerId());
        }
        if (!TextUtils.isEmpty(orderInfo.getServerName())) {
            createOrderRequest.setServerName(orderInfo.getServerName());
        }
        if (!TextUtils.isEmpty(orderInfo.getRoleLevel())) {
            createOrderRequest.setRoleLevel(orderInfo.getRoleLevel());
        }
        if (!TextUtils.isEmpty(orderInfo.getVipLevel())) {
            createOrderRequest.setVipLevel(orderInfo.getVipLevel());
        }
        if (!TextUtils.isEmpty(orderInfo.getPartyId())) {
            createOrderRequest.setPartyId(orderInfo.getPartyId());
        }
        if (!TextUtils.isEmpty(orderInfo.getPartyName())) {
            createOrderRequest.setPartyName(orderInfo.getPartyName());
        }
        if (!TextUtils.isEmpty(orderInfo.getCoin())) {
            createOrderRequest.setCoin(orderInfo.getCoin());
        }
        if (!TextUtils.isEmpty(orderInfo.getCe())) {
            createOrderRequest.setCe(orderInfo.getCe());
        }
        if (orderInfo.getExtraParams() != null) {
            str = orderInfo.getExtraParams();
        }
        // Null extra params are sent as "" rather than null.
        createOrderRequest.setExtraParams(str);
        SGameLog.e(this.TAG, "create order before build order orderReq:" + createOrderRequest.toString());
        return createOrderRequest;
    }

    /**
     * Common failure path. It closes the dialogs, logs msg, records a payFail event without
     * parameters, and reports 10001 with msg to the callback.
     */
    void failPay(String msg, IPluginCallback callback) {
        dismissPayDialog();
        SGameLog.e(msg);
        SysaRiaSDK.getInstance().trackEvent("payFail", null);
        callback.onFinished(10001, msg);
    }
}
