/*
 * Wraps an inflated invite-option row and exposes setters that show, hide, relabel or recolour its
 * child views. It keeps no state of its own, so callers drive it entirely through these setters,
 * which can run in any order once construction is done.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import kotlinx.android.synthetic.main.wm_schedule_invite_option_view_wework.view.*

@WemeetModule(name = "app")
class ScheduleInviteOptionViewWeWork @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, style: Int = 0
) : LinearLayout(ctx, attrs, style) {

    init {
        // Inflating with this view as the root attaches the layout's children here, so the
        // synthetic view references used by every setter resolve only after this runs.
        View.inflate(ctx, R.layout.wm_schedule_invite_option_view_wework, this)
    }

    // Visibility setters use GONE rather than INVISIBLE, so a hidden view also gives up its space
    // in the row.
    fun setNewTipVisible(visible: Boolean) {
        ivNewTip.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTitle(text: CharSequence?) {
        tvLabelMembersExternal.text = text
    }

    fun setInviteCountVisible(visible: Boolean) {
        tvInviteCount.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // With the default argument, calling this with no text clears the count label.
    fun setInviteCountText(text: CharSequence? = null) {
        tvInviteCount.text = text
    }

    fun setInviteCountColor(color: Int) {
        tvInviteCount.setTextColor(color)
    }

    fun setHelpIconVisible(visible: Boolean) {
        ivHelp.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHelpIconClickListener(l: View.OnClickListener) {
        ivHelp.setOnClickListener(l)
    }

    fun setAddMemberIconVisible(visible: Boolean) {
        btAddMemberExternal.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
