/*
 * Asks for storage-write and phone-state permissions through SZPermissions, then opens the SDK's
 * external SplashActivity and closes itself. Granting or denying leads to the same next step, so
 * the permission answer never blocks the launch.
 */
package com.sysaria.sdk.thirdplugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sz.lib.permission.OnPermission;
import com.sz.lib.permission.SZPermissions;

import java.util.List;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both callbacks call startMain with nothing else in between, so a partial grant, a full
        // grant and a denial all behave alike.
        SZPermissions
                .with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startMain();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        startMain();
                    }
                });
    }

    private void startMain() {
        Intent intent = new Intent(this, com.sysaria.sdk.external.open.SplashActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the next splash does not
        // return here.
        finish();
    }
}
