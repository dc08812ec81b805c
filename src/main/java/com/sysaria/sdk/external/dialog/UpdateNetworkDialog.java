/*
 * Dialog fragment with two buttons bound in convertView. The download button dismisses the dialog
 * and calls NetworkCallback, and the settings button dismisses it and opens system Settings. The
 * callback sits in a package field so both listeners can reach it, and it must be set through
 * setCallback before a click for that click to do anything.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

public class UpdateNetworkDialog extends BaseDialog {
    NetworkCallback callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The arguments Bundle is empty.
     */
    public static UpdateNetworkDialog newInstance(){
        Bundle args = new Bundle();
        UpdateNetworkDialog fragment = new UpdateNetworkDialog();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_update_network");
    }

    @Override
    public void convertView(DialogView holder, BaseDialog dialog) {
        // Both ids must exist in the layout, since each getView result is used at once without a
        // check.
        holder.getView(ResourceHelper.getId("szsdk_directly_download")).setOnClickListener(new NetworkDownloadClickListener(this));
        holder.getView(ResourceHelper.getId("szsdk_setup_network")).setOnClickListener(new NetworkSettingsClickListener(this));
    }

    public void setCallback(NetworkCallback callback) {
        this.callback = callback;
    }

    public interface NetworkCallback {
        void onConfirm();
    }
}
