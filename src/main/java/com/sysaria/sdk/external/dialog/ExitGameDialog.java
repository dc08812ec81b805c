/*
 * Exit-confirmation dialog fragment built on BaseDialog. It names its layout by resource name, and
 * convertView attaches one ExitDialogClickListener to both of its buttons. That listener decides
 * by view id whether to only close the dialog or to end the process.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

public class ExitGameDialog extends BaseDialog {

    /**
     * Returns a new dialog with empty arguments.
     */
    public static ExitGameDialog newInstance() {
        Bundle args = new Bundle();
        ExitGameDialog fragment = new ExitGameDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_exit_game");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void convertView(DialogView holder, final BaseDialog dialog) {
        // A single listener instance serves both ids and tells them apart by v.getId(), so a new
        // button needs only another setOnClickListener line here.
        ExitDialogClickListener listener = new ExitDialogClickListener(this, dialog);
        holder.setOnClickListener(ResourceHelper.getId("tv_back_game"), listener);
        holder.setOnClickListener(ResourceHelper.getId("tv_exit_game"), listener);
    }
}
