/*
 * Drives a microphone icon built as a LayerDrawable by changing the levels of two of its layers.
 * The third layer reflects volume, and the fourth, when present, shows the mic as off.
 * onStateChange receives maps from the mic view model and picks the icon by connect type. It then
 * either animates the volume layer through updateVolume or resets that layer and shows the mic-off
 * layer. A ValueAnimator built in init writes levels to the volume layer, and mLastAnimationLevel
 * links its listener to updateVolume. User info given before the view model attaches is held and
 * sent on attach.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.audio

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMic
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.Mic_kActionSetUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.Mic_kConnectTypeNormal
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.Mic_kConnectTypePstn
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.Mic_kStateOff
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.Mic_kStateSpeaking
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.view.visibleToUser
import kotlin.math.max

@WemeetModule(name = "app")
class MicAnimatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle), MVVMView<StatefulViewModel> {

    companion object {
        const val MIC_OFF_DRAWABLE_INDEX = 3
        const val ANIMATE_DRAWABLE_INDEX = 2
        const val MIC_OFF_DRAWABLE_LAYER_MIN_NUMBER = 4
        private const val DURATION: Long = 500
        private const val TAG = "MicAnimatorView"
        private const val BASE_ANIMATION_LEVEL = 2800
        /**
         * Levels run from 2800 to 10000 over volumes 0..10, so VOLUME_FACTOR is (10000 - 2800) /
         * 10 = 720 per step. Volume 10 reaches 10000 and volume 0 stays at 2800.
         */
        private val DRAWABLE_LEVEL_RANGE = (BASE_ANIMATION_LEVEL..10000)
        private val VOLUME_RANGE = (0..10)
        private val VOLUME_FACTOR = (DRAWABLE_LEVEL_RANGE.last - DRAWABLE_LEVEL_RANGE.first) / (VOLUME_RANGE.last - VOLUME_RANGE.first)
        val DEFAULT_DRAWBLE_MAP = mapOf(
            Mic_kConnectTypeNormal to R.drawable.wm_btn_in_meeting_mic_blue_anim_local,
            Mic_kConnectTypePstn to R.drawable.wm_btn_in_meeting_mic_blue_anim_pstn
        )
    }
    /**
     * Maps connect type to a drawable id and starts empty. When it has no entry for an incoming
     * connect_type, onStateChange keeps the current drawable.
     */
    var mAudioDrawables = emptyMap<Int, Int>()
    override val viewModelType: Int get() {
        return kViewModelMic
    }

    private var mUser: Variant.Map? = null
    private var mMicOffDrawable: Drawable? = null
    private var mAnimateDrawable: Drawable? = null
    private var mAnimator: ValueAnimator? = null
    /**
     * Takes layer references from each LayerDrawable set here. The mic-off layer is taken only
     * when there are at least four layers; otherwise it is null and mic-off level changes are
     * skipped.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (drawable is LayerDrawable) {
            mAnimateDrawable = drawable.getDrawable(ANIMATE_DRAWABLE_INDEX)//第三个layer
            mMicOffDrawable = if (drawable.numberOfLayers >= MIC_OFF_DRAWABLE_LAYER_MIN_NUMBER) drawable.getDrawable(MIC_OFF_DRAWABLE_INDEX)//第四个layer
            else null
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }

    /**
     * Sends user info that setUser stored while no view model was attached, then clears it so it
     * goes out once.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        mUser?.let {
            viewModel.handle(Mic_kActionSetUserInfo, it)
            mUser = null
        }
    }

    private var mDrawableCache = mutableMapOf<Int, Drawable?>()
    /**
     * Keeps one drawable per id so repeated state updates reuse the same instance and its levels.
     * getOrPut loads again when the stored value is null.
     */
    private fun getDrawable(id: Int): Drawable? {
        return mDrawableCache.getOrPut(id) {
            ContextCompat.getDrawable(context, id)?.constantState?.newDrawable()
        }
    }

    /**
     * The data map must be present, or the !! throws. The drawable is swapped first so the layer
     * fields point at this connect type's icon before any level is set. Any non-speaking state
     * stops the animation and drops the volume layer to 0. Only Mic_kStateOff then fills the
     * mic-off layer.
     */
    override fun onStateChange(value: Variant.Map) {
        val state = value.getInt("state")
        val data = value.getMap("data")!!
        val type = data.getInt("connect_type")
        mAudioDrawables[type]?.let { id ->
            setImageDrawable(getDrawable(id))
        }
        when(state) {
            Mic_kStateSpeaking -> {
                updateVolume(data.getInt("volume"))
                mMicOffDrawable?.level = 0
            }
            else -> {
                mAnimateDrawable?.level = 0
                mAnimator?.cancel()
                when(state) {
                    Mic_kStateOff -> mMicOffDrawable?.level = 10000
                }
            }
        }
    }

    /**
     * Called from onFinishInflate. Until it runs, mAnimator is null, so the animated path of
     * updateVolume does nothing.
     */
    fun init() {
        mMicOffDrawable?.level = 0
        mAnimateDrawable?.level = BASE_ANIMATION_LEVEL
        mAnimator =  ValueAnimator()
        mAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                mAnimateDrawable?.let { drawable ->
                    mLastAnimationLevel = max(BASE_ANIMATION_LEVEL, animation.animatedValue as Int) // 插值器动画数值超出最小值范围时，强制将数值设置为最小值
                    drawable.level = mLastAnimationLevel
                }
            }
        })
    }

    /**
     * When no view model is attached, a later call replaces the copy stored by an earlier one.
     */
    fun setUser(user: Variant.Map) {
        if (isViewModelAttached) {
            viewModel.handle(Mic_kActionSetUserInfo, user)
        } else {
            mUser = user.copy()
        }
    }

    /**
     * The update listener writes this each frame and the invisible path writes it directly.
     * updateVolume reads it to skip repeats and to restart from the shown level.
     */
    private var mLastAnimationLevel = BASE_ANIMATION_LEVEL // the last level applied to the animate drawable
    private var mLogCount = 0
    private fun updateVolume(vol: Int) {
        // Maps the vol parameter (value range is [0-10]) to a drawable level
        // E.g. vol equals 5 then the target level of mAnimateDrawable is 6400
        // When visible, the level is animated up to the target and back to the base level,
        // otherwise it is set directly
        val animateTargetLevel = BASE_ANIMATION_LEVEL + vol * VOLUME_FACTOR
        // Skips a call whose target equals the level the running animation is at.
        if (mLastAnimationLevel == animateTargetLevel && mAnimator?.isRunning == true) {
            return
        }
        if (visibleToUser) {
            mAnimator?.run {
                // While a run is going, only a higher target restarts it from the current level. A
                // lower or equal target lets the run finish.
                if (isRunning) {
                    if (mLastAnimationLevel < animateTargetLevel) {// Ensure no over turn phenomenon
                        // if Animation level is still increasing, cancel the animator,
                        // update the new kickoff parameters, then start the animator with the new values
                        cancel()
                        // The run rises to the target, then falls back to base. Example: current
                        // level 6400 and target 10000 give a ratio of 3600 / 7200 = 0.5, so the
                        // duration is 250 + 125 = 375 ms. The divisor is never zero here, since
                        // the target is above a level that is at least base.
                        setIntValues(mLastAnimationLevel, animateTargetLevel, BASE_ANIMATION_LEVEL)
                        // the duration is at least DURATION / 2
                        duration = DURATION / 2 + (DURATION / 2 * ((animateTargetLevel - mLastAnimationLevel) / (animateTargetLevel - BASE_ANIMATION_LEVEL).toFloat())).toLong()
                        start()
                    }
                } else {
                    mLastAnimationLevel = BASE_ANIMATION_LEVEL// update mLastAnimationLevel to BASE before next animation starts
                    // From idle the ratio is 1, so a run lasts the full 500 ms. Volume 0 gives
                    // target 2800, which fails this check, so no run starts.
                    if (mLastAnimationLevel < animateTargetLevel) {
                        cancel()
                        setIntValues(
                            mLastAnimationLevel,
                            animateTargetLevel,
                            BASE_ANIMATION_LEVEL
                        )// reset default parameters
                        duration = DURATION / 2 + (DURATION / 2 * ((animateTargetLevel - mLastAnimationLevel) / (animateTargetLevel - BASE_ANIMATION_LEVEL).toFloat())).toLong()// update duration according to animation delta level
                        start() // start new animation
                    }
                }
            }

        } else {
            // View invisible - set the new level directly without animation
            mAnimateDrawable?.apply {
                level = animateTargetLevel
            }
            // Recorded so the next call compares against the level actually shown.
            mLastAnimationLevel = animateTargetLevel
        }
    }
}
