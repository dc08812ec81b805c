/*
 * Exit page inside a UserCenterDialog host with three actions. Close and back-to-game both dismiss
 * the host. Confirm logs out through SysaRiaSDK with the host's activity, then switches the host
 * to the login template instead of closing it.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 退出游戏或退出登录
 *
 */

public class LogoutDialog extends BaseMvpDialog implements View.OnClickListener {

    private UserCenterDialog host;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_logout");
    }

    @Override
    public void bindViews(View view, BaseDialog baseDialog) {
        host = (UserCenterDialog) baseDialog;

        view.findViewById(ResourceHelper.getViewId("tv_back_game")).setOnClickListener(this);
        view.findViewById(ResourceHelper.getViewId("btn_confirm")).setOnClickListener(this);
        view.findViewById(ResourceHelper.getViewId("fl_close")).setOnClickListener(this);
    }

    /**
     * Nothing is reloaded; createPresenter is called but returns null, so this page has no
     * presenter.
     */
    @Override
    public void refresh() {
        createPresenter();
    }

    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The host is the only reference this page holds, so clearing it is all the cleanup there is.
     */
    @Override
    public void release() {
        host = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getViewId("fl_close")) {
            host.dismiss();
        } else if (v.getId() == ResourceHelper.getViewId("btn_confirm")) {
            SysaRiaSDK.getInstance().logout(host.getActivity());
            host.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        } else if (v.getId() == ResourceHelper.getViewId("tv_back_game")) {
            host.dismiss();
        }
    }
}
