/*
 * An action-sheet button handler that only closes, with animation, the sheet passed to its
 * constructor. It ignores the pressed view, the index and the item.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface

@WemeetModule(name = "app")
class MembershipDismissClickListener (
    private val actionSheet: ActionSheetInterface
) : ActionSheetInterface.OnButtonClickListener {
    override fun onClick(view: View?, index: Int, item: ActionSheetInterface.Item?) {
        actionSheet.dismissAnimated()
    }
}
