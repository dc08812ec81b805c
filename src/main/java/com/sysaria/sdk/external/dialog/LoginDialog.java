/*
 * Login page shown inside a UserCenterDialog host. bindViews keeps the host and wires every
 * clickable view to onClick. refresh then fills the username and password fields from saved
 * preferences, copies the login plugin's saved users into the drop-down list and obtains the
 * presenter. Confirm runs local checks before handing the credentials to LoginPresenter, and the
 * outcome comes back through the LoginView methods onLoginSuccess and onLoginError. bindViews must
 * run before refresh, and refresh before any confirm click, because attemptLogin uses the
 * presenter that refresh stores; release detaches the presenter and drops the host.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.presenter.LoginPresenter;
import com.sysaria.sdk.external.dialog.view.LoginView;
import com.sysaria.sdk.external.model.LoginUser;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;
import com.sysaria.sdk.utils.AndroidUtils;
import com.sysaria.sdk.utils.CommonUtils;
import com.sysaria.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户登录
 *
 */
public class LoginDialog extends BaseMvpDialog implements View.OnClickListener, LoginView {

    /**
     * Container dialog that owns this page; navigation, toast contexts and dismissing all go
     * through it, and release sets it to null.
     */
    private UserCenterDialog host;

    private LoginPresenter loginPresenter;

    EditText usernameEdit;

    EditText passwordEdit;

    private Button confirmButton;

    private FrameLayout expandLayout;

    private ImageView dropdownIcon;

    private TextView registerText;

    private TextView forgetPwdText;

    private ListView userListView;

    /**
     * True while the saved-user list is shown; toggleUserList flips it together with the arrow
     * icon and the list's visibility.
     */
    private boolean expanded;

    /**
     * Dialog-side copy of the plugin's users, shared by reference with userAdapter so both see the
     * same entries.
     */
    List<LoginUser> userList;

