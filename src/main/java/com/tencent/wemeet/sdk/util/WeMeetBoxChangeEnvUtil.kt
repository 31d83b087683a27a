/*
 * Detects two hidden gestures: three up keys then three down keys, and ten touches in a burst.
 * Timing and progress live in this object between calls. Each check returns true once when its
 * gesture completes, then resets so the next event starts a fresh attempt.
 */
package com.tencent.wemeet.sdk.util

import android.view.KeyEvent

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object WeMeetBoxChangeEnvUtil {

    private var mLastChangeEnvByTouchTimeMs = 0L
    private var mChangeEnvByTouchTimes = 0
    private var mLastChangeEnvByKeyTimeMs = 0L
    private var mChangeEnvKeyCodeSequence = arrayListOf<Int>()
    val CHANGE_ENV_KEY_CODE_SEQUENCE = arrayListOf(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP,
        KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)

    fun checkChangeEnvByKey(keyCode: Int):Boolean {
        val currentTimeMs = System.currentTimeMillis()
        // The window starts at the first key after a lapse and later keys do not move it, so all
        // six keys must arrive within 6000 ms of it; after a wrong key the list cannot match until
        // the window lapses and is cleared.
        if (currentTimeMs - mLastChangeEnvByKeyTimeMs > 6000) {
            mLastChangeEnvByKeyTimeMs = currentTimeMs
            mChangeEnvKeyCodeSequence.clear()
        }
        mChangeEnvKeyCodeSequence.add(keyCode)
        if (mChangeEnvKeyCodeSequence == CHANGE_ENV_KEY_CODE_SEQUENCE) {
            // Zero makes the next key open a new window.
            mLastChangeEnvByKeyTimeMs = 0
            mChangeEnvKeyCodeSequence.clear()
            return true
        }
        return false
    }

    fun checkChangeEnvByTouch(): Boolean {
        val currentTimeMs = System.currentTimeMillis()
        if (currentTimeMs - mLastChangeEnvByTouchTimeMs > 5000) {
            mLastChangeEnvByTouchTimeMs = currentTimeMs
            mChangeEnvByTouchTimes = 0
        } else {
            mChangeEnvByTouchTimes++
        }
        // The count is 0 on the window's first touch, so the tenth touch within 5000 ms of it
        // reaches 9.
        if (mChangeEnvByTouchTimes >= 9) {
            mLastChangeEnvByTouchTimeMs = 0L
            mChangeEnvByTouchTimes = 0
            return true
        }
        return false

    }
}
