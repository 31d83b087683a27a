package com.talnelin.netdisk.video.cover;

import android.content.Context;

/**
 * Touch layer in the material style.
 */
public class MaterialGestureCover extends GestureCover {

    public MaterialGestureCover(Context context) {
        super(context);
    }
}
