/*
 * A bottom sheet of meeting information that grows to fit its content in portrait. After the view
 * is created, and on each switch to portrait, a one-shot layout listener measures the container
 * and raises the sheet height when the content plus the bottom padding exceeds the default.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.bottomsheet.BottomSheetFragment
import com.tencent.wemeet.sdk.ktextensions.dp
import com.tencent.wemeet.sdk.util.DimenUtil
import kotlin.math.max

@WemeetModule(name = "app")
class MeetingInfoFragment : BottomSheetFragment() {

    companion object {
        /**
         * The value is in dp and is converted to pixels by the dp extension.
         */
        const val PADDING_BOTTOM = 20
    }

    override val layoutId: Int
        get() = R.layout.wm_fragment_meeting_info

    /**
     * This is also the lower bound used when resizing, so the sheet never shrinks below this
     * dimension.
     */
    override fun getCustomHeight(): Int = DimenUtil.dp2px(R.dimen.wm_meeting_info_panel_hei)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resizeDialogHeightIfNeeded()
    }

    /**
     * 重写此方法是为了监听屏幕方向的变更，以便在竖屏状态下动态调整会议信息弹窗的高度
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resizeDialogHeightIfNeeded()
        }
    }

    /**
     * 监听此View的布局完成，以便能够动态体现会议信息的高度
     */
    private fun resizeDialogHeightIfNeeded() {
        val container = requireView().findViewById<LinearLayout>(R.id.llContainer)
        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // For example, customHeight 600 px with a 560 px container and 20 dp = 60 px
                    // at density 3 gives max(600, 620) = 620 px, while a 400 px container keeps
                    // 600.
                    updateBottomSheetHeight(
                        max(
                            customHeight,
                            requireView().findViewById<LinearLayout>(R.id.llContainer).height + PADDING_BOTTOM.dp
                        )
                    )
                }
                // The listener removes itself after its first callback, so each resize call acts
                // on one layout pass only.
                requireView().findViewById<LinearLayout>(R.id.llContainer).viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
            }
        })
    }
}
