/*
 * Holds a proximity screen-off wake lock, which turns the screen off while something is near the
 * proximity sensor. The lock is kept only while stick-ear mode is on and the host is resumed.
 * onStickEarModeChange stores the mode and applies it, while onPause and onDestroy release the
 * lock. onResume reapplies the stored mode, so a pause followed by a resume restores the earlier
 * state.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.PowerManager

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(
    name = "app"
)
class WakeLockController(mPowerMgr: PowerManager) {
    private var mIsOpenStickEarMode = false
    private var mWakeLock: PowerManager.WakeLock? = null

    init {
        mWakeLock = mPowerMgr.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "WeMeeting:WakeLockController")
    }

    fun onStickEarModeChange(isOpenStickEarMode: Boolean) {
        mIsOpenStickEarMode = isOpenStickEarMode
        handleWakeLock()
    }

    private fun handleWakeLock() {
        if (mIsOpenStickEarMode) {
            wake()
        } else {
            release()
        }
    }

    fun onPause() {
        release()
    }

    fun onResume() {
        handleWakeLock()
    }

    fun onDestroy() {
        release()
    }

    /**
     * wake acquires only when the lock is not reported held, and release releases only when it is,
     * so repeated calls in a row do nothing further. Exceptions from either are logged and
     * swallowed.
     */
    private fun wake() {
        mWakeLock?.let {
            try {
                if (!WakeLockCompat.isHeld(it)) {
                    WakeLockCompat.acquire(it)
                } else {
                    WeMeetLog.w("Log", "acquire, not acquire")
                }
            } catch (e: Exception) {
                WeMeetLog.w("Log", "acquire Exception, " + e.message)
            }
        }
    }

    private fun release() {
        mWakeLock?.let {
            try {
                if (WakeLockCompat.isHeld(it)) {
                    WakeLockCompat.setReferenceCounted(it, false)
                    WakeLockCompat.release(it)
                } else {
                    WeMeetLog.w("Log", "release, not release")
                }
            } catch (e: RuntimeException) {
                WeMeetLog.w("Log", "release Exception : " + e.message)
            }
        }
    }
}
