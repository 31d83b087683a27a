/*
 * Shows the in-meeting local recording tip. The constructor inflates the layout into this
 * LinearLayout and starts the frame animation on the localRecord child right away, so the
 * animation runs from creation without any further calls.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * ClassName : InMeetingRecordTipsView
 * Description : 会中本地录制提示
 */

@WemeetModule(name = "app")
class InMeetingRecordTipsView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {
    @WemeetModule(name = "app")
    companion object {
        const val TAG = "InMeetingRecordTipsView"
    }

    init {
        inflate(
            context,
            R.layout.wm_item_tips_record_type,
            this
        )
        // A new animation is loaded for each instance, so every tip view animates on its own.
        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.wm_record_frame)
        if (!animation.hasStarted()) {
            findViewById<LinearLayout>(R.id.localRecord).startAnimation(animation)
        }
    }
}
