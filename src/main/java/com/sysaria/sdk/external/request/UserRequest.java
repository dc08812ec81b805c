/*
 * Declares the account calls and the pay-config lookup. Every method returns nothing and reports
 * the server's answer through the INetworkListener it is given, so callers learn the result only
 * there; PayRequest implements them all.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.CommonInfo;
import com.sysaria.sdk.external.model.LoginRequest;

/**
 * 账号：登录、注册、三方登录、实名、密码、手机绑定，以及支付配置。
 */
public interface UserRequest {

    /**
     * Takes the same LoginRequest type as register, so one object type serves both forms.
     */
    void requestLogin(LoginRequest loginRequest, INetworkListener listener);

    /** 注册 */
    void requestRegister(LoginRequest loginRequest, INetworkListener listener);

    /** 三方登录 */
    void requestThirdLogin(AccountRequest accountRequest, INetworkListener listener);

    /** 实名认证 */
    void requestRealName(CommonInfo commonInfo, INetworkListener listener);

    /** 修改密码 */
    void requestChangePassword(String account, String oldPassword, String newPassword, INetworkListener listener);

    /** 找回密码验证码（发到账号绑定的手机） */
    void requestForgetPasswordCode(String account, INetworkListener listener);

    /** 用验证码重设密码 */
    void requestForgetPassword(String account, String code, String password, INetworkListener listener);

    /** 绑定手机验证码 */
    void requestBindPhoneCode(String phone, String uid, String token, INetworkListener listener);

    /** 绑定手机 */
    void requestBindPhone(String phone, String uid, String token, String code, INetworkListener listener);

    /** 解绑手机 */
    void requestUnbindPhone(String uid, String token, String code, INetworkListener listener);

    /** 支付配置 */
    void requestPayConfig(String packageId, String uid, INetworkListener listener);
}
