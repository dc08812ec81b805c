/**
 * Stand-in for the vivo union SDK (channel sign-in and billing service, not available here).
 * There is no vivo account or cashier on this host, so every answer comes from what the caller of
 * the stand-in (a test or the example) set beforehand:
 * - login answers the registered account callback with the account set by {@link #setAccount},
 *   or with a cancel when none is set;
 * - payV2 answers unpaid (-1, cancelled) unless {@link #setPayResult} set a result for the next pay;
 * - exit answers cancel unless {@link #setExitConfirm} set a confirm for the next exit;
 * - initSdk, getChannelInfo, reportRoleInfo and reportOrderComplete keep what they were given.
 * Answers are given at once on the calling thread.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {

    private static final int PAY_SUCCESS = 0;
    private static final int PAY_CANCEL = -1;

    private static Application application;
    private static String appId;
    private static boolean debug;

    private static VivoAccountCallback accountCallback;
    private static String[] account;

    private static Integer payResult;
    private static String payTransNo;
    private static VivoPayInfo lastPayInfo;

    private static boolean exitConfirm;

    private static String channelInfo = "";
    private static ChannelInfoCallback channelInfoCallback;
    private static VivoRoleInfo roleInfo;
    private static final List<String> completedOrders = new ArrayList<>();
    private static boolean completedOrdersFlag;

    public static void initSdk(Application app, String id, boolean isDebug) {
        application = app;
        appId = id;
        debug = isDebug;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        if (accountCallback == null) {
            return;
        }
        if (account != null) {
            accountCallback.onVivoAccountLogin(account[0], account[1], account[2]);
        } else {
            accountCallback.onVivoAccountLoginCancel();
        }
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        channelInfoCallback = callback;
        callback.onReadResult(channelInfo);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        lastPayInfo = payInfo;
        int what = payResult != null ? payResult : PAY_CANCEL;
        String transNo = payTransNo;
        payResult = null;
        payTransNo = null;
        callback.onVivoPayResult(what, new OrderResultInfo(what == PAY_SUCCESS ? transNo : null));
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        boolean confirm = exitConfirm;
        exitConfirm = false;
        if (confirm) {
            callback.onExitConfirm();
        } else {
            callback.onExitCancel();
        }
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void reportOrderComplete(List<String> transNos, boolean flag) {
        completedOrders.clear();
        completedOrders.addAll(transNos);
        completedOrdersFlag = flag;
    }

    // ---------------- set and read by the stand-in's caller ----------------

    /** The vivo account that the next logins sign in with; null makes them answer cancel. */
    public static void setAccount(String userName, String openId, String authToken) {
        account = openId == null ? null : new String[]{userName, openId, authToken};
    }

    /** Result code (0 paid, -1 cancelled, -100 unknown, else failed) and transaction number of the next payV2 only. */
    public static void setPayResult(int what, String transNo) {
        payResult = what;
        payTransNo = transNo;
    }

    /** Makes the next exit answer confirm (the plug-in then ends the process). */
    public static void setExitConfirm(boolean confirm) {
        exitConfirm = confirm;
    }

    public static void setChannelInfo(String info) {
        channelInfo = info;
    }

    /** Clears everything set and kept. */
    public static void reset() {
        application = null;
        appId = null;
        debug = false;
        accountCallback = null;
        account = null;
        payResult = null;
        payTransNo = null;
        lastPayInfo = null;
        exitConfirm = false;
        channelInfo = "";
        channelInfoCallback = null;
        roleInfo = null;
        completedOrders.clear();
        completedOrdersFlag = false;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static VivoAccountCallback getAccountCallback() {
        return accountCallback;
    }

    public static ChannelInfoCallback getChannelInfoCallback() {
        return channelInfoCallback;
    }

    public static VivoPayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public static VivoRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static List<String> getCompletedOrders() {
        return new ArrayList<>(completedOrders);
    }

    public static boolean getCompletedOrdersFlag() {
        return completedOrdersFlag;
    }
}
