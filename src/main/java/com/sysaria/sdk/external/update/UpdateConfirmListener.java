/*
 * Confirm handler for the update prompt that checks the network before an APK download. With no
 * connection it shows a toast and leaves the prompt open. On a connection that is not Wi-Fi it
 * shows a second, non-cancelable dialog whose confirm goes through WifiConfirmListener. On Wi-Fi
 * it closes the prompt and requests storage permission with type "1".
 */
package com.sysaria.sdk.external.update;

import com.sysaria.sdk.external.dialog.UpdateNetworkDialog;
import com.sysaria.sdk.external.dialog.UpdateTipDialog;
import com.sysaria.sdk.external.model.UpdateInfo;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.NetUtils;
import com.sysaria.sdk.utils.ResourceUtils;

class UpdateConfirmListener implements UpdateTipDialog.UpdateCallback {
    final UpdateManager manager;
    /**
     * Kept so WifiConfirmListener can close the prompt later.
     */
    final UpdateTipDialog dialog;
    final UpdateInfo updateInfo;

    UpdateConfirmListener(UpdateManager manager, UpdateTipDialog dialog, UpdateInfo updateInfo) {
        this.manager = manager;
        this.dialog = dialog;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onConfirm() {
        // 检查当前网络环境是否可用
        if (!NetUtils.isConnected(manager.activity)) {
            RGToast.showToast(manager.activity, manager.activity.getString(ResourceUtils.getStringId(manager.activity, "msg_no_network")));
            return;
        }

        if (!NetUtils.isWifi(manager.activity)) {
            UpdateNetworkDialog networkDialog = UpdateNetworkDialog.newInstance();
            networkDialog.setOutCancel(false);
            networkDialog.setCancelable(false);
            networkDialog.setCallback(new WifiConfirmListener(this));
            networkDialog.showDialog(manager.activity.getFragmentManager());
        } else {
            dialog.dismiss();
            manager.requestStoragePermission(updateInfo, "1");
        }
    }
}
