/*
 * Hides the soft keyboard when a touch-down reaches this layout and ConstraintLayout does not
 * consume it, as with a tap on empty space outside any child that handles touches.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.KeyboardUtil

@Suppress("UNUSED")
@WemeetModule(name = "app")
open class TouchHideImmConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return super.onTouchEvent(event).also {
            // Only ACTION_DOWN triggers the hide, so one tap hides the keyboard once.
            if (event?.action == MotionEvent.ACTION_DOWN && !it) {
                KeyboardUtil.hideSoftInput(this)
            }
        }
    }
}
