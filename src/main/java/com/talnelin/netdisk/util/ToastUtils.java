/*
 * Shows short or long toasts on the application that NetDiskManager looks up, so callers need no
 * context of their own.
 */
package com.talnelin.netdisk.util;

import android.widget.Toast;

/**
 * Toasts on the application context.
 */
public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(NetDiskManager.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(NetDiskManager.getApplication(), msg, Toast.LENGTH_LONG).show();
    }
}
