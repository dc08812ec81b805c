/*
 * Changes the password of the account stored under the loginUserName preference. Refresh shows
 * that name and lazily attaches a ChangePasswordPresenter. The confirm tap checks both fields and
 * sends them along with the saved name. The presenter's callbacks show a toast and clear loading,
 * and on success also save the new password and close the host. Release detaches the presenter and
 * drops the host.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.ChangePasswordPresenter;
import com.sysaria.sdk.external.dialog.view.ChangePasswordView;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.SPUtils;

/**
 * 修改密码：账号为最近登录的账号，成功后保存新密码供自动登录使用。
 */
public class ChangePasswordDialog extends BaseMvpDialog implements View.OnClickListener, ChangePasswordView {
    /**
     * Assigned in bindViews and used by getSavedUsername, clicks and callbacks, so refresh must
     * follow bindViews and nothing should run after release.
     */
    UserCenterDialog host;
    private ChangePasswordPresenter presenter;
    private TextView usernameText;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_change_pwd");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        host = (UserCenterDialog) dialog;
        usernameText = (TextView) v.findViewById(ResourceHelper.getId("tv_username"));
        oldPasswordEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_old_password"));
        newPasswordEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_new_password"));
        v.findViewById(ResourceHelper.getId("fl_close")).setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        usernameText.setText(getSavedUsername());
        if (presenter == null) {
            presenter = new ChangePasswordPresenter();
            presenter.attachView(this);
        }
    }

    @Override
    public void release() {
        if (presenter != null) {
            presenter.detachView();
        }
        host = null;
    }

    private String getSavedUsername() {
        // Falls back to an empty string when nothing is saved; the cast assumes the stored value
        // is a String.
        return (String) SPUtils.get(host.getActivity(), "loginUserName", "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_close")) {
            host.dismiss();
        } else if (v.getId() == ResourceHelper.getId("btn_confirm")) {
            String oldPassword = oldPasswordEdit.getText().toString().trim();
            String newPassword = newPasswordEdit.getText().toString().trim();
            // Both fields must be non-empty, but only the new password goes through
            // checkPasswordValid; the old one is sent as typed, after trimming.
            if (oldPassword.isEmpty() || newPassword.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_password_nil"));
            } else if (!AndroidUtils.checkPasswordValid(newPassword)) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_password"));
            } else {
                host.showLoading();
                // The name is read again from preferences at tap time rather than taken from the
                // label.
                presenter.changePassword(getSavedUsername(), oldPassword, newPassword);
            }
        }
    }

    @Override
    public void onChangePasswordSuccess(String account, String password) {
        // The account is the saved loginUserName; the key UserLoginListener writes makes the next
        // auto-login use the new password.
        SPUtils.put(host.getActivity(), "loginPassword", password);
        RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_change_pwd_success"));
        host.dismissLoading();
        host.dismiss();
    }

    @Override
    public void onChangePasswordError(String msg) {
        // The error text comes from the presenter unchanged, and the dialog stays open so the user
        // can try again.
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }
}
