/*
 * A BaseDialog that only inflates the loading layout; newInstance attaches an empty argument
 * Bundle, and convertView leaves the inflated view untouched.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 加载中
 */
public class LoadingDialog extends BaseDialog {

    public static LoadingDialog newInstance() {
        Bundle args = new Bundle();
        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_loading");
    }

    @Override
    public void convertView(DialogView holder, BaseDialog dialog) {
    }
}
