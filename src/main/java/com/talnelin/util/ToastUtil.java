package com.talnelin.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the four kinds of message the screens show.
 */
public class ToastUtil {

    public static void error(Context context, String msg) {
        show(context, msg);
    }

    public static void error(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void info(Context context, String msg) {
        show(context, msg);
    }

    public static void info(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void success(Context context, String msg) {
        show(context, msg);
    }

    public static void success(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void warning(Context context, String msg) {
        show(context, msg);
    }

    public static void warning(Context context, int resId) {
        show(context, context.getString(resId));
    }

    private static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
