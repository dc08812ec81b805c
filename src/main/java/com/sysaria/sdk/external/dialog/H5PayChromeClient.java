/*
 * Chrome client for the payment WebView that keeps a reference to its dialog and passes alert,
 * progress and title events on, unchanged, to the default WebChromeClient behaviour.
 */
package com.sysaria.sdk.external.dialog;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5PayChromeClient extends WebChromeClient {
    final H5PayDialog dialog;

    H5PayChromeClient(H5PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
