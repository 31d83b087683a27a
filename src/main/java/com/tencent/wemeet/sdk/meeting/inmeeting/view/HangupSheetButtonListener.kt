package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface

/** Any button of the hang-up sheet closes the sheet once its own listener has run. */
@WemeetModule(name = "app")
class HangupSheetButtonListener(private val sheet: ActionSheetInterface) : ActionSheetInterface.OnButtonClickListener {
    override fun onClick(v: View?, whichButton: Int, item: ActionSheetInterface.Item?) {
        sheet.dismissAnimated()
    }
}
