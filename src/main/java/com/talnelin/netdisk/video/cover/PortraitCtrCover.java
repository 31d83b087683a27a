package com.talnelin.netdisk.video.cover;

import android.content.Context;

/**
 * Play / pause control for portrait playback.
 */
public class PortraitCtrCover extends ControllerCover {

    public PortraitCtrCover(Context context) {
        super(context);
    }
}
