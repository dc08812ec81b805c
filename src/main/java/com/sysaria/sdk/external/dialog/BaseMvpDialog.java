package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.external.basedialog.BaseDialog;

/**
 * A content template of UserCenterDialog: its layout is inflated into the dialog, bindViews wires
 * the new view, refresh fills it each time it is shown, and release runs when the dialog is
 * destroyed.
 */
public abstract class BaseMvpDialog {

    public abstract int getLayoutId();

    /**
     * Every subclass casts the dialog to UserCenterDialog, so it must be one.
     */
    public abstract void bindViews(View view, BaseDialog dialog);

    /**
     * Runs on every show, after bindViews.
     */
    public void refresh() {
    }

    public void release() {
    }
}
