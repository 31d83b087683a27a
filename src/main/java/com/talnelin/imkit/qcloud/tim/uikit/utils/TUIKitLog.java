/*
 * Thin wrappers that pass each tag and message straight to android.util.Log at debug, error, info
 * or warning level.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.util.Log;

/**
 * Logging of the chat kit.
 */
public class TUIKitLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
