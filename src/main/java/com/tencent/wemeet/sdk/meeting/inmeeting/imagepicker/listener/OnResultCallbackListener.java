package com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.listener;

import java.util.List;

/**
 * Receives the picked media, or hears that the user backed out.
 */
public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
