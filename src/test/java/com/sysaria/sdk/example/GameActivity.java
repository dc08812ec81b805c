/*
 * Runs the SDK's init when the activity is created and chains login from inside the init callback,
 * so login starts only after init has answered with code 10000 and never runs on any other result.
 */
package com.sysaria.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.callback.IPluginCallback;

/**
 * The game's Activity: inits the SDK and logs in once init answers 10000, printing each answer.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysaRiaSDK.getInstance().init(this, new IPluginCallback() {
            @Override
            public void onFinished(int code, String msg) {
                System.out.println("init: " + code + " " + msg);
                // Any other init code ends the flow here: login is not attempted and nothing
                // retries init.
                if (code == 10000) {
                    login();
                }
            }
        });
    }

    private void login() {
        // The second argument goes to the SDK's login as null, and the login result is only
        // printed, never acted on.
        SysaRiaSDK.getInstance().login(this, null, new IPluginCallback() {
            @Override
            public void onFinished(int code, String msg) {
                System.out.println("login: " + code + " " + msg);
            }
        });
    }
}
