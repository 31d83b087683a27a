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

    /**
     * Shows a short toast with the text.
     */
    public static void text(Context context, String msg) {
        show(context, msg);
    }

    /**
     * Builds, without showing it, a toast of the given duration, centred on the screen when asked;
     * null when there is no context or no text.
     */
    public static Toast newText(Context context, String msg, int duration, boolean center) {
        if (context == null || msg == null || msg.isEmpty()) {
            return null;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        if (center) {
            toast.setGravity(android.view.Gravity.CENTER, 0, 0);
        }
        return toast;
    }

    private static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
