/*
 * Exposes one shared cached thread pool through INST; each execute hands the runnable to a pooled
 * thread, reusing an idle thread or creating a new one.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class ThreadHelper {
    public static final ThreadHelper INST = new ThreadHelper();
    private final ExecutorService executors = Executors.newCachedThreadPool();

    private ThreadHelper() {
    }

    public void execute(Runnable runnable) {
        executors.execute(runnable);
    }
}
