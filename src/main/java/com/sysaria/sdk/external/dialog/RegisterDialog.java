/*
 * Runs the account registration page inside UserCenterDialog. The confirm button checks the three
 * fields locally, shows the host's loading indicator and asks RegisterPresenter to register. A
 * successful registration at once hands the same account and password to LoginPresenter. The
 * dialog implements both RegisterView and LoginView, so both presenters report back to this one
 * object. The loading indicator is dismissed only when the chain ends: a register error, a login
 * success (which also closes the host) or a login error (which returns to the login template).
 * refresh must run before a confirm click, since it creates both presenters.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.EditText;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.LoginPresenter;
import com.sysaria.sdk.external.dialog.presenter.RegisterPresenter;
import com.sysaria.sdk.external.dialog.view.LoginView;
import com.sysaria.sdk.external.dialog.view.RegisterView;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;

/**
 * 注册账号：注册成功后直接用该账号登录，登录失败则回到登录页。
 */
public class RegisterDialog extends BaseMvpDialog implements View.OnClickListener, RegisterView, LoginView {
    /**
     * Set in bindViews and cleared in release; every click handler and callback goes through it
     * for the activity, the loading indicator and template switching.
     */
    UserCenterDialog host;
    private RegisterPresenter presenter;
    private LoginPresenter loginPresenter;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_register");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        host = (UserCenterDialog) dialog;
        usernameEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_username"));
        passwordEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_password"));
        confirmEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_password_confirm"));
        v.findViewById(ResourceHelper.getId("fl_back")).setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Both presenters are created under this one null check, so a repeated refresh reuses
        // them, and release can detach loginPresenter whenever presenter is non-null.
        if (presenter == null) {
            presenter = new RegisterPresenter();
            presenter.attachView(this);
            loginPresenter = new LoginPresenter();
            loginPresenter.attachView(this);
        }
    }

    @Override
    public void release() {
        if (presenter != null) {
            presenter.detachView();
            loginPresenter.detachView();
        }
        host = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_back")) {
            host.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == ResourceHelper.getId("btn_confirm")) {
            String username = usernameEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // The checks run in a fixed order and only the first failure is toasted; for example,
            // an empty username together with an invalid password shows only the empty-field
            // message.
            if (username.isEmpty() || password.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_username_pwd_nil"));
            } else if (!AndroidUtils.checkUsernameValid(username)) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_username"));
            } else if (!AndroidUtils.checkPasswordValid(password)) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_password"));
            } else if (!password.equals(confirmEdit.getText().toString().trim())) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_password_not_match"));
            } else {
                host.showLoading();
                presenter.register(host.getActivity(), username, password);
            }
        }
    }

    @Override
    public void onRegisterSuccess(String account, String password, String loginAccount) {
        // The automatic login uses account, the value that was sent to register; loginAccount only
        // appears in this log line.
        SGameLog.i("register success: " + account + " / " + loginAccount);
        // The loading dialog stays up through the login that follows.
        loginPresenter.login(account, password);
    }

    @Override
    public void onRegisterError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }

    @Override
    public void onLoginSuccess(String account, String password) {
        host.dismissLoading();
        host.dismiss();
    }

    @Override
    public void onLoginError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
        // After a failed automatic login the page moves to the login template rather than staying
        // on the registration form.
        host.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
    }
}
