/*
 * Fluent builder for DownloadRequest, whose constructor is package-private, so callers outside
 * this package must use this builder. build checks nothing: an unset url or targetFile stays null
 * and mediaType stays 0.
 */
package com.sysaria.sdk.download;

import java.io.File;

public class DownloadRequestBuilder {

    private String url;

    private File targetFile;

    private int mediaType;

    private IDownloadCallback callback;

    public DownloadRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequestBuilder targetFile(File targetFile) {
        this.targetFile = targetFile;
        return this;
    }

    public DownloadRequestBuilder mediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public DownloadRequestBuilder setCallback(IDownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, targetFile, mediaType, callback);
    }
}
