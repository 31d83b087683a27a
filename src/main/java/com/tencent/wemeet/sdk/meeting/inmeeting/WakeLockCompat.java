package com.tencent.wemeet.sdk.meeting.inmeeting;

import android.os.PowerManager;

/**
 * Calls on PowerManager.WakeLock for WakeLockController: the Kotlin compiler of this build reads
 * class files the old way and does not see the members of that inner class.
 */
final class WakeLockCompat {
    private WakeLockCompat() {
    }

    static boolean isHeld(PowerManager.WakeLock lock) {
        return lock.isHeld();
    }

    static void acquire(PowerManager.WakeLock lock) {
        lock.acquire();
    }

    static void setReferenceCounted(PowerManager.WakeLock lock, boolean value) {
        lock.setReferenceCounted(value);
    }

    static void release(PowerManager.WakeLock lock) {
        lock.release();
    }
}
