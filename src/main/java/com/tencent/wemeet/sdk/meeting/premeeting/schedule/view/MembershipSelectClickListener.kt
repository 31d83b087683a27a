/*
 * Applies a membership choice from an action sheet to the ScheduleView. The label and type code
 * come from shared Ref holders read when the button is clicked, not from the clicked index or
 * item. Whoever fills those holders must write them before the press.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import kotlin.jvm.internal.Ref

@WemeetModule(name = "app")
class MembershipSelectClickListener (
    private val membershipSelectedType: Ref.ObjectRef<String>,
    private val membershipType: Ref.IntRef,
    private val actionSheet: ActionSheetInterface,
    private val scheduleView: ScheduleView,
    private val list: Variant.List
) : ActionSheetInterface.OnButtonClickListener{
    override fun onClick(view: View?, index: Int, item: ActionSheetInterface.Item?) {
        // 获取参会人员类别option
        val membershipTypeTV = scheduleView.findViewById<TextView>(R.id.tvMembershipType)
        // element is read at click time, so the label shown is the latest value stored in the
        // shared holder.
        membershipTypeTV.setText(membershipSelectedType.element)
        // 记录参会人员类别
        scheduleView.position = membershipType.element
    }
}
