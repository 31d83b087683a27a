package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools;

import android.os.Build;

/**
 * Platform checks of the picker.
 */
public final class SdkVersionUtils {
    private SdkVersionUtils() {
    }

    /** Android 10 (Q) or later, where picked files are read through a private copy. */
    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
