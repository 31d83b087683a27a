/*
 * Action-sheet button listener that closes, with animation, the sheet it was built with, whichever
 * button was pressed.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface

@WemeetModule(name = "app")
internal class ModifyMeetingDismissListener(private val sheet: ActionSheetInterface) : ActionSheetInterface.OnButtonClickListener {
    override fun onClick(v: View?, index: Int, item: ActionSheetInterface.Item?) {
        sheet.dismissAnimated()
    }
}
