/*
 * Has two roles: its constants are the keys UserCenterDialog reads from its argument Bundle, and
 * the class itself is the real-name form. Refresh uses those arguments to decide whether the close
 * button shows, and lazily attaches a RealNameAuthPresenter. The confirm tap checks the name and
 * ID number before calling the presenter. A successful callback sets the SDK auth flag, copies the
 * returned identity fields into the cached account and closes the host; an error only shows a
 * toast and clears loading.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.RealNameAuthPresenter;
import com.sysaria.sdk.external.dialog.view.RealNameAuthView;
import com.sysaria.sdk.external.model.AccountInfo;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;

/**
 * 实名认证模板（REAL_NAME_AUTH），也持有 UserCenterDialog 参数 Bundle 的键。
 */
public class DialogArgs extends BaseMvpDialog implements View.OnClickListener, RealNameAuthView {
    /** 是否可关闭 */
    public static final String CLOSABLE = "closable";
    /** 是否强制实名（不可关闭） */
    public static final String FORCED = "forced";
    /** 来源标志：从悬浮菜单打开 */
    public static final String KEY_SOURCE_FLAG = "key_source_flag";
    /** 是否显示白色背景 */
    public static final String KEY_WHITE_BACKGROUND = "key_white_background";

    UserCenterDialog host;
    private RealNameAuthPresenter presenter;
    private EditText nameEdit;
    private EditText idCardEdit;
    /**
     * Kept as a field so refresh can show or hide it each time the template is displayed.
     */
    private View closeView;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_real_name_auth");
    }

    @Override
    public void bindViews(View v, BaseDialog dialog) {
        host = (UserCenterDialog) dialog;
        nameEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_name"));
        idCardEdit = (EditText) v.findViewById(ResourceHelper.getId("edt_id_card"));
        closeView = v.findViewById(ResourceHelper.getId("fl_close"));
        closeView.setOnClickListener(this);
        v.findViewById(ResourceHelper.getId("btn_confirm")).setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // Opened from the floating menu (no CLOSABLE key) the page can always be closed.
        Bundle args = host.getArguments();
        // Closable needs CLOSABLE true, or, when CLOSABLE is absent, KEY_SOURCE_FLAG true, and
        // FORCED true overrides both. CLOSABLE=false with KEY_SOURCE_FLAG=true hides the button
        // because the explicit key wins, and an empty Bundle hides it too.
        boolean closable = args.getBoolean(CLOSABLE, args.getBoolean(KEY_SOURCE_FLAG)) && !args.getBoolean(FORCED);
        closeView.setVisibility(closable ? View.VISIBLE : View.GONE);
        if (presenter == null) {
            presenter = new RealNameAuthPresenter();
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
        if (v.getId() == ResourceHelper.getId("fl_close")) {
            host.dismiss();
        } else if (v.getId() == ResourceHelper.getId("btn_confirm")) {
            String name = nameEdit.getText().toString().trim();
            String idCard = idCardEdit.getText().toString().trim();
            if (name.isEmpty() || idCard.isEmpty()) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_real_name_nil"));
            } else if (!idCard.matches("\\d{17}[\\dXx]")) {
                RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_id_card"));
            } else {
                host.showLoading();
                presenter.realNameAuth(name, idCard);
            }
        }
    }

    @Override
    public void onRealNameAuthSuccess(String nickName, String identityId, int age, int isAdult) {
        SZSDK.getInstance().getSdkInitHelper().setAuthState(true);
        AccountInfo accountInfo = SZSDK.getInstance().getLoginPlugin().getAccountInfo();
        if (accountInfo != null) {
            accountInfo.setNickName(nickName);
            accountInfo.setIdentityId(identityId);
            accountInfo.setAge(age);
            accountInfo.setIsAdult(isAdult);
        }
        RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_real_name_success"));
        host.dismissLoading();
        host.dismiss();
    }

    @Override
    public void onRealNameAuthError(String msg) {
        RGToast.showToast(host.getActivity(), msg);
        host.dismissLoading();
    }
}
