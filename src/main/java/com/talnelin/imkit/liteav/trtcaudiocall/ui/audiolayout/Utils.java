package com.talnelin.imkit.liteav.trtcaudiocall.ui.audiolayout;

import android.content.Context;

/**
 * Size conversion for the call screens.
 */
public class Utils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
