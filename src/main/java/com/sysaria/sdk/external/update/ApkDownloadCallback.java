/*
 * Receives progress of the APK download started by UpdateManager and drives the shared
 * progressDialog field on the manager. The first progress event creates and shows a non-cancelable
 * progress dialog, and later events update it. Cancel and failure dismiss and clear the dialog;
 * finish attaches an ApkInstallCallback so that confirming in the dialog installs the file.
 */
package com.sysaria.sdk.external.update;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.download.IDownloadCallback;
import com.sysaria.sdk.external.dialog.DownloadProgressDialog;

import java.io.File;

class ApkDownloadCallback implements IDownloadCallback {
    final UpdateManager manager;

    ApkDownloadCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void cancel() {
        SGameLog.e("UpdateManager", "download apk cancel ");
        dismissProgress();
    }

    @Override
    public void failed(String reason) {
        SGameLog.e("UpdateManager", "download apk failed: " + reason);
        dismissProgress();
    }

    private void dismissProgress() {
        if (manager.progressDialog != null) {
            // Dismissal works even after the activity has saved state. Clearing the field lets the
            // next progress event create a new dialog.
            manager.progressDialog.dismissAllowingStateLoss();
            manager.progressDialog = null;
        }
    }

    @Override
    public void finished(File downloadFile) {
        SGameLog.e("UpdateManager", "download apk finished " + (downloadFile == null ? "" : downloadFile.getAbsolutePath()));
        // If no progress event ever created the dialog, finishing shows no install prompt.
        if (manager.progressDialog != null) {
            manager.progressDialog.setCallback(new ApkInstallCallback(this, downloadFile));
            manager.progressDialog.markFinished();
        }
    }

    @Override
    public void progress(long total, long cur, String percent) {
        SGameLog.e("UpdateManager", "download apk progress " + percent);
        if (manager.progressDialog == null) {
            manager.progressDialog = DownloadProgressDialog.newInstance();
            manager.progressDialog.setOutCancel(false);
            manager.progressDialog.setCancelable(false);
            manager.progressDialog.showDialog(manager.activity.getFragmentManager());
        }
        // Arguments go in the order current, then total, which is the reverse of this callback's
        // parameters.
        manager.progressDialog.updateProgress(cur, total);
    }
}
