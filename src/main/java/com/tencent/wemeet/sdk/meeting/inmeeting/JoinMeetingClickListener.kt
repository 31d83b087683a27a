/*
 * Handles confirm on the in-meeting parameter dialog and joins with the dialog's nickname and
 * password and the meeting view's meeting code.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.dialog.InMeetingInputParamsDialog

@WemeetModule(name = "app")
internal class JoinMeetingClickListener(
    private val dialog: InMeetingInputParamsDialog,
    private val visible: Boolean,
    private val cameraOn: Boolean,
    private val micOn: Boolean,
    private val speakerOn: Boolean,
    private val meetingView: InMeetingView,
    private val value: Variant.Map,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The button is disabled first so that further taps cannot start a second join.
        dialog.enablePositiveButton(false)
        // Device states come from the dialog's switches only when visible is true; otherwise the
        // constructor values apply, so visible false with micOn true joins with the mic on
        // whatever the dialog shows.
        if (visible) {
            meetingView.joinMeetingAfterInputParam(
                dialog.nickname,
                meetingView.meetingCode,
                dialog.password,
                dialog.cameraSwitch,
                dialog.micSwitch,
                dialog.speakerSwitch
            )
        } else {
            meetingView.joinMeetingAfterInputParam(
                dialog.nickname,
                meetingView.meetingCode,
                dialog.password,
                cameraOn,
                micOn,
                speakerOn
            )
        }
    }
}
