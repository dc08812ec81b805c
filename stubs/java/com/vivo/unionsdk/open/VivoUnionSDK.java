/**
 * Stand-in for the vivo union SDK (channel sign-in and billing service, not available here).
 * There is no vivo account or cashier on this host, so every answer comes from what the caller of
 * the stand-in (a test or the example) set beforehand:
 * - login answers the registered account callback with the account set by {@link #setAccount},
 *   or with a cancel when none is set;
 * - payV2 answers unpaid (-1, cancelled) unless {@link #setPayResult} set a result for the next pay;
 * - exit answers cancel unless {@link #setExitConfirm} set a confirm for the next exit;
 * - getChannelInfo reads no channel info (""); initSdk and reportOrderComplete keep what they were given.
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

    private static VivoAccountCallback accountCallback;
    private static String[] account;

    private static Integer payResult;
    private static String payTransNo;
    private static VivoPayInfo lastPayInfo;

    private static boolean exitConfirm;

    private static final List<String> completedOrders = new ArrayList<>();

    public static void initSdk(Application app, String id, boolean isDebug) {
        application = app;
        appId = id;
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
        callback.onReadResult("");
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

    /** The role goes to the channel's own back end, which is not here. */
    public static void reportRoleInfo(VivoRoleInfo info) {
    }

    public static void reportOrderComplete(List<String> transNos, boolean flag) {
        completedOrders.clear();
        completedOrders.addAll(transNos);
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

    /** Clears everything set and kept. */
    public static void reset() {
        application = null;
        appId = null;
        accountCallback = null;
        account = null;
        payResult = null;
        payTransNo = null;
        lastPayInfo = null;
        exitConfirm = false;
        completedOrders.clear();
    }

    public static Application getApplication() {
        return application;
    }

    public static String getAppId() {
        return appId;
    }

    public static VivoPayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public static List<String> getCompletedOrders() {
        return new ArrayList<>(completedOrders);
    }
}
