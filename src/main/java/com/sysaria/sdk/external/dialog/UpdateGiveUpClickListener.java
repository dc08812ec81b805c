package com.sysaria.sdk.external.dialog;

import android.view.View;

/**
 * Giving up an optional update only closes the tip; giving up a forced update exits the game.
 */
class UpdateGiveUpClickListener implements View.OnClickListener {
    final UpdateTipDialog dialog;

    UpdateGiveUpClickListener(UpdateTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The tip is dismissed first. For a forced update the process then exits with status 0.
        dialog.dismiss();
        if (dialog.force) {
            System.exit(0);
        }
    }
}
