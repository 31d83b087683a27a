/*
 * Reports device facts from android.os.Build and caches a device identifier in the static UUID
 * field. getUUID fills it under a class lock from IMEIUtil, using the TUIKit application context.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.os.Build;

import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.logger.YzLogger;

public class AppUtil {
    private static String UUID;

    public static String getSystemModel() {
        return Build.MODEL;

    }

    public static String getVersionName() {
        // This is the platform codename; the release number comes from getSystemVersion.
        return Build.VERSION.CODENAME;

    }

    public static String getDeviceBrand() {
        return Build.BRAND;

    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;

    }

    public static String getUUID() {
        if (UUID != null) {
            return UUID;
        }
        synchronized (AppUtil.class) {
            try {
                UUID = IMEIUtil.getIMEI2(TUIKit.getAppContext());
            } catch (Throwable ex) {
                YzLogger.e(ex, "failed to get imei");
                // If the lookup throws, the empty string is cached, so later calls return it
                // without retrying.
                UUID = "";
            }
            return UUID;
        }
    }
}
