/*
 * Implements UserRequest, despite its name: each account call builds a form through
 * BaseRequestImpl's helpers and posts it to its fixed url, passing false for wholeAnswer every
 * time. Login, register, third-party login and real-name send whole objects by reflection; the
 * others pair loose values, so a null argument simply drops that field from the form.
 */
package com.sysaria.sdk.external.request;

import com.sysaria.sdk.external.api.HttpUrlConstants;
import com.sysaria.sdk.external.api.INetworkListener;
import com.sysaria.sdk.external.model.AccountRequest;
import com.sysaria.sdk.external.model.CommonInfo;
import com.sysaria.sdk.external.model.LoginRequest;

import static com.sysaria.sdk.external.request.BaseRequestImpl.fields;
import static com.sysaria.sdk.external.request.BaseRequestImpl.form;
import static com.sysaria.sdk.external.request.BaseRequestImpl.post;

public class PayRequest implements UserRequest {

    @Override
    public void requestLogin(LoginRequest loginRequest, INetworkListener listener) {
        // Login and register send the same LoginRequest fields and differ only in endpoint.
        post(HttpUrlConstants.LOGIN_URL, fields(loginRequest), false, listener);
    }

    @Override
    public void requestRegister(LoginRequest loginRequest, INetworkListener listener) {
        post(HttpUrlConstants.REGISTER_URL, fields(loginRequest), false, listener);
    }

    @Override
    public void requestThirdLogin(AccountRequest accountRequest, INetworkListener listener) {
        post(HttpUrlConstants.THIRD_LOGIN_URL, fields(accountRequest), false, listener);
    }

    @Override
    public void requestRealName(CommonInfo commonInfo, INetworkListener listener) {
        post(HttpUrlConstants.REAL_NAME_URL, fields(commonInfo), false, listener);
    }

    @Override
    public void requestChangePassword(String account, String oldPassword, String newPassword, INetworkListener listener) {
        // The new password goes out under the name "password", the old one under "oldPassword".
        post(HttpUrlConstants.CHANGE_PASSWORD_URL, form("account", account, "oldPassword", oldPassword, "password", newPassword), false, listener);
    }

    @Override
    public void requestForgetPasswordCode(String account, INetworkListener listener) {
        post(HttpUrlConstants.FORGET_PASSWORD_CODE_URL, form("account", account), false, listener);
    }

    @Override
    public void requestForgetPassword(String account, String code, String password, INetworkListener listener) {
        // Sends the account, the code and the new password together in one form.
        post(HttpUrlConstants.FORGET_PASSWORD_URL, form("account", account, "code", code, "password", password), false, listener);
    }

    @Override
    public void requestBindPhoneCode(String phone, String uid, String token, INetworkListener listener) {
        post(HttpUrlConstants.BIND_PHONE_CODE_URL, form("phone", phone, "uid", uid, "token", token), false, listener);
    }

    @Override
    public void requestBindPhone(String phone, String uid, String token, String code, INetworkListener listener) {
        // The same phone, uid and token as requestBindPhoneCode plus the code; a null code leaves
        // that field out instead of sending it empty.
        post(HttpUrlConstants.BIND_PHONE_URL, form("phone", phone, "uid", uid, "token", token, "code", code), false, listener);
    }

    @Override
    public void requestUnbindPhone(String uid, String token, String code, INetworkListener listener) {
        post(HttpUrlConstants.UNBIND_PHONE_URL, form("uid", uid, "token", token, "code", code), false, listener);
    }

    @Override
    public void requestPayConfig(String packageId, String uid, INetworkListener listener) {
        // Sends packageId and uid only; a null uid drops that field.
        post(HttpUrlConstants.PAY_CONFIG_URL, form("packageId", packageId, "uid", uid), false, listener);
    }
}
