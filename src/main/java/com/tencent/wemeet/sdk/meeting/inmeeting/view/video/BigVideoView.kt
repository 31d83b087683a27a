/*
 * Declares a FrameLayout subclass that adds only a TAG constant. Its two-argument constructor lets
 * layouts inflate it from XML.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class BigVideoView(ctx: Context, attr: AttributeSet?) : FrameLayout(ctx, attr) {

    companion object {
        const val TAG = "BigVideoView"
    }

}
