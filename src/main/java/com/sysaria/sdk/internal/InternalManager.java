/*
 * Fans a user-info event out to registered callbacks: setUserCallback appends each non-null
 * listener, duplicates included, and internalUserDispense calls result on every one in
 * registration order, doing nothing when info is null.
 */
package com.sysaria.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 内部事件管理
 */
public class InternalManager {
    List<IInternalUserCallback> iInternalUserCallbacks = new ArrayList<>();

    /**
     * @brief 通知内部通知客户端
     */
    public void internalUserDispense(InternalUserInfo info){
        if (info != null && iInternalUserCallbacks != null){
            for (IInternalUserCallback callback : iInternalUserCallbacks) {
                callback.result(info);
            }
        }
    }

    /**
     * @brief 设置内部通知回调
     */
    public void setUserCallback(IInternalUserCallback userCallback){
        if (iInternalUserCallbacks == null) {
            iInternalUserCallbacks = new ArrayList<>();
        }
        if (userCallback != null) {
            iInternalUserCallbacks.add(userCallback);
        }
    }
}
