/*
 * One template screen hosted inside UserCenterDialog that takes a username and asks
 * ForgetPwdPresenter to send an SMS code for password recovery. bindViews wires the views and
 * captures the host; refresh creates the presenter and fills in the saved login name; onClick
 * validates the input, shows the host's loading state, stores the input on the host and calls
 * sendCode. The presenter replies through onSendCodeSuccess, which moves the host to the
 * SMS-password template, or through onSendCodeError, which shows a toast with the message. release
 * detaches the presenter and clears the host.
 */
package com.sysaria.sdk.external.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.ForgetPwdPresenter;
import com.sysaria.sdk.external.dialog.view.ForgetPwdView;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.SPUtils;

public class SmsPasswordDialog extends BaseMvpDialog implements View.OnClickListener, ForgetPwdView {
    private final String tag = "GetSmsPwdTemplate";
    /**
     * Owning dialog that provides template switching, the loading state and pending input; set in
     * bindViews and cleared in release.
     */
    UserCenterDialog host;
    private ForgetPwdPresenter presenter;
    private EditText usernameEdit;
    private EditText passwordEdit;

    private TextView sendCodeView;
    private Button confirmButton;
    private LinearLayout contactLayout;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_sms_get_pwd");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        // The cast throws unless the dialog passed in is a UserCenterDialog.
        host = (UserCenterDialog) dialog;
        usernameEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_username"));
        passwordEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_password"));
        // Pre-fills the username with input the host carried over; refresh later overwrites it
        // with the saved login name.
        usernameEdit.setText(host.getPendingInput());
        v.findViewById(ResourceHelper.getId("fl_back")).setOnClickListener(this);
        sendCodeView = (TextView) v.findViewById(ResourceHelper.getId("tv_send_code"));
        sendCodeView.setOnClickListener(this);
        confirmButton = (Button) v.findViewById(ResourceHelper.getId("btn_confirm"));
        confirmButton.setOnClickListener(this);
        contactLayout = (LinearLayout) v.findViewById(ResourceHelper.getId("ll_contact"));
        // Hidden until a send-code error reports that no phone is bound.
        contactLayout.setVisibility(View.GONE);
        contactLayout.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Creates and attaches the presenter on first use; onClick calls sendCode on the field
        // directly, so refresh must run before confirm is tapped.
        getPresenter();
        String savedUsername = getSavedUsername();
        usernameEdit.setText(savedUsername);
        // Puts the cursor at the end of the text; for an empty name the position is 0.
        usernameEdit.setSelection(savedUsername.length());
    }

    @Override
    public void release() {
        if (presenter != null) {
            presenter.detachView();
        }
        host = null;
    }

    public String getSavedUsername() {
        // Defaults to the empty string, so refresh gets "" when nothing has been saved.
        return (String) SPUtils.get(host.getActivity(), "loginUserName", "");
    }

    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ForgetPwdPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_back")) {
            host.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == ResourceHelper.getId("ll_contact")) {
            host.switchTemplate(DialogTemplateType.FORGET_PASSWORD_LAYOUT);
        } else if (v.getId() == ResourceHelper.getId("btn_confirm")) {
            String username = usernameEdit.getText().toString().trim();
            // The input is trimmed first, so a name of only spaces counts as empty, and no request
            // is sent for it.
            if (username.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_username_nil"));
                return;
            } else if (!AndroidUtils.checkUsernameValid(username)) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_username"));
                return;
            }
            if (host != null) {
                host.showLoading();
                host.setPendingInput(username);
            }
            presenter.sendCode(username);
            // Disabled until one of the send-code callbacks enables it again, which blocks
            // duplicate requests.
            setConfirmEnabled(false);
        }
    }

    @Override
    public void onSendCodeSuccess(String msg) {
        setConfirmEnabled(true);
        host.switchTemplate(DialogTemplateType.SET_SMS_PWD);
        host.dismissLoading();
    }

    private void setConfirmEnabled(boolean isEnable) {
        confirmButton.setEnabled(isEnable);
        // A disabled button gets the gray shape; an enabled one gets the confirm selector and has
        // its label reset below.
        confirmButton.setBackgroundResource(isEnable ? ResourceHelper.getDrawable("rgsdk_button_confirm_selector")
                : ResourceHelper.getDrawable("rgsdk_gray_shape"));
        if (isEnable) {
            confirmButton.setText(ResourceHelper.getString("text_send"));
        }
    }

    @Override
    public void onSendCodeError(String msg) {
        SGameLog.e(tag, "onSendCodeFail 根据账号发送验证码返回错误 " + msg);
        // Only messages containing the not-bound-phone text reveal the contact link, which leads
        // to FORGET_PASSWORD_LAYOUT.
        if (!TextUtils.isEmpty(msg) && msg.contains("未绑定手机")) {
            contactLayout.setVisibility(View.VISIBLE);
        }
        setConfirmEnabled(true);
        if (host != null) {
            RGToast.showToast(host.getActivity(), msg);
            host.dismissLoading();
        }
    }

    @Override
    public void onForgetPwdSuccess(String account, String password) {
    }

    @Override
    public void onForgetPwdError(String msg) {
    }
}
