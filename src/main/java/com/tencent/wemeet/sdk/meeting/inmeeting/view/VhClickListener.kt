package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.ViewModelDefine.MeetingSettingForMobile_kActionClickItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

/**
 * A row of the in-meeting settings list: titles and labels do nothing, a supported switch flips
 * and every row reports MeetingSettingForMobile_kActionClickItem (0) with its data.
 */
@WemeetModule(name = "app")
class VhClickListener(private val vh: AllSettingRecyclerView.VH) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = vh.data
        if (item.isTitle || item.isLabel) return
        if (item.isSwitch) {
            if (!item.isSupport) return
            item.checked = !item.checked
        }
        (vh.itemView.parent as? AllSettingRecyclerView)?.viewModel?.handle(MeetingSettingForMobile_kActionClickItem, item.toVariantMap())
    }
}
