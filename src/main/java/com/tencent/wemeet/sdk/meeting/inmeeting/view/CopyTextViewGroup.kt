package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/** A row (label, text, copy icon) that is clicked as a whole: its children do not take the touch. */
@WemeetModule(name = "app")
class CopyTextViewGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    override fun onInterceptTouchEvent(ev: android.view.MotionEvent?): Boolean = isClickable
}
