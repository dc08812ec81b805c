/*
 * Application-level hooks for plugins: creation, and attaching the base context, which receives
 * both the Context and the Application.
 */
package com.sysaria.sdk.base;

import android.app.Application;
import android.content.Context;

/**
 * 插件的 Application 生命周期回调，由 SZSDKHelper 分发。
 */
public interface IApplication {
    void onAppCreate(Application application);

    void onAppAttachBaseContext(Context base, Application application);
}
