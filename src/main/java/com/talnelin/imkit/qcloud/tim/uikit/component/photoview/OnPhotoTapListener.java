package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.widget.ImageView;

/**
 * Told when the photo is tapped; x and y are fractions of its width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
