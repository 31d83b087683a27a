/*
 * Handles cancel on the in-meeting parameter dialog: a click dismisses the dialog and then
 * finishes the activity behind the meeting view, which abandons the join.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.base.widget.dialog.InMeetingInputParamsDialog

@WemeetModule(name = "app")
internal class CancelJoinClickListener(
    private val dialog: InMeetingInputParamsDialog,
    private val meetingView: InMeetingView,
    private val value: Variant.Map,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // This ends the same way as the back key does in BackKeyListener.
        dialog.dismiss()
        meetingView.activity.finish()
    }
}
