package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.photoview;

import android.view.View;

/**
 * A single tap on a {@link PhotoView}, at view coordinates x, y.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
