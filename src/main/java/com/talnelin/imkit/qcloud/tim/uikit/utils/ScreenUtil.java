/*
 * Reads pixel sizes from the display metrics of a given context or of the app context, and
 * converts dp to pixels.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getPxByDp(float dp) {
        float scale = TUIKit.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(TUIKit.getAppContext());
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the status_bar_height resource is missing, the identifier is 0 and the height
        // returned is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
