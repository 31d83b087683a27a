package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * File helpers of the picker.
 */
public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** The rotation (0, 90, 180, 270) a photo's EXIF data asks for; 0 when unreadable. */
    public static int readPictureDegree(Context context, String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            return exif.getRotationDegrees();
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
