package com.talnelin.imkit.qcloud.tim.uikit.utils;

import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

import java.io.File;

/**
 * Constants of the chat module: the custom message version and the download folder.
 */
public class IMKitConstants {
    public static final int version = 4;
    public static final String FILE_DOWNLOAD_DIR = getMediaHome() + "/file/download/";

    public static String getMediaHome() {
        File base = TUIKit.getAppContext() != null ? TUIKit.getAppContext().getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        return base.getAbsolutePath() + "/imkit";
    }
}
