/*
 * Writes log lines from verbose to error level, all under one fixed tag.
 */
package com.talnelin.util;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class SLog {
    private static final String TAG = "YzIM";

    public static void v(String msg) {
        // String.valueOf logs a null message as the text "null", so a null argument still produces
        // a line.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
