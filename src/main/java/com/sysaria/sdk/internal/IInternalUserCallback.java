/*
 * Single-method callback that hands over one InternalUserInfo object.
 */
package com.sysaria.sdk.internal;

/**
 * 内部用户回调：三方登录成功后收到当前用户信息。
 */
public interface IInternalUserCallback {
    void result(InternalUserInfo userInfo);
}
