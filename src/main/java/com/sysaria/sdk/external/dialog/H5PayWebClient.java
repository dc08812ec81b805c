/*
 * WebViewClient for the payment page. It logs load and HTTP failures, cancels on every SSL error,
 * and offers each navigation to the dialog's tryOpenThirdPartyApp so that app-scheme links open
 * outside the WebView. Both shouldOverrideUrlLoading overloads return the dialog's answer: true
 * stops the WebView from loading the URL and false lets it load.
 */
package com.sysaria.sdk.external.dialog;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysaria.sdk.base.SGameLog;

class H5PayWebClient extends WebViewClient {
    final H5PayDialog dialog;

    H5PayWebClient(H5PayDialog dialog) {
        this.dialog = dialog;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Load errors are only logged; the dialog stays open on the failed page.
        if (error != null) {
            SGameLog.e("webview load: target version onReceivedError " + error.getDescription() + " " + error.getErrorCode());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Status code and reason phrase are logged back to back without a separator.
        if (errorResponse != null) {
            SGameLog.e("webview load: target version onReceivedHttpError " + errorResponse.getStatusCode() + errorResponse.getReasonPhrase() + " ");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the load fail rather than continue over the bad connection; nothing is
        // shown to the user.
        handler.cancel();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        SGameLog.e("webview load: target version 21");
        // With no request or no URI there is nothing to offer the dialog, so the WebView loads as
        // usual.
        if (null == request) {
            return false;
        }
        Uri uri = request.getUrl();
        if (null == uri) {
            return false;
        }
        String url = uri.toString();
        SGameLog.e("webview load: target version 21 " + url);
        return dialog.tryOpenThirdPartyApp(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SGameLog.e("webview load: target version onReceivedError2 " + description + " " + errorCode + " " + failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        SGameLog.e("webview load: target version 17" + url);
        // A null url returns false, so the WebView proceeds; every other URL goes to the dialog.
        if (url == null) {
            return false;
        }
        return dialog.tryOpenThirdPartyApp(url);
    }
}
