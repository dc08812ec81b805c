/*
 * Runs the phone-binding form. Taps on send-code and confirm check the input, show the host's
 * loading state and pass the request to BindPhonePresenter; its callbacks show the result in a
 * toast and dismiss loading. The presenter is created and attached on the first refresh, and
 * release detaches it and drops the host. On success, the SDK's bind flag and the cached account
 * phone are updated before the host closes.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.EditText;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.BindPhonePresenter;
import com.sysaria.sdk.external.dialog.view.BindPhoneView;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;

/**
 * 绑定手机：发送验证码后提交绑定，成功后悬浮菜单显示为已绑定。
 */
public class BindPhoneDialog extends BaseMvpDialog implements View.OnClickListener, BindPhoneView {
    /**
     * Set in bindViews and cleared in release; every click and presenter callback dereferences it,
     * so they must arrive between those two calls.
     */
    UserCenterDialog host;
    private BindPhonePresenter presenter;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_bind_phone");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        host = (UserCenterDialog) dialog;
        phoneEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_phone"));
        codeEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_code"));
        v.findViewById(ResourceHelper.getId("fl_close")).setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("tv_send_code")).setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Created lazily, so repeated refreshes of the same template instance share one attached
        // presenter.
        if (presenter == null) {
            presenter = new BindPhonePresenter();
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

    /**
     * Returns the entered phone, or null after refusing it with a toast.
     */
    private String checkPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_phone_nil"));
            return null;
        } else if (!phone.matches("1\\d{10}")) {
            RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_phone"));
            return null;
        }
        return phone;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_close")) {
            host.dismiss();
        } else if (v.getId() == ResourceHelper.getId("tv_send_code")) {
            String phone = checkPhone();
            if (phone != null) {
                // Loading appears only after validation passes; each of the four presenter
                // callbacks below dismisses it again.
                host.showLoading();
                presenter.sendCode(phone);
            }
        } else if (v.getId() == ResourceHelper.getId("btn_confirm")) {
            String phone = checkPhone();
            if (phone == null) {
                return;
            }
            String code = codeEdit.getText().toString().trim();
            // Only emptiness is checked here; the code's content goes to the presenter as typed,
            // after trimming.
            if (code.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_code_nil"));
                return;
            }
            host.showLoading();
            presenter.bindPhone(phone, code);
        }
    }

    @Override
    public void onSendCodeSuccess(String msg) {
        // The msg argument is not shown; a fixed resource string is used instead.
        RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_code_sent"));
        host.dismissLoading();
    }

    @Override
    public void onSendCodeError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }

    @Override
    public void onBindPhoneSuccess(String phone) {
        // The SDK-wide bind flag is set even when no account info is cached; only the phone field
        // depends on accountInfo being present.
        SZSDK.getInstance().getSdkInitHelper().setBindPhone(true);
        AccountInfo accountInfo = SZSDK.getInstance().getLoginPlugin().getAccountInfo();
        if (accountInfo != null) {
            accountInfo.setPhone(phone);
        }
        RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_bind_phone_success"));
        host.dismissLoading();
        host.dismiss();
    }

    @Override
    public void onBindPhoneError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }
}
