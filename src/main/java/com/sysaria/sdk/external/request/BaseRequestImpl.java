/*
 * Implements BaseRequest by turning each call into a form map and posting it through
 * NetworkManager; its three static helpers are also used by ConfigRequestImpl and PayRequest.
 * Request objects are flattened by reflection in fields, and loose values are paired up in form;
 * both skip nulls and keep insertion order.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.api.NetworkManager;
import com.sysaria.sdk.external.model.AdRequestInfo;
import com.sysaria.sdk.external.model.InitEventInfo;
import com.sysaria.sdk.external.model.InstallEventInfo;
import com.sysaria.sdk.external.model.PayInfo;
import com.sysaria.sdk.external.model.PayResultInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRequestImpl implements BaseRequest {

    /**
     * The one way out: posts the form to one endpoint through NetworkManager.
     */
    static void post(String url, Map<String, String> params, boolean wholeAnswer, INetworkListener listener) {
        // The boolean is passed on unchanged; every call in this class passes false.
        NetworkManager.getInstance().post(url, params, wholeAnswer, listener);
    }

    /**
     * A request object's fields (its class and superclasses; null values left out) under their
     * own names.
     */
    static Map<String, String> fields(Object request) {
        // LinkedHashMap keeps the form in field order, with subclass fields before superclass
        // ones.
        Map<String, String> params = new LinkedHashMap<>();
        // Climbs up to but excludes Object; if a superclass declares a name again, its value
        // replaces the earlier one while the key keeps its first position.
        for (Class<?> cls = request.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Without this check, static constants and compiler-added fields, such as an inner
                // class's outer reference, would be sent too.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(request);
                    if (value != null) {
                        params.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is only logged; the remaining fields are still
                    // sent.
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    /**
     * Name/value pairs; null values left out.
     */
    static Map<String, String> form(String... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // Reads pairs; with an odd count the last name is dropped, e.g. form("a", "1", "b") gives
        // {a=1}.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            // A null value drops its name too, so optional parameters simply vanish from the form.
            if (namesAndValues[i + 1] != null) {
                params.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return params;
    }

    @Override
    public void requestCommonConfig(String platform, String url, INetworkListener listener) {
        // The path is appended to the caller's base url, unlike the other calls here, which post
        // to fixed urls.
        post(url + HttpUrlConstants.COMMON_CONFIG_PATH, form("platform", platform), false, listener);
    }

    @Override
    public void requestUnbindPhoneCode(String uid, String token, INetworkListener listener) {
        post(HttpUrlConstants.UNBIND_PHONE_CODE_URL, form("uid", uid, "token", token), false, listener);
    }

    @Override
    public void sendInstallEvent(InstallEventInfo installEventInfo, INetworkListener listener) {
        post(HttpUrlConstants.INSTALL_EVENT_URL, fields(installEventInfo), false, listener);
    }

    @Override
    public void sendInitEvent(InitEventInfo initEventInfo, INetworkListener listener) {
        post(HttpUrlConstants.INIT_EVENT_URL, fields(initEventInfo), false, listener);
    }

    @Override
    public void sendAdRequest(AdRequestInfo adRequestInfo, INetworkListener listener) {
        post(HttpUrlConstants.AD_REQUEST_URL, fields(adRequestInfo), false, listener);
    }

    @Override
    public void sendRoleInfo(PayInfo payInfo, INetworkListener listener) {
        post(HttpUrlConstants.ROLE_URL, fields(payInfo), false, listener);
    }

    @Override
    public void sendPayResult(PayResultInfo payResultInfo, INetworkListener listener) {
        post(HttpUrlConstants.PAY_RESULT_URL, fields(payResultInfo), false, listener);
    }
}