    UserListAdapter userAdapter;

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayoutId("rgsdk_dialog_login_v2");
    }

    @Override
    public void bindViews(View view, BaseDialog baseDialog) {
        // The cast requires the host to be a UserCenterDialog; any other BaseDialog throws
        // ClassCastException here.
        host = (UserCenterDialog) baseDialog;
        confirmButton = (Button) view.findViewById(ResourceHelper.getViewId("szsdk_login_btn_confirm"));
        expandLayout = (FrameLayout) view.findViewById(ResourceHelper.getViewId("szsdk_login_fl_expand"));
        dropdownIcon = (ImageView) view.findViewById(ResourceHelper.getViewId("szsdk_login_iv_drop_down"));
        registerText = (TextView) view.findViewById(ResourceHelper.getViewId("szsdk_login_tv_register_user"));
        forgetPwdText = (TextView) view.findViewById(ResourceHelper.getViewId("szsdk_login_tv_forget_pwd"));
        userListView = (ListView) view.findViewById(ResourceHelper.getViewId("szsdk_login_list_view"));
        usernameEdit = (EditText) view.findViewById(ResourceHelper.getViewId("szsdk_login_edt_username"));
        passwordEdit = (EditText) view.findViewById(ResourceHelper.getViewId("szsdk_login_edt_password"));
        ImageView qqIcon = (ImageView) view.findViewById(ResourceHelper.getViewId("szsdk_login_qq_iv"));
        ImageView wxIcon = (ImageView) view.findViewById(ResourceHelper.getViewId("szsdk_login_wx_iv"));

        confirmButton.setOnClickListener(this);
        expandLayout.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);

        // The customer and back views are not kept in fields; they only get this listener.
        view.findViewById(ResourceHelper.getViewId("szsdk_login_fl_customer")).setOnClickListener(this);
        view.findViewById(ResourceHelper.getViewId("fl_back")).setOnClickListener(this);

        userListView.setOnItemClickListener(new UserItemClickListener(this));
    }

    @Override
    public void refresh() {
        String username = getSavedUsername();
        usernameEdit.setText(username);
        // Puts the cursor after the restored name; with nothing saved the default is an empty
        // string and the cursor goes to 0.
        usernameEdit.setSelection(username.length());

        String password = getSavedPassword();
        passwordEdit.setText(password);

        List<LoginUser> userList = SZSDK.getInstance().getLoginPlugin().getLoginUsers();
        // A new ArrayList, so the list shown here can change without altering the plugin's own
        // list.
        this.userList = new ArrayList<>(userList);
        userAdapter = new UserListAdapter(this.userList, host.getActivity());
        userAdapter.setRemoveListener(new UserRemoveCallback(this));
        userListView.setAdapter(userAdapter);

        // getPresenter creates and attaches a LoginPresenter on its first call, so after a release
        // the next refresh builds a fresh one.
        loginPresenter = (LoginPresenter) this.getPresenter();
    }

    public String getSavedUsername() {
        return (String) SPUtils.get(host.getActivity(), "loginUserName", "");
    }

    public String getSavedPassword() {
        return (String) SPUtils.get(host.getActivity(), "loginPassword", "");
    }

    /**
     * Closes the loading indicator shown by attemptLogin and then the whole host; the account and
     * password arguments are not used here. host is null only before bindViews or after release,
     * and in that case nothing is done.
     */
    @Override
    public void onLoginSuccess(String account, String password) {
        if (host != null) {
            host.dismissLoading();
            host.dismiss();
        }

    }

    /**
     * Matches the clicked view's id against ids resolved by name at click time. Back leaves the
     * page: outside login mode it returns to the user-center template, and in login mode it
     * dismisses the host. The expand area does nothing when the saved-user list is empty. The qq
     * and wx icons only show a placeholder toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getViewId("szsdk_login_btn_confirm")) {
            attemptLogin();
        } else if (v.getId() == ResourceHelper.getViewId("szsdk_login_fl_customer")) {
            host.switchTemplate(DialogTemplateType.FORGET_PASSWORD_LAYOUT);
        } else if (v.getId() == ResourceHelper.getViewId("szsdk_login_tv_register_user")) {
            host.switchTemplate(DialogTemplateType.REGISTER_LAYOUT);
        } else if (v.getId() == ResourceHelper.getViewId("szsdk_login_tv_forget_pwd")) {
            host.switchTemplate(DialogTemplateType.GET_SMS_PWD);
        } else if (v.getId() == ResourceHelper.getViewId("fl_back")) {
            if (!host.isLoginMode()) {
                host.switchTemplate(DialogTemplateType.USER_CENTER_LAYOUT);
            } else {
                host.dismiss();
            }
        } else if (v.getId() == ResourceHelper.getViewId("szsdk_login_fl_expand")) {
            if (CommonUtils.isEmptyArray(userList)) {
                return;
            }
            toggleUserList();
        } else if (v.getId() == ResourceHelper.getViewId("szsdk_login_qq_iv")) {
            RGToast.showToast(host.getActivity(), "敬请期待");
        } else if (v.getId() == ResourceHelper.getViewId("szsdk_login_wx_iv")) {
            RGToast.showToast(host.getActivity(), "敬请期待");
        }
    }

    /**
     * Shows the presenter's error text and clears the loading indicator, leaving the fields as
     * typed so the user can retry.
     */
    @Override
    public void onLoginError(String error) {
        if (host != null) {
            RGToast.showToast(host.getActivity(), error);
            host.dismissLoading();
        }
    }

    /**
     * Detaches this view from the presenter before dropping it, so the presenter no longer calls
     * back into this page; the host is cleared last.
     */
    @Override
    public void release() {
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
        loginPresenter = null;
        this.host = null;
    }

    /**
     * Lazily creates the presenter and attaches this page as its view; repeat calls return the
     * same instance until release clears it.
     */
    public BasePresenter getPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter();
            loginPresenter.attachView(this);
        }
        return loginPresenter;
    }

    /**
     * Trims both fields, then checks in order: either field empty, the username rule, the password
     * rule. The first failure shows its own message and stops. For example "  bob " becomes "bob"
     * before the checks. Only when all checks pass is loading shown and the presenter's login
     * started; onLoginSuccess or onLoginError later dismisses the loading.
     */
    private void attemptLogin() {
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (username.isEmpty() || password.isEmpty()) {
            RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_username_pwd_nil"));
            return;
        }

        boolean usernameValid = AndroidUtils.checkLoginUsernameValid(username);
        if (!usernameValid) {
            RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_username"));
            return;
        }
        boolean pwValid = AndroidUtils.checkPasswordValid(password);
        if (!pwValid) {
            RGToast.showToast(host.getActivity(), ResourceHelper.getString("msg_invalid_password"));
            return;
        }

        if (host != null) {
            host.showLoading();
        }
        loginPresenter.login(username, password);
    }

    /**
     * Not private, so other classes in this package can call it. Sets the icon for the state being
     * entered: opening shows the drop-up arrow and the list, closing shows the drop-down arrow and
     * hides the list. The flag flips afterwards.
     */
    final void toggleUserList() {
        if (expanded) {
            dropdownIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_ic_dropdown"));
            userListView.setVisibility(View.GONE);
        } else {
            dropdownIcon.setImageResource(ResourceHelper.getDrawableId("rgsdk_ic_dropup"));
            userListView.setVisibility(View.VISIBLE);
        }
        expanded = !expanded;
    }

    /**
     * Adapter over the dialog's saved-user list, showing each username with a remove control.
     */
    public static class UserListAdapter extends BaseAdapter {

        private Context context;

        /**
         * The same list instance the dialog passed in, not a copy.
         */
        private List<LoginUser> users;

        private LayoutInflater inflater;

        /**
         * Receives remove clicks through UserRemoveClickListener; it may be null, and then those
         * clicks do nothing.
         */
        OnUserRemoveListener removeListener;

        public UserListAdapter(List<LoginUser> users, Context context) {
            this.inflater = LayoutInflater.from(context);
            this.users = users;
            this.context = context;
        }

        public void setRemoveListener(OnUserRemoveListener removeListener) {
            this.removeListener = removeListener;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled row's holder from its tag and inflates a new row only when none is
         * given. The close listener is replaced on every bind, so a recycled row reports its
         * current position rather than the one it was created for.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            UserItemHolder holder;
            if (convertView == null) {
                holder = new UserItemHolder();
                convertView = inflater.inflate(ResourceHelper.getLayoutId("rgsdk_list_user_item"), null);

                holder.nameText = (TextView) convertView.findViewById(ResourceHelper.getViewId("tv_name"));
                holder.closeLayout = (FrameLayout) convertView.findViewById(ResourceHelper.getViewId("fl_close"));
                convertView.setTag(holder);
            } else {
                holder = (UserItemHolder) convertView.getTag();
            }

            holder.nameText.setText(users.get(position).getUsername());
            holder.closeLayout.setOnClickListener(new UserRemoveClickListener(this, position));

            return convertView;
        }

        /**
         * Callback for a remove request, given the row's adapter position.
         */
        public interface OnUserRemoveListener {

            void onRemove(int position);
        }
    }

    /**
     * Caches a row's name text and close area so recycled rows skip findViewById.
     */
    public static class UserItemHolder {
        public TextView nameText;

        public FrameLayout closeLayout;
    }
}
