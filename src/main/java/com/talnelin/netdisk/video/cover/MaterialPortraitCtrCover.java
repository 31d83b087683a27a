package com.talnelin.netdisk.video.cover;

import android.content.Context;

/**
 * Portrait control in the material style.
 */
public class MaterialPortraitCtrCover extends PortraitCtrCover {

    public MaterialPortraitCtrCover(Context context) {
        super(context);
    }
}
