/*
 * Payment dialog that either hands a URL straight to an external app or loads it in an embedded
 * WebView, then closes itself when the user comes back from that app. convertView decides: a URL
 * with one of the handled app schemes is launched through an intent; any other URL gets a
 * configured WebView, and H5PayWebClient then sends each navigation back through
 * tryOpenThirdPartyApp. The shared flags payLaunched and viewReady gate onResume, which dismisses
 * only when both are set. setUrl must be called before the dialog is shown, because convertView
 * reads url.
 */
package com.sysaria.sdk.external.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.basedialog.BaseDialog;
import com.sysaria.sdk.external.basedialog.DialogView;
import com.sysaria.sdk.external.util.ResourceHelper;

import java.io.File;

public class H5PayDialog extends BaseDialog implements View.OnClickListener {
    private WebView webView;
    private String url;
    private Context context;
    private boolean viewReady;
    /**
     * Set only when an external app is launched; it lets the next onResume close the dialog.
     */
    private boolean payLaunched;
    private WebSettings webSettings;

    /**
     * Returns true when the URL was handled here, either launched or failed and dismissed, and
     * false when the WebView should load it itself. If startActivity throws, for example because
     * no installed app handles the scheme, the catch shows a toast, dismisses the dialog and still
     * returns true, so the WebView does not try to load the scheme URL.
     */
    boolean tryOpenThirdPartyApp(String url) {
        try {
            if (url.startsWith("weixin://") || url.startsWith("alipays:") || url.startsWith("alipay")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                payLaunched = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (url.startsWith("weixin://")) {
                Toast.makeText(context, "未检测到微信客户端", Toast.LENGTH_SHORT).show();
            } else if (url.startsWith("alipays:") || url.startsWith("alipay:")) {
                Toast.makeText(context, "未检测到支付宝户端", Toast.LENGTH_SHORT).show();
            }
            dismiss();
            return true;
        }
        return false;
    }

    private void configureWebView() {
        webSettings = webView.getSettings();
        // File access stays on, while scripts from file URLs may not reach other files or origins
        // on API 16 and above.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true);

        // Default zoom follows screen density: DENSITY_XHIGH (320) gives FAR, and any density not
        // listed, for example 480, falls to MEDIUM.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        SGameLog.e(tag, "densityDpi = " + densityDpi);
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        // Replaces the NARROW_COLUMNS set earlier; this is the layout algorithm in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);//允许webview对地理位置的定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // No caching here, together with clearWebViewCache below, means the page is fetched fresh
        // on each show.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new H5PayChromeClient(this));
        // Needs context, which convertView sets before calling this method.
        clearWebViewCache();
    }

    private void loadPage() {
        webView.loadUrl(url);
        // From here on, navigations go through H5PayWebClient and tryOpenThirdPartyApp.
        webView.setWebViewClient(new H5PayWebClient(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so even a restored dim level is overridden with 0 on every
        // creation.
        setDimAmount(0.0f);
    }

    @Override
    public void onPause() {
        super.onPause();
        SGameLog.e(tag, "H5 pay onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SGameLog.e(tag, "H5 pay onResume " + payLaunched + " " + viewReady);
        // Both flags are needed: payLaunched is set by a launch and viewReady at the end of
        // convertView. Clearing them before dismiss stops a later resume from dismissing again.
        if (payLaunched && viewReady) {
            payLaunched = false;
            viewReady = false;
            dismiss();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getLayoutId() {
        return ResourceHelper.getLayout("rgsdk_dialog_h5_pay");
    }

    @Override
    public void convertView(DialogView dialogView, BaseDialog dialog) {
        SGameLog.e(tag, "H5 pay convertView");
        // Context comes from the inflated root view; tryOpenThirdPartyApp and clearWebViewCache
        // both depend on it.
        context = dialogView.getRootView().getContext();
        webView = (WebView) dialogView.getView(ResourceHelper.getId("rgsdk_h5_pay_webview"));
        // When an app launch handles the URL, the WebView is never configured or loaded.
        if (!tryOpenThirdPartyApp(url)) {
            configureWebView();
            loadPage();
        }
        // Set even when an app was launched and no page loaded, so onResume can close the dialog
        // after the user returns.
        viewReady = true;
    }

    @Override
    public void onClick(View v) {

    }

    public void deleteRecursively(File file) {
        SGameLog.e(tag, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Children are deleted first because File.delete cannot remove a directory that is
                // not empty.
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            file.delete();
        } else {
            SGameLog.e(tag, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Removes the WebView database files and the webviewCache directory under the app cache dir.
     * Any exception is printed and swallowed, so cache clearing never stops configureWebView.
     */
    public void clearWebViewCache() {
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath() + "/webviewCache");
            SGameLog.e(tag, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
            //删除webview 缓存目录
            if (webviewCacheDir.exists()) {
                deleteRecursively(webviewCacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
