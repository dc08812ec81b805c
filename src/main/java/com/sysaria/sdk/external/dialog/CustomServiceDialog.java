package com.sysaria.sdk.external.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.dialog.view.DataView;
import com.sysaria.sdk.external.dialog.presenter.DataPresenter;
import com.sysaria.sdk.external.model.RealNameInfo;
import com.sysaria.sdk.external.mvp.BasePresenter;
import com.sysaria.sdk.external.util.ResourceHelper;
import com.sysaria.sdk.external.widget.RGToast;

/**
 * 客服页面
 */

public class CustomServiceDialog extends BaseMvpDialog implements View.OnClickListener, DataView {

    // region 控件值
    WebView webView;
    TextView versionText;
    // endregion

    // region 属性
    UserCenterDialog host;
    DataPresenter presenter;
    // endregion

    // region 获取P - 获取V的动作
    public BasePresenter getPresenter() {
        // The presenter is created and attached to this view once; later calls return the same one
        // until release detaches it.
        if (presenter == null) {
            presenter = new DataPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    /**
     * Only makes sure the presenter exists; nothing on the page is reloaded here.
     */
    @Override
    public void refresh() {
        // 获取P,这样也可以
        getPresenter();
    }

    /**
     * After this, host is null, so clipboard copying and link handling, which reach the activity
     * through host, cannot run again.
     */
    @Override
    public void release() {
        if (presenter != null) {
            presenter.detachView();
        }
        this.host = null;
    }
    // endregion

    // region 设置地址
    final void loadServiceUrl() {
        WebSettings settings = webView.getSettings();
        //根据网页调整
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //页面是否可以缩放以适应屏幕
        settings.setLoadWithOverviewMode(true);
        //开启Javascript
        settings.setJavaScriptEnabled(true);

        // 设置客户端
        webView.setWebViewClient(new CustomServiceWebViewClient(this));

        // The address comes from the SDK's cached config; when the config is missing, or its
        // service URL is null or empty, nothing is loaded and the page stays blank.
        RealNameInfo realNameInfo = SZSDK.getInstance().getSdkDataManager().getConfigInfo();

        if (realNameInfo != null && !TextUtils.isEmpty(realNameInfo.getServiceUrl())) {
            webView.loadUrl(realNameInfo.getServiceUrl());
        }
    }
    // endregion

    // region 拷贝
    private void copyToClipboard(String text) {
        // 加到剪贴板
        Activity activity = this.host.getActivity();
        // The host activity can already be gone; then the copy is skipped and no toast is shown.
        if (activity == null) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        RGToast.showToast(activity, ResourceHelper.getString("text_copy_success"));
    }
    // endregion

    // region 拦截地址
    /**
     * 拦截地址
     */
    final boolean handleUrl(String url) {
        SGameLog.i("filterUrl:" + url);
        try {
            // Chat and phone links go to other apps through ACTION_VIEW, and true is returned even
            // with no activity, so the WebView never tries to load these schemes itself.
            if (url.startsWith("mqqwpa://") || url.startsWith("tel:")) {
                Activity activity = host.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            } else if (url.startsWith("szsdk://")) {
                handleSchemeUri(url);
                return true;
            }
        } catch (Exception e) {
            // Any failure, such as no app that can open the link, is printed, and the URL still
            // counts as handled.
            e.printStackTrace();

            return true;
        }
        // Any other URL, for example an ordinary https page, returns false so the WebView loads it
        // in place.
        return false;
    }

    public void handleSchemeUri(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String authority = uri.getAuthority();
        SGameLog.d( "uri:" + uri.toString());
        SGameLog.d( "authority:" + authority);
        SGameLog.d( "path:" + path);
        if ("copy".equals(authority)) {
            String qq = uri.getQueryParameter("qq");
            if (!TextUtils.isEmpty(qq)) {
                copyToClipboard(qq);
            }
        }
    }
    // endregion

    // region 点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_close")) {
            host.dismiss();
        }
        else if (v.getId() == ResourceHelper.getId("fl_back")) {
            // The back button is only visible in login mode (see bindViews), and it returns the
            // host to the login layout.
            host.switchTemplate(DialogTemplateType.LOGIN_LAYOUT);
        }
    }
    // endregion

    // region 布局ID

    /**
     * 布局
     *
     * @return 布局ID
     */
    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_custom_service");
    }
    // endregion

    // region 视图绑定

    /**
     * 初始化View
     *
     * @param holder 根布局
     * @param dialog 当前Dialog
     */
    @Override
    public void bindViews(View holder, BaseDialog dialog) {
        versionText = (TextView) holder.findViewById(ResourceHelper.getId("tv_version_name"));
        // The dialog passed in must be a UserCenterDialog, or this cast throws ClassCastException.
        this.host = (UserCenterDialog) dialog;

        String version = "v1.3.0";

        versionText.setText(version);

        View btnClose = holder.findViewById(ResourceHelper.getId("fl_close"));
        View btnBack = holder.findViewById(ResourceHelper.getId("fl_back"));
        webView = (WebView) holder.findViewById(ResourceHelper.getId("web_view"));

        // In login mode only the back button is shown; in any other mode only the close button is
        // shown.
        if (host.isLoginMode()) {
            btnClose.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        }
        else {
            btnClose.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);
        }

        btnClose.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // 布局完成后加载网页
        versionText.post(new CustomServiceSetupRunnable(this));
    }
    // endregion
}
