package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Paths of downloaded images and image sizes.
 */
public class ImageUtil {

    /** Told where a saved image went. */
    public interface ImageCallback {
        void onSave(String path, Uri uri);
    }

    public static String generateImagePath(String uuid, int imageType) {
        return IMKitConstants.getMediaHome() + "/image/download/" + uuid + "_" + imageType;
    }

    public static String generateVideoImagePath(String uuid) {
        return IMKitConstants.getMediaHome() + "/image/download/" + uuid;
    }

    /** {width, height} of an image file; {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        int[] size = new int[2];
        if (path == null || !new File(path).exists()) {
            return size;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        size[0] = Math.max(o.outWidth, 0);
        size[1] = Math.max(o.outHeight, 0);
        return size;
    }

    public static int[] getImageSize(Uri uri) {
        return getImageSize(FileUtil.getPathFromUri(uri));
    }
}
