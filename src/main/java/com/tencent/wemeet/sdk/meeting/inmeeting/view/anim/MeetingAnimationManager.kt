package com.tencent.wemeet.sdk.meeting.inmeeting.view.anim

import android.animation.Animator
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * Shows or hides all in-meeting panels together. [animationState]: 1 showing, 2 shown,
 * 3 hiding, 4 hidden. Callbacks hear the start and the end of the whole group.
 */
@WemeetModule(name = "app")
class MeetingAnimationManager(elements: Array<AnimationElement>) : Animator.AnimatorListener {

    @WemeetModule(name = "app")
    interface Callback {
        fun onAnimationStart(animation: MeetingAnimationManager) {}
        fun onAnimationEnd(animation: MeetingAnimationManager) {}
        fun onAnimationCancel(animation: MeetingAnimationManager) {}
        fun onAnimationRepeat(animation: MeetingAnimationManager) {}
    }

    private val mAnimators = elements.map { MeetingElementAnimator(it, this) }
    private val mCallbacks = mutableListOf<Callback>()
    private var mRunning = 0

    var animationState: Int = STATE_SHOWN
        private set

    fun addCallback(callback: Callback) {
        if (!mCallbacks.contains(callback)) mCallbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        mCallbacks.remove(callback)
    }

    fun setShown(shown: Boolean) {
        if (shown && (animationState == STATE_SHOWN || animationState == STATE_SHOWING)) return
        if (!shown && (animationState == STATE_HIDDEN || animationState == STATE_HIDING)) return
        animationState = if (shown) STATE_SHOWING else STATE_HIDING
        mRunning = mAnimators.size
        mCallbacks.toList().forEach { it.onAnimationStart(this) }
        mAnimators.forEach { it.setShown(shown) }
        if (mAnimators.isEmpty()) finish()
    }

    private fun finish() {
        animationState = if (animationState == STATE_SHOWING) STATE_SHOWN else STATE_HIDDEN
        mCallbacks.toList().forEach { it.onAnimationEnd(this) }
    }

    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        if (mRunning > 0 && --mRunning == 0 &&
            (animationState == STATE_SHOWING || animationState == STATE_HIDING)) {
            finish()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        mCallbacks.toList().forEach { it.onAnimationCancel(this) }
    }

    override fun onAnimationRepeat(animation: Animator) {
        mCallbacks.toList().forEach { it.onAnimationRepeat(this) }
    }

    @WemeetModule(name = "app")
    companion object {
        const val STATE_SHOWING = 1
        const val STATE_SHOWN = 2
        const val STATE_HIDING = 3
        const val STATE_HIDDEN = 4
    }
}
