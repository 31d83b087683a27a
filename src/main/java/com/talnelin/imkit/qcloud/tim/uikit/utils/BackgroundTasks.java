/*
 * Keeps one shared Handler on the main looper, used to run, post or delay work on the UI thread.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class BackgroundTasks {
    private static final BackgroundTasks instance = new BackgroundTasks();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BackgroundTasks getInstance() {
        return instance;
    }

    public void runOnUiThread(Runnable runnable) {
        // When the caller is already on the main thread, the runnable runs at once and
        // synchronously; otherwise it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public Handler getHandler() {
        return handler;
    }
}
