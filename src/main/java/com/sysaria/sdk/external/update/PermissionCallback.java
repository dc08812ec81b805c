/*
 * Handles the result of the storage permission request. When permission is granted it starts the
 * download that matches the type string: "1" downloads the APK and "0" downloads a hotfix. When
 * permission is denied it only logs.
 */
package com.sysaria.sdk.external.update;

import com.sz.lib.permission.OnPermission;
import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.model.UpdateInfo;

import java.util.List;

class PermissionCallback implements OnPermission {
    final UpdateManager manager;
    final String type;
    final UpdateInfo updateInfo;

    PermissionCallback(UpdateManager manager, String type, UpdateInfo updateInfo) {
        this.manager = manager;
        this.type = type;
        this.updateInfo = updateInfo;
    }

    @Override
    public void hasPermission(List<String> granted, boolean isAll) {
        SGameLog.e("UpdateManager", "permission has");
        // Runs without checking isAll; a type other than "1" or "0" starts nothing.
        if ("1".equals(type)) {
            manager.downloadApk(updateInfo);
        } else if ("0".equals(type)) {
            manager.downloadHotfix(updateInfo);
        }
    }

    @Override
    public void noPermission(List<String> denied, boolean quick) {
        SGameLog.e("UpdateManager", "permission no");
    }
}
