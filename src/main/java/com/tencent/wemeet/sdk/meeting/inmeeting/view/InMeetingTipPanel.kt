/*
 * Shows, hides and fills a tip row inflated from wm_panel_inmeeting_tip into a RelativeLayout
 * parent. show edits the existing layout params to place the panel either centered or left-aligned
 * under rlInMeetingTop, then makes it visible; hide only sets it GONE. setTipIcon and setTipText
 * both change the tvInmeetingTip TextView, so they can be called before or after show.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.DimenUtil

/**
 * 会中提示布局
 */
@WemeetModule(name = "app")
class InMeetingTipPanel(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    companion object {
        private const val TAG = "InMeetingTipPanel"
    }

    init {
        WeMeetLog.i("Log", "init")
        // Inflates the children into this LinearLayout, so the findViewById calls below find them.
        inflate(context, R.layout.wm_panel_inmeeting_tip, this)
    }

    fun show(isCenter: Boolean) {
        WeMeetLog.i("Log", "show mShowPosition isCenter = $isCenter")
        // The cast needs a RelativeLayout parent; any other parent type throws ClassCastException
        // here.
        val layoutParam = layoutParams as RelativeLayout.LayoutParams
        if (isCenter) {
            // Clear the left-aligned placement that an earlier show call may have set.
            layoutParam.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
            layoutParam.removeRule(RelativeLayout.BELOW)
            layoutParam.leftMargin = 0
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        } else {
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            layoutParam.addRule(RelativeLayout.BELOW, R.id.rlInMeetingTop)
            layoutParam.leftMargin = DimenUtil.dp2px(28f)
        }

        this.visibility = View.VISIBLE
        // The params were changed in place, so a layout pass is requested to apply the new rules.
        this.requestLayout()
    }

    fun hide(){
        if("publish_release"!="publish_release") {
            WeMeetLog.d("Log", "")
        }
        this.visibility = View.GONE
    }

    fun setTipIcon(resId: Int) {
        // The drawable goes in the left slot; the zeros leave top, right and bottom empty.
        findViewById<TextView>(R.id.tvInmeetingTip).setCompoundDrawablesWithIntrinsicBounds(resId,0,0,0)
    }

    fun setTipText(resId: Int) {
        if("publish_release"!="publish_release") {
            WeMeetLog.d("Log", "")
        }
        val tvInMeetingTip = findViewById<TextView>(R.id.tvInmeetingTip)
        // resId must name a string resource, which getString resolves for the current
        // configuration.
        tvInMeetingTip.text = context.getString(resId)
    }
}
