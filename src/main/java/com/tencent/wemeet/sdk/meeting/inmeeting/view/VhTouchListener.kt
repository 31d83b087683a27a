package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/** A tap on the row's switch is handled as a tap on the row, so the row listener alone flips it. */
@WemeetModule(name = "app")
class VhTouchListener(private val vh: AllSettingRecyclerView.VH) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            vh.itemView.performClick()
        }
        return true
    }
}
