/*
 * Checks the URL and save path, then starts a DownloadManager download. Its listener events are
 * passed on to an IMDownloadCallback, either directly or posted to the UI thread through
 * BackgroundTasks. A null callback is allowed, and events are then dropped. Every error this class
 * reports uses code 0, so callers can tell failures apart only by the description.
 */
package com.talnelin.imkit.model.element;

import android.text.TextUtils;

import com.talnelin.api.open.DownloadManager;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BackgroundTasks;

public class IMDownloader {
    public static void download(String url, String savePath, IMDownloadCallback callback) {
        // The short overload always posts results to the UI thread.
        download(url, savePath, true, callback);
    }

    public static void download(String url, String savePath, final boolean returnOnMainThread, final IMDownloadCallback callback) {
        // An empty URL or path reports the error on the calling thread, even when
        // returnOnMainThread is true, and starts no download.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(0, "No valid URL");
            }
            return;
        }
        if (TextUtils.isEmpty(savePath)) {
            if (callback != null) {
                callback.onError(0, "Invalid path");
            }
            return;
        }
        // The anonymous listener captures the final flag and callback, so each event is routed the
        // same way.
        DownloadManager.getInstance().download(url, savePath, new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                if (callback != null) {
                    if (returnOnMainThread) {
                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    } else {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                if (callback != null) {
                    if (returnOnMainThread) {
                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress);
                            }
                        });
                    } else {
                        callback.onProgress(progress);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (callback != null) {
                    if (returnOnMainThread) {
                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(0, message);
                            }
                        });
                    } else {
                        callback.onError(0, message);
                    }
                }
            }
        });
    }
}
