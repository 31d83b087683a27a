/*
 * Shows the in-meeting tab of the user list by inflating its layout into itself at construction.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class MemberInMeetingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * With this as root and true, the inflated views become children at once, so callers need no
     * setup.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.wm_fragment_user_list_meeting_tab_inmeeting, this, true)
    }
}
