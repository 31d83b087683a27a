package com.talnelin.imkit.qcloud.tim.uikit.component.photoview;

import android.view.MotionEvent;

/**
 * Told about a fling over the photo.
 */
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
