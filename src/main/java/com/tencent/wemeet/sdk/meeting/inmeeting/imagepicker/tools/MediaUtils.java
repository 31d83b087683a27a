package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools;

/**
 * Picture measurements.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** A picture more than three times as tall as it is wide is shown as a long picture. */
    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }
}
