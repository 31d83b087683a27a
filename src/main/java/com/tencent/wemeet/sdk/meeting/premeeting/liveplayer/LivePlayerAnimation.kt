/*
 * Fades the live player's top and bottom controls in or out, in landscape or portrait, by
 * animating alpha on 300 ms AnimatorSets. Each enter/exit call builds a new set and stores it in
 * the single shared animatorSet field, so animationIsRunning and removeRunnable only ever see the
 * latest one. Fade-ins make the views VISIBLE before starting, while fade-outs set GONE only in
 * the end callback. The auto* methods wrap a choice of enter or exit in a Runnable, keep it in
 * showRunnable or hideRunnable, and hand it to AppGlobals.post, so removeRunnable can withdraw one
 * that has not yet run.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.BarUtil

/**
 * 直播播放页面的动画工具类，负责横竖屏下控件的淡入淡出与显隐
 */
@WemeetModule(name = "app")
object LivePlayerAnimation {

    /**
     * Holds only the most recently created set; creating a new one drops the reference to the
     * previous set without cancelling it.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Last posted fade-in task; each new non-immersive auto call overwrites it, so only the latest
     * can be removed.
     */
    private var showRunnable: Runnable? = null
    private var hideRunnable: Runnable? = null

    /**
     * Milliseconds; set on the whole AnimatorSet, so it applies to every child animator.
     */
    private const val DURATION = 300L

    /**
     * 横屏进入沉浸模式：标题栏、底部布局和底部背景淡出，结束后隐藏标题栏和底部布局
     *
     * @param titleView 标题栏 View
     * @param landBottomLayout 横屏底部布局
     * @param bottomBg 横屏底部背景 ImageView
     */
    fun enterLandImmersion(
        titleView: View,
        landBottomLayout: RelativeLayout,
        bottomBg: ImageView
    ) {
        // Replaces the shared set even if an earlier fade is still running; the earlier one keeps
        // animating its own views.
        animatorSet = AnimatorSet()
        val titleAnim = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f)
        val bottomAnim = ObjectAnimator.ofFloat(landBottomLayout, "alpha", 1f, 0f)
        val bottomBgAnim: ObjectAnimator = ObjectAnimator.ofFloat(bottomBg, "alpha", 1f, 0f)

        animatorSet!!.playTogether(titleAnim, bottomAnim, bottomBgAnim)
        animatorSet!!.setDuration(DURATION)
        animatorSet!!.start()

