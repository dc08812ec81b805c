/*
 * Entry point for app updates. checkUpdate reads the update type and either asks the user to
 * confirm an APK update or goes straight to the storage permission for a hotfix. The permission
 * request reports to PermissionCallback, which calls downloadApk or downloadHotfix; each enqueues
 * a DownloadManager request with its own progress callback. The activity and progressDialog fields
 * are package-visible so these callback classes can share them, and progressDialog holds the
 * progress dialog of the current APK download.
 */
package com.sysaria.sdk.external.update;

import android.Manifest;
import android.app.Activity;

import com.sz.lib.compat.FileCompat;
import com.sz.lib.permission.SZPermissions;
import com.sysaria.sdk.download.DownloadManager;
import com.sysaria.sdk.download.DownloadRequest;
import com.sysaria.sdk.download.DownloadRequestBuilder;
import com.sysaria.sdk.external.dialog.DownloadProgressDialog;
import com.sysaria.sdk.external.dialog.UpdateTipDialog;
import com.sysaria.sdk.external.model.UpdateInfo;
import com.sysaria.sdk.utils.BaseUtils;

import java.io.File;

public class UpdateManager {
    private final String logTag = "UpdateManager";
    private final String apkType = "1";
    private final String hotfixType = "0";
    Activity activity;
    DownloadProgressDialog progressDialog;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    final void downloadApk(UpdateInfo updateInfo) {
        String url = updateInfo.getUrl();
        // The file name comes from md5Str of the url, so the same url always maps to the same
        // target file.
        String fileName = BaseUtils.md5Str(url);
        File apkTargetDir = FileCompat.getApkDir(activity);
        File apkTarget = new File(apkTargetDir, fileName + ".apk");
        // APK requests use mediaType 1; hotfix requests use 2.
        DownloadRequest request = new DownloadRequestBuilder().url(url)
                .mediaType(1)
                .targetFile(apkTarget)
                .setCallback(new ApkDownloadCallback(this))
                .build();
        DownloadManager.get().enqueue(request);
    }

    final void downloadHotfix(UpdateInfo updateInfo) {
        String url = updateInfo.getUrl();
        String fileName = BaseUtils.md5Str(url);
        File hotfixTargetDir = FileCompat.getHotfixDir(activity);
        // Hotfix files also get the .apk extension, but they go in the hotfix directory.
        File hotfixTarget = new File(hotfixTargetDir, fileName + ".apk");
        DownloadRequest request = new DownloadRequestBuilder().url(url).mediaType(2).targetFile(hotfixTarget)
                .setCallback(new HotfixDownloadCallback(this))
                .build();
        DownloadManager.get().enqueue(request);
    }

    private void showUpdateConfirm(UpdateInfo updateInfo) {
        // force is true only when forceUpdate is exactly "1".
        boolean force = "1".equals(updateInfo.getForceUpdate());
        UpdateTipDialog dialog = UpdateTipDialog.newInstance(updateInfo.getContent(), force);
        // The prompt can't be closed by an outside touch or by the back key.
        dialog.setOutCancel(false);
        dialog.setCancelable(false);
        dialog.setCallback(new UpdateConfirmListener(this, dialog, updateInfo));
        dialog.showDialog(activity.getFragmentManager());
    }

    public void checkUpdate(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return;
        }
        String type = updateInfo.getUpdateType();
        // Constants come first in equals, so a null type matches nothing and no dialog or request
        // follows.
        if (apkType.equals(type)) {
            showUpdateConfirm(updateInfo);
        } else if (hotfixType.equals(type)) {
            requestStoragePermission(updateInfo, hotfixType);
        }
    }

    final void requestStoragePermission(final UpdateInfo updateInfo, final String type) {
        SZPermissions.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback(this, type, updateInfo));
    }
}
