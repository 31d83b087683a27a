/*
 * The confirm callback for the join password dialog, which forwards the entered password to the
 * meeting view's view model.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.DialogInterface
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.meeting.premeeting.join.view.JoinPwdInputDialog

@WemeetModule(name = "app")
internal class PasswordDialogConfirmListener(
    private val dialog: JoinPwdInputDialog,
    private val meetingView: InMeetingView,
    private val newValue: Variant.Map
) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        // The password is read at click time and wrapped as a string Variant for action 23.
        meetingView.viewModel.handle(
            23,
            Variant.ofString(dialog.getPassword())
        )
    }
}
