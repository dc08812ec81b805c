/*
 * Clears the SDK's noticeDialog reference when the notice dialog is dismissed, so the SDK stops
 * holding the closed dialog.
 */
package com.sysaria.sdk.external;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.dialog.NoticeDialog;

class LastNoticeListener implements NoticeDialog.DismissListener {
    final SZSDK sdk;

    LastNoticeListener(SZSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onDismiss() {
        SGameLog.i("lastNoticeDialog onDetach");
        sdk.noticeDialog = null;
    }
}