        // Because AnimatorSet.cancel() also calls onAnimationEnd, a cancelled fade-out still hides
        // the views. bottomBg keeps its visibility and is left at alpha 0.
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                titleView.visibility = View.GONE
                landBottomLayout.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * 横屏退出沉浸模式：标题栏、底部布局和底部背景淡入，结束后显示标题栏和底部布局
     *
     * @param titleView 标题栏 View
     * @param landBottomLayout 横屏底部布局
     * @param bottomBg 横屏底部背景 ImageView
     */
    fun exitLangImmersion(titleView: View, landBottomLayout: RelativeLayout, bottomBg: ImageView) {
        animatorSet = AnimatorSet()
        val titleAnim = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        val bottomAnim = ObjectAnimator.ofFloat(landBottomLayout, "alpha", 0f, 1f)
        val bottomBgAnim: ObjectAnimator = ObjectAnimator.ofFloat(bottomBg, "alpha", 0f, 1f)

        animatorSet!!.playTogether(titleAnim, bottomAnim, bottomBgAnim)
        animatorSet!!.setDuration(DURATION)
        // A GONE view draws nothing, so visibility must be restored before start() or the fade-in
        // would run unseen.
        titleView.visibility = View.VISIBLE
        landBottomLayout.visibility = View.VISIBLE
        animatorSet!!.start()
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // This only matters when the views were changed while the fade-in was running.
            override fun onAnimationEnd(animation: Animator) {
                // Visibility is set to VISIBLE before the fade-in starts and set again once it
                // ends.
                titleView.visibility = View.VISIBLE
                landBottomLayout.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * 竖屏退出沉浸模式：顶部和底部布局从透明淡入，结束后显示
     *
     * @param videoTopLayout 竖屏顶部布局
     * @param videoBottomLayout 竖屏底部布局
     */
    fun exitPortImmersion(videoTopLayout: ConstraintLayout, videoBottomLayout: RelativeLayout){
        animatorSet = AnimatorSet()
        val topAnim = ObjectAnimator.ofFloat(videoTopLayout, "alpha", 0f, 1f)
        val bottomAnim = ObjectAnimator.ofFloat(videoBottomLayout, "alpha", 0f, 1f)

        animatorSet!!.playTogether(topAnim, bottomAnim)
        animatorSet!!.setDuration(DURATION)
        // Same ordering as the landscape fade-in: visible first, then alpha runs from 0 to 1.
        videoTopLayout.visibility = View.VISIBLE
        videoBottomLayout.visibility = View.VISIBLE
        animatorSet!!.start()
        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                videoTopLayout.visibility = View.VISIBLE
                videoBottomLayout.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * 竖屏进入沉浸模式：标题布局和底部布局淡出，结束后隐藏
     *
     * @param titleLayout 竖屏顶部标题布局
     * @param videoBottomLayout 竖屏底部布局
     */
    fun enterPortImmersion(
        titleLayout: ConstraintLayout,
        videoBottomLayout: RelativeLayout
    ) {
        animatorSet = AnimatorSet()
        val titleAnim = ObjectAnimator.ofFloat(titleLayout, "alpha", 1f, 0f)
        val bottomAnim = ObjectAnimator.ofFloat(videoBottomLayout, "alpha", 1f, 0f)

        animatorSet!!.playTogether(titleAnim, bottomAnim)
        animatorSet!!.setDuration(DURATION)
        animatorSet!!.start()

        animatorSet!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Hiding waits for the end callback so the fade-out stays visible; a cancel reaches
            // here too and hides both layouts.
            override fun onAnimationEnd(animation: Animator) {
                titleLayout.visibility = View.GONE
                videoBottomLayout.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * 动画正在运行时返回 false，否则返回 true
     */
    fun animationIsRunning():Boolean{
        // The result is inverted relative to the name: it is true when no set exists yet or the
        // latest set has finished, and false only while that set is running.
        if(animatorSet != null && animatorSet!!.isRunning){
            return false
        }
        return true
    }

    /**
     * 横屏切换动画，投递到主线程执行
     *
     * @param titleView 标题栏 View
     * @param landBottomLayout 横屏底部布局
     * @param bottomBg 横屏底部背景 ImageView
     * @param isImmersion true = 沉浸式（隐藏状态栏）
     */
    fun autoLandAnimation(titleView: View, landBottomLayout: RelativeLayout, bottomBg: ImageView, isImmersion: Boolean) {
        // The branch is fixed when the Runnable is created, so a later call with the opposite flag
        // is a separate task.
        val runnable = Runnable {
            if (isImmersion) {
                // 隐藏状态栏和所有控件
                BarUtil.setStatusBarVisibility(titleView.context as Activity, false)
                enterLandImmersion(titleView, landBottomLayout, bottomBg)
            } else {
                // 显示状态栏和所有控件
                BarUtil.setStatusBarVisibility(titleView.context as Activity, true)
                exitLangImmersion(titleView, landBottomLayout, bottomBg)
            }
        }
        // Only one pending task of each kind is remembered; an earlier one of the same kind can no
        // longer be removed.
        if (isImmersion) hideRunnable = runnable else showRunnable = runnable
        // The work happens later, not within this call, so animationIsRunning may still report
        // true right after this returns.
        AppGlobals.post(runnable)
    }

    /**
     * 竖屏切换动画，投递到主线程执行
     *
     * @param titleView 竖屏顶部布局
     * @param bottomLayout 竖屏底部布局
     * @param isImmersion true = 沉浸式（隐藏控件）
     */
    fun autoPortAnimation(titleView: ConstraintLayout, bottomLayout: RelativeLayout, isImmersion: Boolean) {
        // Unlike the landscape variant, the status bar is left untouched here.
        val runnable = Runnable {
            if (isImmersion) {
                // 隐藏所有控件
                enterPortImmersion(titleView, bottomLayout)
            } else {
                // 显示所有控件
                exitPortImmersion(titleView, bottomLayout)
            }
        }
        if (isImmersion) hideRunnable = runnable else showRunnable = runnable
        AppGlobals.post(runnable)
    }

    /**
     * 取消动画并移除已投递的任务
     */
    fun removeRunnable() {
        // Cancelling fires the end listener, which applies that set's final visibility (GONE for a
        // fade-out, VISIBLE for a fade-in). Alpha stays wherever it was stopped.
        animatorSet?.cancel()
        // Removal uses the stored Runnable instances, so it has no effect on tasks that already
        // ran or whose references were overwritten.
        showRunnable?.let { AppGlobals.removeRunnable(it) }
        hideRunnable?.let { AppGlobals.removeRunnable(it) }
    }
}
