package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * An id of this device that stays the same for the app.
 */
public class IMEIUtil {

    public static String getIMEI2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
