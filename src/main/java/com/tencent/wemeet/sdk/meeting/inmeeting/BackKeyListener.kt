/*
 * Closes the in-meeting parameter dialog and finishes the hosting activity when the back key
 * reaches the dialog, and hands every other key back to default handling.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.DialogInterface
import android.view.KeyEvent
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.base.widget.dialog.InMeetingInputParamsDialog

@WemeetModule(name = "app")
internal class BackKeyListener(
    private val dialog: InMeetingInputParamsDialog,
    private val meetingView: InMeetingView,
    private val value: Variant.Map,
    private val type: Int
) : DialogInterface.OnKeyListener {
    override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Both key-down and key-up for back match here because the event action is not checked,
        // and returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss()
            meetingView.activity.finish()
            return true
        }
        return false
    }
}
