/*
 * Callback for hotfix downloads that only logs each event. Unlike the APK path, it shows no dialog
 * and does nothing further when the file is finished.
 */
package com.sysaria.sdk.external.update;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.download.IDownloadCallback;

import java.io.File;

class HotfixDownloadCallback implements IDownloadCallback {
    final UpdateManager manager;

    HotfixDownloadCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void cancel() {
        SGameLog.e("UpdateManager", "download hotfix cancel");
    }

    @Override
    public void failed(String reason) {
        SGameLog.e("UpdateManager", "download hotfix failed " + reason);
    }

    @Override
    public void finished(File downloadFile) {
        // A null file is logged with an empty path.
        SGameLog.e("UpdateManager", "download hotfix finished " + (downloadFile == null ? "" : downloadFile.getAbsolutePath()));
    }

    @Override
    public void progress(long total, long cur, String percent) {
        SGameLog.e("UpdateManager", "download hotfix progress " + percent);
    }
}
