/*
 * A titled option row inflated from its own layout, with setters for the title text and color, a
 * new-item marker and a help icon with its click handler. Each setter looks its child up by id on
 * every call.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ScheduleInviteOptionView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, style: Int = 0
) : RelativeLayout(ctx, attrs, style) {

    init {
        // Passing this as root attaches the layout's children directly into this RelativeLayout,
        // so the setters can find them from construction on.
        inflate(ctx, R.layout.wm_schedule_invite_option_view, this)
    }

    fun setNewTipVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.ivNewTip).apply {
            // GONE rather than INVISIBLE, so the hidden marker frees its space in the row.
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setTitleText(text: CharSequence) {
        findViewById<TextView>(R.id.tvLabelMembers).apply {
            this.text = text
        }
    }

    fun setTitleColor(color: Int) {
        findViewById<TextView>(R.id.tvLabelMembers).apply {
            setTextColor(color)
        }
    }

    fun setHelpIconVisible(visible: Boolean) {
        findViewById<ImageView>(R.id.ivHelp).apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setHelpIconClickListener(l: OnClickListener) {
        findViewById<ImageView>(R.id.ivHelp).setOnClickListener(l)
    }
}
