/*
 * Shows a full-size overlay with a member's action menu that fades in and out through its own
 * alpha. Tapping the close icon or the backdrop dismisses it. Tapping the content opens a
 * full-screen org-info dialog when the member map allows it. Background and title line limit
 * follow orientation, both at creation and on configuration changes. The nickname and avatar are
 * read from userInfo only in show(), so callers set userInfo first.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.animation.SimpleAnimatorListener
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.dialog.FullScreenDialog

@WemeetModule(name = "app")
open class MemberMenuDialogView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIMATION_DURATION = 150L
    }

    open var userInfo: Variant.Map? = null
        set(value) {
            // Stores the result of copy(); null clears the stored member.
            field = value?.copy()
        }

    val menuView: MemberMenuView
        get() {
            return findViewById(R.id.memberMenuView)
        }

    var title: String
        get() {
            return findViewById<TextView>(R.id.tvMemberTitle).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.tvMemberTitle).let {
                it.text = value
                // An empty title hides the title view completely instead of leaving a blank line.
                it.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.wm_dialog_inmeeting_member_action, this, true)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // Backdrop taps dismiss; the content's own click listener below takes taps inside the
        // content, so those do not reach this handler.
        setOnClickListener { dismiss() }

        findViewById<ConstraintLayout>(R.id.memberMenuDialogContent).setOnClickListener {
            userInfo?.let { v ->
                if (v.has("show_org_info") && v.getBoolean("show_org_info")) {
                    val nickName = v.getString("nickname")
                    val orgInfoTxt = v.getString("org_info_txt")
                    FullScreenDialog(context, nickName, orgInfoTxt).show()
                }
            }
        }

        initWithConfiguration(resources.configuration)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initWithConfiguration(newConfig)
    }

    private fun initWithConfiguration(newConfig: Configuration) {
        // Landscape gives one title line and the landscape background; any other orientation gives
        // two lines and the portrait background.
        val resId = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            R.drawable.wm_bg_member_menu_dialog_view_landscape
        else
            R.drawable.wm_bg_member_menu_dialog_view_portrait
        background = ResourcesCompat.getDrawable(resources, resId, context.theme)

        findViewById<TextView>(R.id.tvMemberTitle).maxLines =
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 2

        findViewById<ConstraintLayout>(R.id.memberMenuDialogContent).requestLayout()
    }

    open fun show() {
        // The animator is made before the view is set visible because making it cancels any
        // running fade-out, whose end listener sets GONE; the visibility change has to come after
        // that.
        val animator = makeAlphaAnimator(0f, 1f)
        visibility = VISIBLE
        animator.start()

        userInfo?.let {
            findViewById<TextView>(R.id.tvMemberUsername).text = it.getString("nickname")
            findViewById<AvatarView>(R.id.memberAvatar).load(it)
        }
    }

    open fun dismiss() {
        // The view becomes GONE only when the fade ends, so it stays on screen while fading out.
        val animator = makeAlphaAnimator(1f, 0f).apply {
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(p0: Animator) {
                    visibility = GONE
                }
            })
        }
        animator.start()
    }

    private var alphaAnimator: ValueAnimator? = null

    /**
     * Keeps one alpha animator at a time: the previous one is cancelled and the new one runs
     * linearly for ANIMATION_DURATION ms, writing the view's alpha on every frame.
     */
    private fun makeAlphaAnimator(vararg values: Float): ValueAnimator {
        alphaAnimator?.cancel()
        return ValueAnimator.ofFloat(*values).apply {
            duration = ANIMATION_DURATION
            addUpdateListener {
                alpha = it.animatedValue as Float
            }
            interpolator = LinearInterpolator()
        }.also { alphaAnimator = it }
    }
}
