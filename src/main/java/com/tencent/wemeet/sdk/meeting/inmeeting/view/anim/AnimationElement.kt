package com.tencent.wemeet.sdk.meeting.inmeeting.view.anim

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * One in-meeting panel that slides out of the screen: [directionToHide] is
 * [MeetingElementAnimator.DIRECTION_UP] or DIRECTION_DOWN, [animateVisibility] also hides the view
 * once it is out, and [animationDy] is how far it moves (the view's height unless a provider is given).
 */
@WemeetModule(name = "app")
class AnimationElement(
    val view: View,
    val directionToHide: Int,
    val animateVisibility: Boolean = false,
    private val dyProvider: (() -> Int)? = null
) {
    val animationDy: Int
        get() = dyProvider?.invoke() ?: view.height
}
