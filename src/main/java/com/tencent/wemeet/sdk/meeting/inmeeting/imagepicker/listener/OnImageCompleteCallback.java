package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.listener;

/**
 * Told when a preview picture starts and stops loading.
 */
public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
