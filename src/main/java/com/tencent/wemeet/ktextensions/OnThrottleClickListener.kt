/*
 * Wraps a click listener and drops any click that comes within clickInterval milliseconds of the
 * last forwarded one. With an interval of 500, clicks at 1000 and 1400 ms forward only the first.
 */
package com.tencent.wemeet.ktextensions

import android.os.SystemClock
import android.view.View

class OnThrottleClickListener(
    private val listener: View.OnClickListener,
    private val clickInterval: Int
) : View.OnClickListener {

    var lastTime = 0L
    var currentTime = 0L

    override fun onClick(v: View?) {
        currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastTime > clickInterval) {
            lastTime = currentTime
            listener.onClick(v)
        }
    }
}
