package com.talnelin.netdisk.video.cover;

import android.content.Context;

/**
 * End-of-video cover in the material style.
 */
public class MaterialCompleteCover extends CompleteCover {

    public MaterialCompleteCover(Context context) {
        super(context);
    }
}
