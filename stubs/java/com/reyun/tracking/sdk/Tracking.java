/**
 * Stand-in for the Reyun analytics service (com.reyun.tracking, not available here): sends nothing,
 * records each call as a line ("name:arg,arg") so a test can see what the SDK reported.
 */
package com.reyun.tracking.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracking {

    private static final List<String> calls = new ArrayList<>();

    public static void initWithKeyAndChannelId(Activity activity, String appKey, String channelId) {
        record("initWithKeyAndChannelId:" + appKey + "," + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID:" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness:" + accountId);
    }

    public static void setOrder(String orderId, String currencyType, float amount) {
        record("setOrder:" + orderId + "," + currencyType + "," + amount);
    }

    public static void setEvent(String eventName, Map<String, Object> params) {
        record("setEvent:" + eventName + "," + params);
    }

    public static void exitSdk() {
        record("exitSdk");
    }

    private static synchronized void record(String call) {
        calls.add(call);
    }

    /** The calls so far, oldest first. */
    public static synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clearCalls() {
        calls.clear();
    }
}
