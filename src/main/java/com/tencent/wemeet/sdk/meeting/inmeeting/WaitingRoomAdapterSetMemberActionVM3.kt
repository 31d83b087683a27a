/*
 * Keeps the adapter's button strings in step with a map property of the view model. Each change
 * replaces adapter.mButtonStrings with copy() of the new map and logs it; the old map is not
 * consulted.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class WaitingRoomAdapterSetMemberActionVM3(
    private val adapter: WaitingRoomTabView.WaitingRoomAdapter
) : StatefulViewModel.MapPropChangedHandler {
    override fun handlePropChanged(
        newValue: Variant.Map,
        oldValue: Variant.Map
    ) {
        adapter.mButtonStrings = newValue.copy()
        WeMeetLog.i("Log", "MembersVm_kWaitingUserActionUiData ${adapter.mButtonStrings}")
    }
}
