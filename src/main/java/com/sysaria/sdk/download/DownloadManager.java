/*
 * Fetches remote files to disk and hands a downloaded APK to the system installer. enqueue starts
 * a new thread for each request, with no queue or limit. download streams the body into the target
 * file and posts progress, completion or failure through mainHandler. installApk is separate and
 * expects the finished file.
 */
package com.sysaria.sdk.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sysaria.sdk.base.SGameLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads each enqueued request over HTTP on its own worker thread into the request's target
 * file, and reports progress and the result to the request's callback on the main looper.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * Bound to the main looper, so every callback runs on the UI thread whatever thread did the
     * download.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager() {
    }

    public static synchronized DownloadManager get() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Returns at once; the request's callback is the only way to learn the outcome.
     */
    public void enqueue(final DownloadRequest request) {
        SGameLog.i("download enqueue type " + request.mediaType + ": " + request.url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        }, "sdk-download").start();
    }

    private void download(DownloadRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // 15 s to connect and 30 s between reads. A timeout throws into the catch below, which
            // deletes the file and reports failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status other than 200 fails before the target file is opened, so an existing
            // file there is left untouched.
            if (code != HttpURLConnection.HTTP_OK) {
                postFailed(request, "http code " + code);
                return;
            }
            // getContentLength gives -1 when the server sends no length; the progress line below
            // then switches to the byte count.
            long total = connection.getContentLength();
            File parent = request.targetFile.getParentFile();
            // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
            // below throws and the catch reports it.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            // Opening the stream replaces any existing file at the target path.
            OutputStream out = new FileOutputStream(request.targetFile);
            try {
                byte[] buffer = new byte[8192];
                long cur = 0;
                String lastPercent = null;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    cur += len;
                    // Without a content length the byte count stands in for the percentage.
                    String percent = total > 0 ? (cur * 100 / total) + "%" : String.valueOf(cur);
                    // Posts only when the text changes. With total 200000, a first read of 8192
                    // bytes gives 8192*100/200000 = 4, so "4%"; a later read that still rounds to
                    // 4 posts nothing.
                    if (!percent.equals(lastPercent)) {
                        lastPercent = percent;
                        postProgress(request, total, cur, percent);
                    }
                }
            } finally {
                // Closed in finally, so a failed read or write still closes the streams before the
                // outer catch runs.
                out.close();
                in.close();
            }
            // Reached only after both streams closed without error.
            postFinished(request);
        } catch (Exception e) {
            // Removing the partial file keeps a broken download from being taken for a finished
            // one. getMessage can be null for some exceptions, so failed may receive null.
            request.targetFile.delete();
            postFailed(request, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final DownloadRequest request, final long total, final long cur, final String percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.callback.progress(total, cur, percent);
            }
        });
    }

    private void postFinished(final DownloadRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.callback.finished(request.targetFile);
            }
        });
    }

    private void postFailed(final DownloadRequest request, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                request.callback.failed(reason);
            }
        });
    }

    /**
     * Opens the system installer for the downloaded APK.
     */
    public void installApk(Activity activity, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromFile gives a file: scheme URI pointing straight at the path.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
