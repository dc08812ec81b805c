package com.sysaria.sdk.example;

import android.app.Application;
import android.content.Context;

import com.sysaria.sdk.internal.SZSDKHelper;

/**
 * The game's Application: hands both start-up hooks to the SDK.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so this Application already has base attached when the SDK receives
        // it.
        SZSDKHelper.appAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SZSDKHelper.appOnCreate(this);
    }
}
