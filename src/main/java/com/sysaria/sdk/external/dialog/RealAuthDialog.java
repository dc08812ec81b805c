/*
 * Read-only real-name page inside a UserCenterDialog host. bindViews fills the name and card
 * number once from the login plugin's account info and wires the close button. refresh is empty,
 * so the values are not reloaded when the page is shown again.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 实名认证
 *
 */

public class RealAuthDialog extends BaseMvpDialog implements View.OnClickListener {

    UserCenterDialog host;

    private TextView nameText;

    private TextView cardNoText;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_has_real_auth");
    }

    @Override
    public void bindViews(View view, BaseDialog baseDialog) {
        host = (UserCenterDialog) baseDialog;

        nameText = (TextView) view.findViewById(ResourceHelper.getViewId("tv_name"));
        cardNoText = (TextView) view.findViewById(ResourceHelper.getViewId("tv_card_no"));

        // With no account info, the two text views keep whatever the layout defines.
        AccountInfo accountInfo = SZSDK.getInstance().getLoginPlugin().getAccountInfo();
        if (accountInfo != null) {
            nameText.setText(accountInfo.getName());
            cardNoText.setText(accountInfo.getCardNo());
        }

        view.findViewById(ResourceHelper.getViewId("fl_close")).setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void release() {
        host = null;
    }

    @Override
    public void onClick(View v) {
        // Close dismisses the whole host, not just this page.
        if (v.getId() == ResourceHelper.getViewId("fl_close")) {
            host.dismiss();
        }
    }
}
