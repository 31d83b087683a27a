package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.config;

/**
 * Media kinds the picker can choose; only images are offered here.
 */
public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
