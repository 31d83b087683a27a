package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import android.widget.CheckBox
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.meeting_ctrl.ViewModelDefine.MeetingHostControl_kActionSetSettingItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder

/** A host-control switch row: sends MeetingHostControl_kActionSetSettingItem (4) with the new state. */
@WemeetModule(name = "app")
class SwitchClickListener<T : Any>(private val vh: BindableViewHolder<T>) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = vh.data as UserListHostSettingRecyclerView.SettingItem
        item.checked = (v as CheckBox).isChecked
        (vh.itemView.parent as? UserListHostSettingRecyclerView)?.viewModel?.handle(MeetingHostControl_kActionSetSettingItem, item.toVariantMap())
    }
}
