/*
 * Declares the shared server calls: common config, the unbind-phone code and the install, init,
 * ad, role and pay-result reports. Each call hands its answer to the given INetworkListener
 * instead of returning it.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AdRequestInfo;
import com.sysaria.sdk.external.model.InitEventInfo;
import com.sysaria.sdk.external.model.InstallEventInfo;
import com.sysaria.sdk.external.model.PayInfo;
import com.sysaria.sdk.external.model.PayResultInfo;

/**
 * 通用配置、事件上报和解绑验证码。
 */
public interface BaseRequest {

    /** 通用配置（发往配置文件的 baseKey） */
    void requestCommonConfig(String platform, String url, INetworkListener listener);

    /** 解绑手机验证码 */
    void requestUnbindPhoneCode(String uid, String token, INetworkListener listener);

    /**
     * In BaseRequestImpl the non-null fields of each event object become the posted form.
     */
    void sendInstallEvent(InstallEventInfo installEventInfo, INetworkListener listener);

    void sendInitEvent(InitEventInfo initEventInfo, INetworkListener listener);

    void sendAdRequest(AdRequestInfo adRequestInfo, INetworkListener listener);

    /** 角色上报 */
    void sendRoleInfo(PayInfo payInfo, INetworkListener listener);

    void sendPayResult(PayResultInfo payResultInfo, INetworkListener listener);
}
