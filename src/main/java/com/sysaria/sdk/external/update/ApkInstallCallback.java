/*
 * Confirm handler on the progress dialog that installs the downloaded APK through DownloadManager,
 * using the activity held by the manager behind the owning download callback.
 */
package com.sysaria.sdk.external.update;

import com.sysaria.sdk.download.DownloadManager;
import com.sysaria.sdk.external.dialog.DownloadProgressDialog;

import java.io.File;

class ApkInstallCallback implements DownloadProgressDialog.DownloadCallback {
    final ApkDownloadCallback owner;
    final File apkFile;

    ApkInstallCallback(ApkDownloadCallback owner, File apkFile) {
        this.owner = owner;
        this.apkFile = apkFile;
    }

    @Override
    public void onConfirm() {
        DownloadManager.get().installApk(owner.manager.activity, apkFile);
    }
}
