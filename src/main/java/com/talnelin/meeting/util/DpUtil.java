/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel, and reads the
 * screen width in pixels.
 */
package com.talnelin.meeting.util;

import android.content.Context;

public class DpUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
