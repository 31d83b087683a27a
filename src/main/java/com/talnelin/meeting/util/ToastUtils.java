package com.talnelin.meeting.util;

import android.widget.Toast;

/**
 * Short toasts on the meeting module's application context.
 */
public class ToastUtils {

    public static void showShort(CharSequence text) {
        if (MeetingManager.getApplication() != null && !StringUtils.isEmpty(text)) {
            Toast.makeText(MeetingManager.getApplication(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
