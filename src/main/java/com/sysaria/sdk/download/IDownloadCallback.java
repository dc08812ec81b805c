package com.sysaria.sdk.download;

import java.io.File;

/**
 * Download events, delivered on the main looper.
 */
public interface IDownloadCallback {

    void cancel();

    /**
     * reason can be null when the caught exception had no message.
     */
    void failed(String reason);

    void finished(File downloadFile);

    /**
     * @param percent done part as text, e.g. "42%"
     */
    void progress(long total, long cur, String percent);
}
