package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.graphics.RectF;

/**
 * Told when the displayed part of a photo changes.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
