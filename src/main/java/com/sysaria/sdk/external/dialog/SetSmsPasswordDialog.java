/*
 * Runs the second step of the SMS password reset. It shows the account that the previous step left
 * in the host's pending input, takes the SMS code and a new password, and sends all three to
 * ForgetPwdPresenter. A successful reset toasts and returns to the login template; an error leaves
 * the page open for another try. Both the label and the request read getPendingInput, so the host
 * must hold that value before this template is refreshed.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.ForgetPwdPresenter;
import com.sysaria.sdk.external.dialog.view.ForgetPwdView;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;

/**
 * 短信验证码重置密码：账号来自上一页（UserCenterDialog.getPendingInput）。
 */
public class SetSmsPasswordDialog extends BaseMvpDialog implements View.OnClickListener, ForgetPwdView {
    UserCenterDialog host;
    private ForgetPwdPresenter presenter;
    private TextView usernameText;
    private EditText codeEdit;
    private EditText passwordEdit;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_sms_set_pwd");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        host = (UserCenterDialog) dialog;
        usernameText = (TextView) v.findViewById(ResourceHelper.getId("tv_username"));
        codeEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_code"));
        passwordEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_password"));
        v.findViewById(ResourceHelper.getId("fl_back")).setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // The label is refilled on every refresh, not only when the presenter is first created, so
        // coming back with a different pending account shows the new one.
        usernameText.setText(host.getPendingInput());
        if (presenter == null) {
            presenter = new ForgetPwdPresenter();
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

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_back")) {
            // Back returns to the GET_SMS_PWD template, the step that requested the code, not to
            // the login page.
            host.switchTemplate(DialogTemplateType.GET_SMS_PWD);
        } else if (v.getId() == ResourceHelper.getId("btn_confirm")) {
            String code = codeEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // The code is only checked for being empty and the new password for validity; there is
            // no confirmation field on this page.
            if (code.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_code_nil"));
            } else if (password.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_password_nil"));
            } else if (!AndroidUtils.checkPasswordValid(password)) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_password"));
            } else {
                host.showLoading();
                // The account sent is read again from the host when the button is clicked, not
                // from the label's text.
                presenter.forgetPassword(host.getPendingInput(), code, password);
            }
        }
    }

    @Override
    public void onForgetPwdSuccess(String account, String password) {
        RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_reset_pwd_success"));
        host.dismissLoading();
        host.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
    }

    @Override
    public void onForgetPwdError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }

    @Override
    public void onSendCodeSuccess(String msg) {
        // A send-code success here only clears the loading indicator, with no toast; an error also
        // toasts the message.
        host.dismissLoading();
    }

    @Override
    public void onSendCodeError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }
}
