/*
 * Handler for the network dialog's settings button. After dismissing the dialog it opens the
 * system Settings screen through the dialog fragment. Any Throwable thrown while starting it is
 * caught and logged under the dialog's tag instead of propagating.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.sysaria.sdk.base.SGameLog;

class NetworkSettingsClickListener implements View.OnClickListener {
    final UpdateNetworkDialog dialog;
    NetworkSettingsClickListener(UpdateNetworkDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            dialog.startActivity(intent);
        } catch (Throwable e) {
            SGameLog.e(dialog.tag, "jump setting exception " + e.getMessage());
        }
    }
}
