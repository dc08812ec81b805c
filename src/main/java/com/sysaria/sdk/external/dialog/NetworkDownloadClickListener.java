/*
 * Handler for the network dialog's download button. It dismisses the dialog first, then calls the
 * callback only if one was set.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

class NetworkDownloadClickListener implements View.OnClickListener {
    final UpdateNetworkDialog dialog;
    NetworkDownloadClickListener(UpdateNetworkDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }
}
