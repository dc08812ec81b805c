/*
 * Runs once the user agrees to download over a network that is not Wi-Fi. It closes the original
 * update prompt and requests storage permission for an APK download, type "1".
 */
package com.sysaria.sdk.external.update;

import com.sysaria.sdk.external.dialog.UpdateNetworkDialog;

class WifiConfirmListener implements UpdateNetworkDialog.NetworkCallback {
    final UpdateConfirmListener owner;

    WifiConfirmListener(UpdateConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.dialog.dismiss();
        owner.manager.requestStoragePermission(owner.updateInfo, "1");
    }
}
