/*
 * Declares a bubble class that passes its context, gravity and resource ID unchanged to
 * ArrowTipsBubbleToolbar and adds nothing else.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.bubble.ArrowTipsBubbleToolbar

@WemeetModule(name = "app")
class ChatBubble(
    context: Context,
    gravity: Int,
    resourceID: Int
) :
    ArrowTipsBubbleToolbar(context, gravity, resourceID)
