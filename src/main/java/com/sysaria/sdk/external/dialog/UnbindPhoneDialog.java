/*
 * Handles unbinding the phone number. One button asks UnbindPhonePresenter to send a code, and the
 * confirm button submits the typed code. Each request shows the host's loading indicator until its
 * callback dismisses it. On success it updates local state in two places, the init helper's bind
 * flag and the logged-in AccountInfo's phone, then toasts and closes the whole host dialog. Errors
 * only toast and keep the page open.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.EditText;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.UnbindPhonePresenter;
import com.sysaria.sdk.external.dialog.view.UnbindPhoneView;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;

/**
 * 解绑手机：验证码发到已绑定的手机，成功后悬浮菜单显示为未绑定。
 */
public class UnbindPhoneDialog extends BaseMvpDialog implements View.OnClickListener, UnbindPhoneView {
    UserCenterDialog host;
    private UnbindPhonePresenter presenter;
    private EditText codeEdit;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_unbind_phone");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        host = (UserCenterDialog) dialog;
        codeEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_code"));
        v.findViewById(ResourceHelper.getId("fl_back")).setOnClickListener(this);
        // Sending a code needs no input from this page, so that branch does no local checking
        // before the request.
        v.findViewById(ResourceHelper.getId("tv_send_code")).setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        if (presenter == null) {
            presenter = new UnbindPhonePresenter();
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
            host.switchTemplate(DialogTemplateType.BIND_PHONE_INFO);
        } else if (v.getId() == ResourceHelper.getId("tv_send_code")) {
            host.showLoading();
            presenter.sendUnbindCode();
        } else if (v.getId() == ResourceHelper.getId("btn_confirm")) {
            String code = codeEdit.getText().toString().trim();
            // An empty code returns before the loading indicator is shown, so this path needs no
            // dismiss.
            if (code.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_code_nil"));
                return;
            }
            host.showLoading();
            presenter.unbindPhone(code);
        }
    }

    @Override
    public void onSendCodeSuccess(String msg) {
        RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_code_sent"));
        host.dismissLoading();
    }

    @Override
    public void onSendCodeError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }

    @Override
    public void onUnbindPhoneSuccess(String msg) {
        // The bind flag is cleared first and unconditionally; the phone is set to an empty string
        // rather than null.
        SZSDK.getInstance().getSdkInitHelper().setBindPhone(false);
        AccountInfo accountInfo = SZSDK.getInstance().getLoginPlugin().getAccountInfo();
        // The stored phone is cleared only when the login plugin returns account info; the bind
        // flag above changes either way.
        if (accountInfo != null) {
            accountInfo.setPhone("");
        }
        RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_unbind_phone_success"));
        host.dismissLoading();
        host.dismiss();
    }

    @Override
    public void onUnbindPhoneError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }
}
