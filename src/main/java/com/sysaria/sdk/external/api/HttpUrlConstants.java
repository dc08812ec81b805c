/*
 * Holds every back-end endpoint as a mutable static string formed by appending a fixed path to one
 * of three bases: COMM_BASE_URL, COMM_BOSS_URL or COMM_PAY_URL. The static block runs resetUrl
 * once at class load. After the bases change, resetUrl must run again, or the endpoints keep the
 * values built from the old bases.
 */
package com.sysaria.sdk.external.api;

/**
 * Back-end addresses. The four COMM_* base URLs arrive Base64 encoded in the common config
 * (CommConfigListener sets them); resetUrl derives every endpoint URL from them. Until then the
 * bases are empty, so only the common config request (sent to the config's baseKey) can go out.
 */
public class HttpUrlConstants {

    /**
     * Paths are appended with no separator, so a base needs its trailing slash. For example, a
     * base ending in "api/" gives a LOGIN_URL ending in "api/user/login", while "api" would give
     * "apiuser/login".
     */
    public static String COMM_BASE_URL = "";
    public static String COMM_PAY_URL = "";
    public static String COMM_BOSS_URL = "";
    /**
     * resetUrl does not read this base, so changing it needs no reset.
     */
    public static String COMM_H5_URL = "";

    /** 通用配置，相对于配置文件的 baseKey */
    public static final String COMMON_CONFIG_PATH = "config/common";

    // 游戏配置与账号（COMM_BASE_URL）
    public static String GAME_CONFIG_URL;
    /**
     * Like every endpoint below, this is a plain static field that stays stale until resetUrl runs
     * after the bases change.
     */
    public static String LOGIN_URL;
    public static String REGISTER_URL;
    public static String THIRD_LOGIN_URL;
    public static String REAL_NAME_URL;
    public static String CHANGE_PASSWORD_URL;
    public static String FORGET_PASSWORD_CODE_URL;
    public static String FORGET_PASSWORD_URL;
    public static String BIND_PHONE_CODE_URL;
    public static String BIND_PHONE_URL;
    public static String UNBIND_PHONE_CODE_URL;
    public static String UNBIND_PHONE_URL;

    // 事件上报（COMM_BOSS_URL）
    public static String INSTALL_EVENT_URL;
    public static String INIT_EVENT_URL;
    public static String AD_REQUEST_URL;
    public static String ROLE_URL;
    public static String PAY_RESULT_URL;

    // 支付（COMM_PAY_URL）
    public static String PAY_CONFIG_URL;
    public static String PAY_CHANNELS_URL;
    public static String CREATE_ORDER_URL;
    public static String PLATFORM_ORDER_URL;
    public static String ORDER_STATUS_URL;

    static {
        // With the bases still empty at class load, each endpoint here starts as its bare relative
        // path, such as "user/login".
        resetUrl();
    }

    /**
     * Each call rebuilds every endpoint from the current bases only, so repeated calls with
     * unchanged bases give the same strings.
     */
    public static void resetUrl() {
        GAME_CONFIG_URL = COMM_BASE_URL + "game/config";
        LOGIN_URL = COMM_BASE_URL + "user/login";
        REGISTER_URL = COMM_BASE_URL + "user/register";
        THIRD_LOGIN_URL = COMM_BASE_URL + "user/third_login";
        REAL_NAME_URL = COMM_BASE_URL + "user/real_name";
        CHANGE_PASSWORD_URL = COMM_BASE_URL + "user/password/change";
        FORGET_PASSWORD_CODE_URL = COMM_BASE_URL + "user/password/code";
        FORGET_PASSWORD_URL = COMM_BASE_URL + "user/password/reset";
        BIND_PHONE_CODE_URL = COMM_BASE_URL + "user/phone/bind_code";
        BIND_PHONE_URL = COMM_BASE_URL + "user/phone/bind";
        UNBIND_PHONE_CODE_URL = COMM_BASE_URL + "user/phone/unbind_code";
        UNBIND_PHONE_URL = COMM_BASE_URL + "user/phone/unbind";

        // Event endpoints use COMM_BOSS_URL; changing only COMM_BASE_URL leaves them as they were.
        INSTALL_EVENT_URL = COMM_BOSS_URL + "event/install";
        INIT_EVENT_URL = COMM_BOSS_URL + "event/init";
        AD_REQUEST_URL = COMM_BOSS_URL + "event/ad_request";
        ROLE_URL = COMM_BOSS_URL + "event/role";
        PAY_RESULT_URL = COMM_BOSS_URL + "event/pay_result";

        // Pay endpoints use COMM_PAY_URL. For example, CREATE_ORDER_URL is that base plus "order"
        // and ORDER_STATUS_URL is that base plus "order_status".
        PAY_CONFIG_URL = COMM_PAY_URL + "config";
        PAY_CHANNELS_URL = COMM_PAY_URL + "channels";
        CREATE_ORDER_URL = COMM_PAY_URL + "order";
        PLATFORM_ORDER_URL = COMM_PAY_URL + "platform_order";
        ORDER_STATUS_URL = COMM_PAY_URL + "order_status";
    }
}
