/*
 * A single shared touch listener that hides the soft keyboard for whichever view is touched.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.MotionEvent
import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
object DismissKeyBoardOnTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        KeyboardUtil.hideSoftInput(v)
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false
    }
}
