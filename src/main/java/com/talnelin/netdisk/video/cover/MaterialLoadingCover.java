package com.talnelin.netdisk.video.cover;

import android.content.Context;

/**
 * Loading indicator in the material style.
 */
public class MaterialLoadingCover extends LoadingCover {

    public MaterialLoadingCover(Context context) {
        super(context);
    }
}
