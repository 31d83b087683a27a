/*
 * Converts dp to pixels by the display density; the added 0.5 rounds positive results to the
 * nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
 */
package com.talnelin.netdisk.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DpUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
