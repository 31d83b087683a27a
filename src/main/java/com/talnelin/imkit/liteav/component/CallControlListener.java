/*
 * Receives hangup, mic and voice taps forwarded by CallControl.
 */
package com.talnelin.imkit.liteav.component;

public interface CallControlListener {
    void onHangupClick();
    void onMicClick();
    void onVoiceClick();
}
