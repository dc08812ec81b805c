/*
 * One listener shared by both buttons of the exit dialog. The back-to-game id only dismisses the
 * dialog, so the game keeps running. Every other id dismisses the dialog and then ends the process
 * with System.exit(0).
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.util.ResourceHelper;

class ExitDialogClickListener implements View.OnClickListener {
    final ExitGameDialog exitGameDialog;
    final BaseDialog dialog;

    ExitDialogClickListener(ExitGameDialog exitGameDialog, BaseDialog dialog){
        this.exitGameDialog = exitGameDialog;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceHelper.getId("tv_back_game")){
            dialog.dismiss();
        }else{
            // Any other button terminates the process
            dialog.dismiss();
            System.exit(0);
        }
    }
}
