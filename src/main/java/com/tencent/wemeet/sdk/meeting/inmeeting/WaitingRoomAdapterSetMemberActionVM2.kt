/*
 * Reacts to a list property change by logging the new list and asking the adapter to rebind all
 * rows. The old list is ignored, so every update triggers a full refresh rather than a diff.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class WaitingRoomAdapterSetMemberActionVM2(
    private val adapter: WaitingRoomTabView.WaitingRoomAdapter
) : StatefulViewModel.ListPropChangedHandler {
    override fun handlePropChanged(newValue: Variant.List, oldValue: Variant.List) {
        WeMeetLog.i("Log", "MembersVm_kWaitingUserUpdate (notifyDatasetChanged${newValue}")
        adapter.notifyDataSetChanged()
    }
}
