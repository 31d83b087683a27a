/*
 * A click handler that toggles mic mute on the floating microphone view it is attached to.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.FloatingMicFrame

@WemeetModule(name = "app")
internal object MicMuteClickListener : View.OnClickListener {
    /**
     * It must be set only on a FloatingMicFrame, because the cast throws for any other view.
     */
    override fun onClick(view: View?) {
        (view as FloatingMicFrame).apply {
            flipMicMuteState()
        }
    }
}
