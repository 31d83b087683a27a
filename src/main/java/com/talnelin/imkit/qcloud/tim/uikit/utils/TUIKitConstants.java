package com.talnelin.imkit.qcloud.tim.uikit.utils;

/**
 * Constants and helpers shared by the message converters.
 */
public class TUIKitConstants {

    /** Wraps a name in a blue font tag for the tips shown in a chat. */
    public static String covert2HTMLString(String original) {
        return "\"<font color=\"#5B6B92\">" + original + "</font>\"";
    }
}
