/*
 * Shows a small noise badge in the meeting toolbar and, fed by the view model's noisy property, an
 * arrow tips bubble next to it. onBindUiData sets the badge's visibility and either hides the
 * bubble or replaces it through showTips. showTips picks an anchor and waits until the meeting
 * panel animation reports the shown state before displaying the bubble. The autoDismissed flag is
 * shared with the bubble's dismiss listener, so a dismissal started by this code is not sent back
 * to the view model.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.noisy

import android.widget.PopupWindow
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelToolbarMember
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.RProp.ToolbarMemberVm_kNoisy
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.MeetingAnimationManager
import com.tencent.wemeet.sdk.meeting.inmeeting.view.handsup.InMeetingHandsupCountView
import com.tencent.wemeet.sdk.uikit.bubble.ArrowTipsBubble
import com.tencent.wemeet.sdk.util.DimenUtil

@WemeetModule(name = "app")
class InMeetingNoisyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {
    override val viewModelType = kViewModelToolbarMember

    private lateinit var arrowTipsBubbleAnchor: View
    private var arrowTipsBubble: ArrowTipsBubble? = null
    /**
     * True only while this code itself dismisses the bubble; the dismiss listener checks it to
     * skip reporting and then sets it back to false.
     */
    private var autoDismissed = false

    init {
        inflate(context, R.layout.wm_popup_noisy, this)
        // Gives the badge a fixed 14 dp square size after its layout is inflated.
        layoutParams = ConstraintLayout.LayoutParams(DimenUtil.dp2px(14f), DimenUtil.dp2px(14f))
    }

    // Bound to the view model's UI data property
    @VMProperty(name = ToolbarMemberVm_kNoisy)
    fun onBindUiData(map: Variant.Map) {
        // Badge visibility is set apart from the tips, so the badge can be gone while a bubble is
        // still shown or waiting to show.
        visibility = if (map.getBoolean("badge_hidden")) View.GONE else View.VISIBLE
        if (map.getBoolean("tips_hidden")) {
            autoDismissed = true
            hideTips()
        } else {
            // A null text gives an empty bubble; every update with tips shown builds a new bubble,
            // even when the text has not changed.
            val tips = map.getString("tips_text")
            showTips(tips)
        }
    }

    private fun showTips(tips: String?) {
        // Dismissing the earlier bubble first leaves at most one alive, and doing it through
        // hideTips keeps that dismissal from reaching the view model.
        hideTips()
        arrowTipsBubble = ArrowTipsBubble(context).apply {
            text = tips ?: ""
            onDismissListener = PopupWindow.OnDismissListener {
                // Only a dismissal by the user is reported to the view model
                if (!autoDismissed) {
                    viewModel.handle(0)
                }
                dismiss()
                arrowTipsBubble = null
                // Sets the flag back so the next bubble starts out treating a dismissal as the
                // user's.
                autoDismissed = false
            }
        }

        // Point at the hands-up counter when it is shown, otherwise at this badge
        arrowTipsBubbleAnchor = activity.findViewById<InMeetingHandsupCountView>(R.id.inMeetingHandsupCount).run {
            if (visibility == View.VISIBLE) {
                activity.findViewById<InMeetingHandsupCountView>(R.id.inMeetingHandsupCount)
            } else {
                this@InMeetingNoisyView
            }
        }

        showPopupWindows()
    }

    private fun hideTips() {
        // Setting the flag before dismiss makes the listener skip viewModel.handle; it is cleared
        // once the bubble is gone.
        autoDismissed = true
        arrowTipsBubble?.dismiss()
        arrowTipsBubble = null
        autoDismissed = false
    }

    /**
     * doAfterPanelShown casts the context to InMeetingActivity, so this view must be hosted in
     * that activity.
     */
    private fun showPopupWindows() {
        doAfterPanelShown {
            // The field is read when the block runs, so if hideTips cleared it while the panel was
            // still animating, nothing is shown.
            arrowTipsBubble?.show(activity, arrowTipsBubbleAnchor)
        }
    }

    // Runs the block right away when the panel animation state is 2, otherwise once the animation reaches it
    private fun doAfterPanelShown(block: () -> Unit) {
        (context as InMeetingActivity).animationManager.also { animationManager ->
            if (animationManager.animationState != MeetingAnimationManager.STATE_SHOWN) {
                // The callback stays registered through animation ends that finish in another
                // state, and removes itself only after it has run the block once.
                animationManager.addCallback(object : MeetingAnimationManager.Callback {
                    override fun onAnimationEnd(manager: MeetingAnimationManager) {
                        if (animationManager.animationState == MeetingAnimationManager.STATE_SHOWN) {
                            block()
                            animationManager.removeCallback(this)
                        }
                    }
                })
            } else {
                block()
            }
        }
    }
}
