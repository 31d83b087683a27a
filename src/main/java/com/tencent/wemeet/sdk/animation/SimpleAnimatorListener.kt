/*
 * Subclasses override just the animator callbacks they use, so a listener for a single event, such
 * as the end, needs one method.
 */
package com.tencent.wemeet.sdk.animation

import android.animation.Animator

/** An [Animator.AnimatorListener] whose callbacks do nothing until overridden. */
abstract class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
