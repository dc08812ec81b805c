/*
 * Payment plugin. SZSDKConfig lists it for payment only if its simple class name is also in
 * payPluginNameList. getPayChannelInfo supplies the channel type.
 */
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;

/**
 * 支付插件
 */
public interface IPayPlugin extends IPlugin {
    void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo);

    SZPayChannelInfo getPayChannelInfo();

    boolean isSupportPay(Activity activity);
}
