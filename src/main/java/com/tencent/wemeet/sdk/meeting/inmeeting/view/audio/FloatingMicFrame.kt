/*
 * Shows, fades and hides a floating microphone control in a meeting, driven by states pushed from
 * a view model. onFinishInflate builds two animators from resources. onStateChange and
 * hideByCooperation pass a state to doUpdateState, which starts, reverses or ends the show
 * animator, or starts the fade animator. The frame listens only to the show animator: its update
 * callback slides the frame vertically, and its start and end callbacks set visibility and
 * clickability.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.audio

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInMeetingFloatMic
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.RProp.InMeetingFloatMicVm_kHideByCooperation
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.RProp.InMeetingFloatMicVm_kSelfInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.RProp.InMeetingFloatMicVm_kShowMediaNotAccessible
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.InMeetingFloatMic_kActionSwitchMicOnOff
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.InMeetingFloatMic_kActionToPermissionSettingCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.InMeetingFloatMic_kActionToPermissionSettingOK
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.InMeetingFloatMic_kStateFade
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.InMeetingFloatMic_kStateHidden
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.InMeetingFloatMic_kStateShow
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingController
import com.tencent.wemeet.sdk.permissionutils.PermissionHandlerDefaultImpl

/**
 * Acts as the view, the animator listener and the update listener at once, so each callback checks
 * that the animation is animatorShow before acting.
 */
@WemeetModule(name = "app")
class FloatingMicFrame @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, style: Int = 0
) : FrameLayout(ctx, attrs, style), MVVMView<StatefulViewModel>, Animator.AnimatorListener,
    ValueAnimator.AnimatorUpdateListener {

    override val viewModelType: Int
        get() = kViewModelInMeetingFloatMic

    /**
     * Starts at -1 so the first state, including hidden, is never skipped by the repeat check in
     * doUpdateState.
     */
    private var currentState: Int = -1

    /**
     * Read only in onStateChange, so changing it has no visible effect until the next state
     * arrives.
     */
    private var suppressed = false

    /**
     * The inflated layout must put a MicAnimatorView as the first child; any other first child
     * throws a ClassCastException.
     */
    private fun getMicAnimatorView(): MicAnimatorView = getChildAt(0) as MicAnimatorView

    private fun getInMeetingController() =  activity as InMeetingController

    // 浮动麦克风的显示与隐藏动画
    private lateinit var animatorShow: ValueAnimator

    // 作为动画渐变
    private lateinit var animatorFade: ValueAnimator

    /**
     * The lateinit animators are created here, so doUpdateState must not run before inflation
     * finishes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        fun loadAnimator(ctx: Context, animId: Int, target: Any?): ValueAnimator {
            val animator =
                AnimatorInflater.loadAnimator(ctx, animId)
            // The show animator gets no target because onAnimationUpdate applies its value by
            // hand; the fade animator targets the mic view directly.
            animator.setTarget(target)
            return animator as ValueAnimator
        }
        animatorShow =
            loadAnimator(context, R.animator.wm_in_meeting_floating_mic_show, null)
        animatorFade = loadAnimator(
            context,
            R.animator.wm_in_meeting_floating_mic_fade,
            getMicAnimatorView()
        )
        // Only animatorShow reports to this view, so fading never changes visibility or
        // clickability.
        animatorShow.addListener(this)
        animatorShow.addUpdateListener(this)
    }

    private fun doUpdateState(state: Int, animated: Boolean) {
        // 1: 显示, 2: 隐藏, 3: 渐隐
        if (state == InMeetingFloatMic_kStateHidden && state == currentState) {
            return
        }
        val micAnimatorView = getMicAnimatorView()
        when (state) {
            InMeetingFloatMic_kStateShow -> {
                // 显示并且动画
                micAnimatorView.alpha = 1f
                // Stops any running fade on the mic view, whose opacity has just been reset to
                // full.
                animatorFade.cancel()
                animatorShow.start()
                // end() jumps to the final value and still fires onAnimationEnd, so the frame
                // becomes visible and clickable at once.
                if (!animated) {
                    animatorShow.end()
                }
            }
            InMeetingFloatMic_kStateFade -> {
                animatorFade.start()
            }
            InMeetingFloatMic_kStateHidden -> {
                animatorShow.reverse()
                if (!animated) {
                    // Ending a reversed animator leaves its fraction below 1, so onAnimationEnd
                    // makes the frame invisible.
                    animatorShow.end()
                }
            }
        }
        currentState = state
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        val data = value.getMap("data")
        val state = value.getInt("state")
        // Falls back to no animation when the state carries no data map.
        val animated = data?.getBoolean("animated") ?: false
        if (suppressed) {
            // 被抑制时始终保持隐藏
            if (InMeetingFloatMic_kStateHidden != state) {
                doUpdateState(InMeetingFloatMic_kStateHidden, false)
            }
        } else {
            doUpdateState(state, animated)
        }
    }

   /**
    * Fires for reversed runs as well, so the frame stays visible but unclickable while it slides
    * out.
    */
   override fun onAnimationStart(animation: Animator?) {
        if (animation == animatorShow) {
            isClickable = false
            visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (animation == animatorShow) {
            // Only a run that finishes exactly at fraction 1 counts as shown; a reversed run makes
            // the frame invisible and unclickable.
            val show = (animation as ValueAnimator).animatedFraction == 1.0f
            isClickable = show
            visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (animation == animatorShow) {
            // Example: parent height 800, top 600 and paddingTop 20 give 180. An animated value of
            // 0.5 then sets translationY to 90, and a value of 1 returns the frame to 0.
            val heightToBottom = (parent as View).height - top - paddingTop
            translationY = heightToBottom * (1 - animation.animatedValue as Float)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationRepeat(animation: Animator?) {
    }

    fun setSuppressed(value: Boolean) {
        this.suppressed = value
    }

    fun flipMicMuteState() {
        val vm = viewModel
        // Asks the view model to toggle the mic and passes no argument.
        vm.handle(InMeetingFloatMic_kActionSwitchMicOnOff, Variant.NULLPTR)
    }

    /**
     * Passes each self-info update from the view model straight to the mic view.
     */
    @VMProperty(name = InMeetingFloatMicVm_kSelfInfo)
    fun onMicViewSelfInfo(userInfo: Variant.Map) {
        getMicAnimatorView().setUser(userInfo)
    }

    /**
     * A true value leaves the frame unchanged. A false value hides it at once without animation,
     * whether or not the frame is suppressed.
     */
    @VMProperty(name = InMeetingFloatMicVm_kHideByCooperation)
    fun hideByCooperation(show: Boolean) {
        if (show) {
            return
        }
        doUpdateState(InMeetingFloatMic_kStateHidden, false)
    }

    /**
     * The hosting activity must be a BaseActivity. The handler receives this view, the view
     * model's data and the action ids for the OK and cancel choices.
     */
    @VMProperty(name = InMeetingFloatMicVm_kShowMediaNotAccessible)
    fun onMediaNotAccessible(data : Variant.Map) {
        (activity as BaseActivity).requestPermission(
            PermissionHandlerDefaultImpl(this, data, InMeetingFloatMic_kActionToPermissionSettingOK, InMeetingFloatMic_kActionToPermissionSettingCancel)
        )
    }
}
