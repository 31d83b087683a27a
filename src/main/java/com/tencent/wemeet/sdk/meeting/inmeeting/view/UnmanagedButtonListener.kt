package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface

/** Any button of the unmanaged screen-share sheet closes it. */
@WemeetModule(name = "app")
class UnmanagedButtonListener(private val sheet: ActionSheetInterface) : ActionSheetInterface.OnButtonClickListener {
    override fun onClick(v: View?, whichButton: Int, item: ActionSheetInterface.Item?) {
        sheet.dismissAnimated()
    }
}
