/*
 * Shows a notice, given as an HTML string, in a WebView with a close button, and hands every link
 * tapped in it to another app. newInstance stores the text and onCreate reads it back. convertView
 * binds the close button and posts NoticeSetupRunnable, which then calls loadContent to set up the
 * WebView. The detached flag and the optional DismissListener follow the fragment's attach and
 * detach, so the listener fires when the fragment detaches, not on the close click itself.
 */
package com.sysaria.sdk.external.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

/**
 * 公告窗口
 */

public class NoticeDialog extends BaseDialog implements View.OnClickListener {

    // region 其他属性
    @SuppressWarnings("FieldCanBeLocal")
    boolean detached;

    /**
     * The notice HTML from the "text" argument; it is loaded as page content, not as an address.
     */
    String text;

    /**
     * 浏览器
     */
    WebView webView;

    private DismissListener dismissListener;

    // endregion

    // region Dismiss 事件监听
    public interface DismissListener {
        /**
         * Called from onDetach, so a listener set at any point before the fragment detaches is
         * notified.
         */
        public void onDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
    // endregion

    // region 设置静态事件
    public static NoticeDialog newInstance(String text) {
        Bundle args = new Bundle();
        NoticeDialog dialog = new NoticeDialog();
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }
    // endregion

    // region 重写事件方法 - 属性值设置
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text  = getArguments().getString("text");
    }

    /**
     * True from onDetach until the next onAttach; false before the first attach, since the field
     * starts out false.
     */
    public boolean hasDetached() {
        return detached;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_notice");
    }
    // endregion

    // region 基础生命周期

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        detached = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;

        // A null listener is skipped.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
    // endregion

    // region 点击事件
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId("fl_close")) {
            dismiss();
        }
    }
    // endregion

    // region 初始化布局

    /**
     * 初始化View
     *
     * @param holder 基于ViewHolder布局控件
     * @param dialog 当前Dialog
     */
    @Override
    public void convertView(DialogView holder, BaseDialog dialog) {
        View view = holder.getView(ResourceHelper.getId("fl_close"));
        view.setOnClickListener(this);
        // Only the reference is stored here; the settings and content are applied later by the
        // posted NoticeSetupRunnable.
        webView = (WebView) holder.getView(ResourceHelper.getId("web_view"));
        //异步启动浏览器
        view.post(new NoticeSetupRunnable(this));
    }
    // endregion

    // region 浏览器 - 初始化配置

    /**
     * 加载配置动作
     */
    final void loadContent() {
        WebSettings settings = webView.getSettings();
        //根据网页调整
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //页面是否可以缩放以适应屏幕
        settings.setLoadWithOverviewMode(true);
        //开启Javascript
        settings.setJavaScriptEnabled(true);
        // 设置客户端
        webView.setWebViewClient(new NoticeWebViewClient(this));

        // A null base URL makes the page's base about:blank, so relative links in the notice do
        // not resolve to any site.
        webView.loadDataWithBaseURL(null, text, "text/html", "utf-8",null);
    }
    // endregion

    // region 代理处理

    /**
     * 利用游戏客户端进行处理地址问题
     * @param url 地址链接
     * @return 是否处理
     */
    @SuppressWarnings("SameReturnValue")
    boolean handleUrl(String url) {
        SGameLog.i("filterUrl:" + url);

        // Every URL, whatever its scheme, goes to ACTION_VIEW and true is returned, so the WebView
        // itself never navigates away from the notice.
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        } catch (Exception e) {
            // A failure, such as no app that can open the link, is printed and the URL is still
            // reported as handled.
            e.printStackTrace();

            return true;
        }
    }
    // endregion
}
