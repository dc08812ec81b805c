/*
 * WebViewClient for the customer-service page. It settles SSL errors by build type and hands every
 * non-null navigation to CustomServiceDialog.handleUrl, whose return value decides whether the
 * WebView loads the URL itself.
 */
package com.sysaria.sdk.external.dialog;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomServiceWebViewClient extends WebViewClient {
    final CustomServiceDialog dialog;

    CustomServiceWebViewClient(CustomServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Reads the activity through host, so the dialog must not have been released when an SSL
        // error arrives.
        String packageName = dialog.host.getActivity().getPackageName();
        PackageManager pm = dialog.host.getActivity().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Debuggable builds cancel the load directly; other builds, and a failed package
            // lookup, use the default handling, which cancels as well.
            if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                handler.cancel();
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        } catch (PackageManager.NameNotFoundException e) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 如果地址为空
        if (url == null) {
            // A null URL returns false and leaves the load to the WebView.
            return false;
        }
        return dialog.handleUrl(url);
    }
}
