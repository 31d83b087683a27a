package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.widget.longimage;

import android.graphics.PointF;

/**
 * Scale, centre and orientation a long picture starts with.
 */
public class ImageViewState {
    private final float scale;
    private final PointF center;
    private final int orientation;

    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    public PointF getCenter() {
        return new PointF(center.x, center.y);
    }

    public int getOrientation() {
        return orientation;
    }
}
