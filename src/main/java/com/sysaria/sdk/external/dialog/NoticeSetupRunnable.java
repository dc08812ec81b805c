/*
 * Calls NoticeDialog.loadContent when run, after the dialog's views are bound.
 */
package com.sysaria.sdk.external.dialog;

class NoticeSetupRunnable implements Runnable {
    final NoticeDialog dialog;

    NoticeSetupRunnable(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.loadContent();
    }
}
