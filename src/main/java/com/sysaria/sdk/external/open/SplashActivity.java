/*
 * Shows the SDK splash layout, then after a fixed delay on the main thread starts the activity
 * whose class name the application meta-data gives, and finishes itself afterwards whether or not
 * that start succeeded.
 */
package com.sysaria.sdk.external.open;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * SDK 闪屏：显示片刻后打开游戏的 Activity（application 的 meta-data SZ_GAME_ACTIVITY 写的类名）并关闭自己。
 */
public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before the game activity is started.
     */
    private static final long SPLASH_TIME = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getLayout, which looks the layout up through the context stored here.
        ResourceHelper.init(this);
        setContentView(ResourceHelper.getLayout("rgsdk_activity_splash"));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startGame();
            }
        }, SPLASH_TIME);
    }

    private void startGame() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Intent intent = new Intent();
            intent.setClassName(this, info.metaData.getString("SZ_GAME_ACTIVITY"));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            SGameLog.e("SplashActivity", "game activity not found " + e.getMessage());
        }
        // Runs on both paths, so the splash closes even when the package lookup fails.
        finish();
    }
}
