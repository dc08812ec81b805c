/*
 * Dialog fragment that hosts interchangeable account screens. Each DialogTemplateType maps to a
 * BaseMvpDialog template, which supplies a layout, binds its views against this dialog and
 * refreshes them. onCreate picks the first template from the arguments and onCreateView inflates
 * it. switchTemplate later replaces the dialog's content view in place, and templates are cached
 * per type so each one is built once and reused. onDestroy releases every cached template and
 * drops the cache, so no template call is valid after that.
 */
package com.sysaria.sdk.external.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserCenterDialog extends BaseDialog implements View.OnClickListener {
    private BaseMvpDialog currentTemplate;
    private DialogTemplateType templateType;
    private String pendingInput;
    /**
     * Keyed by DialogTemplateType.getType(). The map is created in onCreate and nulled in
     * onDestroy, so createTemplate only works between those two calls.
     */
    private Map<Integer, BaseMvpDialog> templateCache = null;
    private boolean registerMode;
    /**
     * True only when the dialog opened on LOGIN_LAYOUT; switching templates later does not change
     * it.
     */
    private boolean loginMode;

    public UserCenterDialog() {
    }

    /**
     * Writes the type into the caller's own Bundle, which then becomes the fragment's arguments.
     */
    public static UserCenterDialog newInstance(DialogTemplateType type, Bundle bundle) {
        bundle.putSerializable("dialogType", type);
        UserCenterDialog dialog = new UserCenterDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static UserCenterDialog newInstance(DialogTemplateType type) {
        Bundle args = new Bundle();
        args.putSerializable("dialogType", type);
        UserCenterDialog fragment = new UserCenterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void switchTemplate(DialogTemplateType type) {
        // Choosing the current type again does nothing, so the view is not rebuilt or refreshed.
        if (templateType == type) {
            return;
        }
        // Needs an attached activity and an existing Dialog, because the content view is replaced
        // on the Dialog itself; otherwise the request is ignored and the type stays the same.
        if (getActivity() == null || getDialog() == null) {
            return;
        }
        // Looks at the type being left, before templateType is overwritten.
        if (templateType == DialogTemplateType.REGISTER_LAYOUT) {
            registerMode = true;
        }
        templateType = type;
        currentTemplate = createTemplate(templateType);
        // A cached template gets a fresh view on each switch, so bindViews and refresh run on it
        // again. For example, going from user center to login and back reuses the first
        // UserCenterTemplate with new views.
        View view = LayoutInflater.from(getActivity()).inflate(currentTemplate.getLayoutId(), null);
        getDialog().setContentView(view);
        currentTemplate.bindViews(view, this);
        currentTemplate.refresh();
    }

    public boolean isLoginMode() {
        return loginMode;
    }

    public void showLoading() {
        SZSDK.getInstance().showLoadingDialog(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing type would leave templateType null, and createTemplate would then fail on
        // type.getType().
        templateType = (DialogTemplateType) args.getSerializable("dialogType");
        loginMode = templateType == DialogTemplateType.LOGIN_LAYOUT;
        // The cache must exist before createTemplate is called just below.
        templateCache = new HashMap<Integer, BaseMvpDialog>();
        currentTemplate = createTemplate(templateType);
        if (templateType == DialogTemplateType.REGISTER_LAYOUT) {
            registerMode = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater passed in is not used; the view comes from the activity's inflater, and the
        // current template binds it.
        View view = LayoutInflater.from(getActivity()).inflate(currentTemplate.getLayoutId(), null);
        currentTemplate.bindViews(view, this);
        currentTemplate.refresh();
        return view;
    }

    @Override
    public void onDestroy() {
        currentTemplate = null;
        templateType = null;
        SGameLog.i("UserCenterDialog onDestroy");
        // Every cached template is released, not only the current one; after visiting three types,
        // all three get release().
        Iterator<Integer> it = templateCache.keySet().iterator();
        while (it.hasNext()) {
            Integer type = it.next();
            BaseMvpDialog template = templateCache.get(type);
            template.release();
        }
        templateCache.clear();
        templateCache = null;
        super.onDestroy();
    }

    public BaseMvpDialog createTemplate(DialogTemplateType type) {
        BaseMvpDialog holder = templateCache.get(type.getType());
        if (holder != null) {
            return holder;
        }
        // A type with no case leaves holder null, and that null is cached and returned.
        switch (type) {
            case USER_CENTER_LAYOUT:
                holder = new UserCenterTemplate();
                break;
            case LOGIN_LAYOUT:
                holder = new LoginDialog();
                break;
            case REGISTER_LAYOUT:
                holder = new RegisterDialog();
                break;
            case FORGET_PASSWORD_LAYOUT:
                holder = new CustomServiceDialog();
                break;
            case CHANGE_PASSWORD_LAYOUT:
                holder = new ChangePasswordDialog();
                break;
            case BIND_PHONE:
                holder = new BindPhoneDialog();
                break;
            case BIND_PHONE_INFO:
                holder = new BindPhoneInfoDialog();
                break;
            case SET_SMS_PWD:
                holder = new SetSmsPasswordDialog();
                break;
            case UNBIND_PHONE:
                holder = new UnbindPhoneDialog();
                break;
            case GET_SMS_PWD:
                holder = new SmsPasswordDialog();
                break;
            case SWITCH_ACCOUNT:
                holder = new LogoutDialog();
                break;
            case REAL_NAME_AUTH:
                holder = new DialogArgs();
                break;
            case REAL_NAME_AUTH_INFO:
                holder = new RealAuthDialog();
                break;
        }
        templateCache.put(type.getType(), holder);
        return holder;
    }

    @Override
    public int getLayoutId() {
        // This dialog has no layout of its own; the view always comes from the current template.
        return -1;
    }

    @Override
    public void convertView(DialogView holder, final BaseDialog dialog) {
    }

    public void dismissLoading() {
        SZSDK.getInstance().dismissLoadingDialog();
    }

    public String getPendingInput() {
        return pendingInput;
    }

    public void setPendingInput(String pendingInput) {
        this.pendingInput = pendingInput;
    }

    @Override
    public void onClick(View v) {

    }
}
