/*
 * User-center screen hosted inside UserCenterDialog. bindViews stores the buttons and sends their
 * clicks, and the back area's, to onClick. refresh fills in the username and hides buttons
 * according to the login type, and clicks ask the host to switch templates or dismiss. The
 * presenter is created on the first refresh and attached to this view. release detaches it and
 * drops the host, so bindViews must run again before clicks work.
 */
package com.sysaria.sdk.external.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.UserCenterPresenter;
import com.sysaria.sdk.external.dialog.view.UserCenterView;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;

public class UserCenterTemplate extends BaseMvpDialog implements UserCenterView, View.OnClickListener {
    public UserCenterPresenter presenter;
    private UserCenterDialog host;

    private Button loginButton;
    private TextView usernameView;
    private Button registerButton;
    private Button changePasswordButton;
    private int loginType;

    private SZUserInfo userInfo;

    public UserCenterTemplate() {
    }

    @Override
    public void bindViews(View view, BaseDialog dialog) {
        // The cast means only UserCenterDialog can host this template, since onClick calls
        // switchTemplate on it.
        this.host = (UserCenterDialog) dialog;

        loginButton = (Button) view.findViewById(ResourceHelper.getId("btn_login"));
        changePasswordButton = (Button) view.findViewById(ResourceHelper.getId("btn_change_password"));
        registerButton = (Button) view.findViewById(ResourceHelper.getId("btn_register"));
        usernameView = (TextView) view.findViewById(ResourceHelper.getId("tv_username"));
        view.findViewById(ResourceHelper.getId("fl_back")).setOnClickListener(this);

        loginButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_usercenter_1");
    }

    @Override
    public void refresh() {
        userInfo = SysaRiaSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            // A null or empty username falls back to the uid.
            if (TextUtils.isEmpty(userInfo.getUsername())) {
                usernameView.setText(userInfo.getUid());
            } else {
                usernameView.setText(userInfo.getUsername());
            }
        }

        loginType = SZSDK.getInstance().getLoginPlugin().getUserLoginType();
        // Type 1 hides only change-password, type 2 hides only register, and any other value hides
        // both. Nothing here makes a button visible again, so a hidden button stays hidden on the
        // same view.
        if (loginType == 1) {
            changePasswordButton.setVisibility(View.GONE);
        } else if (loginType == 2) {
            registerButton.setVisibility(View.GONE);
        } else {
            registerButton.setVisibility(View.GONE);
            changePasswordButton.setVisibility(View.GONE);
        }
        // Called for its side effect: it creates and attaches the presenter once, and later
        // refreshes reuse it.
        getPresenter();
    }

    @Override
    public void release() {
        // The presenter may not exist yet if refresh never ran.
        if (presenter != null) {
            presenter.detachView();
        }
        host = null;
        presenter = null;
    }

    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserCenterPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("btn_change_password")) {
            // Clicks after release would throw, because host is null by then.
            host.switchTemplate(DialogTemplateType.CHANGE_PASSWORD_LAYOUT);
        } else if (v.getId() == ResourceHelper.getId("btn_login")) {
            // Switching replaces the host's content view, so this template's views are thrown away
            // while the template itself stays cached.
            host.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == ResourceHelper.getId("btn_register")) {
            // The register button has no action here
        } else if (v.getId() == ResourceHelper.getId("fl_back")) {
            host.dismiss();
        }
    }
}
