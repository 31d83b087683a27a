/*
 * An option row inflated into this ConstraintLayout, holding a title, a count text and a clickable
 * toggle text whose visibility, label and click handler are set separately. Each setter looks its
 * view up by id on every call, so all of them work once construction has inflated the layout.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class ScheduleInviteOptionViewToggle @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, style: Int = 0
) : ConstraintLayout(ctx, attrs, style) {

    init {
        inflate(ctx, R.layout.wm_schedule_invite_option_view_toggle, this)
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.option_title).apply {
            this.text = title
        }
    }

    fun setCountText(text: CharSequence) {
        findViewById<TextView>(R.id.option_count_text).apply {
            this.text = text
        }
    }

    fun setToggleVisible(visible: Boolean) {
        findViewById<TextView>(R.id.option_toggle).apply {
            // GONE rather than INVISIBLE, so the hidden toggle takes no space.
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setToggleText(text: CharSequence) {
        findViewById<TextView>(R.id.option_toggle).apply {
            this.text = text
        }
    }

    fun setToggleClickListener(l: OnClickListener) {
        // The listener goes on the toggle text only, not on the whole row.
        findViewById<TextView>(R.id.option_toggle).setOnClickListener(l)
    }
}
