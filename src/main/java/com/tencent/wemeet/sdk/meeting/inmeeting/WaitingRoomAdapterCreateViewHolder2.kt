/*
 * Forwards each tab click from the tab indicator to the adapter's tab view, passing the clicked
 * index unchanged.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class WaitingRoomAdapterCreateViewHolder2(
    private val adapter: WaitingRoomTabView.WaitingRoomAdapter
) : UserListTabIndicator.ITabClickListener {
    override fun onTabClick(idx: Int) {
        adapter.tabView.mSwitchTabListener(idx)
    }
}
