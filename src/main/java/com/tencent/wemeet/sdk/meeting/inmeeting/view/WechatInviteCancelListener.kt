package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface

/** The invite sheet (WeChat / dial) closes on any button, the cancel button included. */
@WemeetModule(name = "app")
class WechatInviteCancelListener(private val sheet: ActionSheetInterface) : ActionSheetInterface.OnButtonClickListener {
    override fun onClick(v: View?, whichButton: Int, item: ActionSheetInterface.Item?) {
        sheet.dismissAnimated()
    }
}
