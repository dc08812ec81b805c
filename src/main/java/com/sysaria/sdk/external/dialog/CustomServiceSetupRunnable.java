package com.sysaria.sdk.external.dialog;

class CustomServiceSetupRunnable implements Runnable {
    final CustomServiceDialog dialog;

    CustomServiceSetupRunnable(CustomServiceDialog view) {
        dialog = view;
    }

    @Override
    public void run() {
        dialog.loadServiceUrl();
    }
}
