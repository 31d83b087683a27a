// Stand-in for the screen-sharing helper's permission result event.
package io.agora.rtc.ss;

public class ScreenPermissionEvent {
    private final boolean success;

    public ScreenPermissionEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
