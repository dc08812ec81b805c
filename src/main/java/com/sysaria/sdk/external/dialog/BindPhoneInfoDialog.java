/*
 * Shows the bound phone number taken from the cached account, and has an unbind button that
 * switches the host to the UNBIND_PHONE template; with no presenter, release only drops the host
 * reference.
 */
package com.sysaria.sdk.external.dialog;

import android.view.View;
import android.widget.TextView;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 已绑定手机：显示绑定的手机号，可进入解绑。
 */
public class BindPhoneInfoDialog extends BaseMvpDialog implements View.OnClickListener {
    UserCenterDialog host;
    private TextView phoneText;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_bind_phone_info");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        host = (UserCenterDialog) dialog;
        phoneText = (TextView) v.findViewById(ResourceHelper.getId("tv_phone"));
        v.findViewById(ResourceHelper.getId("fl_close")).setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("btn_unbind")).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Read again on every refresh, so a phone stored by a successful bind appears the next
        // time the template is shown; with no cached account the text keeps its previous value.
        AccountInfo accountInfo = SZSDK.getInstance().getLoginPlugin().getAccountInfo();
        if (accountInfo != null) {
            phoneText.setText(accountInfo.getPhone());
        }
    }

    @Override
    public void release() {
        host = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_close")) {
            host.dismiss();
        } else if (v.getId() == ResourceHelper.getId("btn_unbind")) {
            host.switchTemplate(DialogTemplateType.UNBIND_PHONE);
        }
    }
}
