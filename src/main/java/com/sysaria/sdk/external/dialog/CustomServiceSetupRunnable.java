/*
 * Calls CustomServiceDialog.loadServiceUrl when run, so the WebView is set up after the dialog's
 * views are bound.
 */
package com.sysaria.sdk.external.dialog;

class CustomServiceSetupRunnable implements Runnable {
    final CustomServiceDialog dialog;

    CustomServiceSetupRunnable(CustomServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.loadServiceUrl();
    }
}
