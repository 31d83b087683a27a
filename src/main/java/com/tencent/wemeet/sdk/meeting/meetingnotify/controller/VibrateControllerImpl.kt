/*
 * Drives the system Vibrator with a repeating pattern, and the isShaking flag makes repeated
 * startRing or pauseRing calls do nothing. setRingRes is ignored here.
 */
package com.tencent.wemeet.sdk.meeting.meetingnotify.controller

import android.content.Context
import android.os.Vibrator

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class VibrateControllerImpl(val context: Context) : IRingtoneController {

    private var vibrator: Vibrator? = null
    private var isShaking = false

    override fun setRingRes(resId: Int) {
        /* no-op */
    }

    override fun startRing() {
        if (isShaking) {
            return
        }

        safelyCall {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The pattern waits 1000 ms and then vibrates for 1000 ms, and repeat index 0 loops it
            // from the start until cancel().
            vibrator?.vibrate(longArrayOf(1000, 1000), 0)
            isShaking = true
        }
    }

    override fun pauseRing() {
        if (!isShaking) {
            return
        }
        safelyCall {
            vibrator?.cancel()
            isShaking = false
        }
    }

    override fun release() {
        pauseRing()
        vibrator = null
    }
}
