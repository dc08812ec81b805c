package com.sysaria.sdk.download;

import java.io.File;

/**
 * One download, made by DownloadRequestBuilder and run by DownloadManager.enqueue.
 */
public class DownloadRequest {

    /**
     * These fields are final, so a request cannot change once it has been enqueued.
     */
    final String url;

    final File targetFile;

    /** What the file is for: 1 APK, 2 hot-fix. */
    final int mediaType;

    final IDownloadCallback callback;

    DownloadRequest(String url, File targetFile, int mediaType, IDownloadCallback callback) {
        this.url = url;
        this.targetFile = targetFile;
        this.mediaType = mediaType;
        this.callback = callback;
    }
}
