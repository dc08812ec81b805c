/*
 * Click handler for the download dialog's button. It always dismisses the dialog. It fires the
 * confirm callback only when the download is finished, and it clears the flag first, so the
 * callback runs at most once per markFinished.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

class DownloadFinishClickListener implements View.OnClickListener {
    final DownloadProgressDialog dialog;
    DownloadFinishClickListener(DownloadProgressDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null && dialog.finished) {
            dialog.finished = false;
            dialog.callback.onConfirm();
        }
    }
}
