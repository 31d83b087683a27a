/*
 * Tells whether the device's brand or manufacturer names one of a few phone makers, comparing
 * without regard to case.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.os.Build;

/**
 * The maker of this device, to pick its push service.
 */
public class BrandUtil {

    private static boolean is(String... names) {
        for (String n : names) {
            // Either Build field may match, e.g. brand "Redmi" with manufacturer "Xiaomi" counts
            // for isBrandXiaoMi; calling equalsIgnoreCase on the listed name copes with a null
            // Build value.
            if (n.equalsIgnoreCase(Build.BRAND) || n.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isBrandXiaoMi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isBrandOppo() {
        return is("oppo", "realme");
    }

    public static boolean isBrandOnePlus() {
        return is("oneplus");
    }

    public static boolean isBrandVivo() {
        return is("vivo");
    }
}
