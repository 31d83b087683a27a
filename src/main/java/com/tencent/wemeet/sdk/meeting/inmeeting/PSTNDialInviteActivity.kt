/*
 * Shows the dial invite layout and hides the soft keyboard when a touch begins outside the focused
 * text field. On each ACTION_DOWN, dispatchTouchEvent asks isShouldHideKeyBord whether the touch
 * falls outside the focused view's window bounds, and it always passes the event on afterwards.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(name = "app")
class PSTNDialInviteActivity(
        override val layoutId: Int = R.layout.wm_activity_dail_invite
) : BaseActivity() {
    companion object {
        const val TAG = "PSTNDialInviteActivity"
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v != null && isShouldHideKeyBord(v, ev)) {
                KeyboardUtil.hideSoftInput(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds checks are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard. If the focused view is not an EditText, the keyboard is never
            // hidden.
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom)
        }
        return false
    }
}
