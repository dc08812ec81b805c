/*
 * Handler for the update button. It calls the callback only if one is set and, unlike the network
 * and download handlers, leaves the dialog open.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
    final UpdateTipDialog dialog;
    UpdateConfirmClickListener(UpdateTipDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
    }
}
