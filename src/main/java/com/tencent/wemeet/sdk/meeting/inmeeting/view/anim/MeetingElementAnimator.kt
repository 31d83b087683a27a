/*
 * Slides one in-meeting element vertically between its resting position and a hidden offset, and
 * can toggle its visibility around the move. show and hide record the target state in mToShow and
 * then call animateTo. animateTo cancels any running ViewPropertyAnimator and starts a new
 * translationY animation with this object as the listener. The listener callbacks track
 * cancellation, decide whether the view ends invisible, and forward every event to the optional
 * callback.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.anim

import android.animation.Animator
import android.view.View
import android.view.ViewPropertyAnimator

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class MeetingElementAnimator(private val mElement: AnimationElement, val callback: Animator.AnimatorListener? = null) :
    Animator.AnimatorListener {
    /**
     * Read once at construction from an integer resource, and used as the duration in milliseconds
     * for every run.
     */
    private val mDuration: Long = mElement.view.resources.getInteger(R.integer.wm_in_meeting_panel_anim_duration).toLong()
    private var mToShow = false
    private var mAnimator: ViewPropertyAnimator? = null
    /**
     * Set when a run is cancelled and cleared when the next run starts, so an interrupted hide
     * does not leave the view invisible.
     */
    private var mCanceled = false

    fun setShown(shown: Boolean) {
        if (shown) {
            show()
        } else {
            hide()
        }
    }

    fun show() {
        mToShow = true
        animateTo(0)
    }

    /**
     * The sign of the offset follows directionToHide: with animationDy 120, DIRECTION_UP targets
     * -120 and any other value targets 120.
     */
    fun hide() {
        mToShow = false
        if (mElement.directionToHide == DIRECTION_UP) {
            animateTo(-mElement.animationDy)
        } else {
            animateTo(mElement.animationDy)
        }
    }

    private fun animateTo(y: Int) {
        // Debug log, skipped in publish_release builds
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "animateTo: $y")
        }
        if (mToShow && mElement.animateVisibility) {
            mElement.view.visibility = View.VISIBLE
        }
        mAnimator?.cancel()
        mAnimator = mElement.view.animate().translationY(y.toFloat()).setDuration(mDuration).setListener(this)
    }

    override fun onAnimationEnd(animation: Animator) {
        mAnimator = null
        if (!mCanceled && !mToShow && mElement.animateVisibility) {
            mElement.view.visibility = View.INVISIBLE
        }
        callback?.onAnimationEnd(animation)
    }

    override fun onAnimationRepeat(animation: Animator) {
        callback?.onAnimationRepeat(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        mCanceled = true
        callback?.onAnimationCancel(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        mCanceled = false
        callback?.onAnimationStart(animation)
    }

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "MeetingElementAnimator"
        private const val UNSET = -1f
        const val DIRECTION_UP = 0
        const val DIRECTION_DOWN = 1
    }
}
