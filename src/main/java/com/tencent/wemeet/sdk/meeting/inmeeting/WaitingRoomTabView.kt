/*
 * Shows the waiting room as one RecyclerView whose first row is always the tab indicator and whose
 * other rows are waiting members, each a Variant.Map. onWaitingUserList rebuilds the whole data
 * set; a row tap goes to the click listener and the remove and allow buttons send the row's map to
 * the members view model. Tab titles are stored in mTitleMap so an indicator holder created later
 * can be filled with them.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kWaitingUserActionUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kWaitingUserUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.Members_kActionAllowIntoMeetingRoom
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.Members_kActionRemoveOutFromWaitingRoom
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingUserListView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.HeaderIndicatorHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom.WaitingRoomItemView

/**
 * The waiting-room page of the member sheet: the tab indicator (waiting room selected) and the
 * waiting members, each with remove / allow buttons that go to the members view model.
 */
@WemeetModule(name = "app")
class WaitingRoomTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    @WemeetModule(name = "app")
    interface OnWaitingMemberClickListener {
        fun onWaitingMemberClick(item: Variant.Map)
    }

    internal var mSwitchTabListener: (Int) -> Unit = WaitingRoomTabViewSwitchTabListener
    private var mWaitingMemberClickListener: OnWaitingMemberClickListener? = null
    private var mMemberActionViewModel: StatefulViewModel? = null
    /**
     * Titles by tab index, kept so they can be replayed whenever the indicator row's holder is
     * created.
     */
    private val mTitleMap = SparseArray<String>(2)
    private val mAdapter = WaitingRoomAdapter(this)

    private val recyclerView = RecyclerView(context).apply {
        id = R.id.waitingRoomMembersRV
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
        adapter = mAdapter
    }

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The indicator row is shown even before any member list arrives.
        mAdapter.notifyDataSetChanged(listOf(indicatorItem()))
    }

    fun setSwitchTabListener(block: (Int) -> Unit) {
        mSwitchTabListener = block
    }

    fun setWaitingMemberClickListener(l: OnWaitingMemberClickListener) {
        mWaitingMemberClickListener = l
    }

    /** The members view model: its waiting-list updates re-bind the rows and its button texts label them. */
    fun setMemberActionViewModel(vm: StatefulViewModel) {
        mMemberActionViewModel = vm
        vm.bindProp(MembersVm_kWaitingUserUpdate, WaitingRoomAdapterSetMemberActionVM2(mAdapter))
        vm.bindProp(MembersVm_kWaitingUserActionUiData, WaitingRoomAdapterSetMemberActionVM3(mAdapter))
    }

    fun onWaitingUserList(list: Variant.List) {
        val items = ArrayList<Variant.Map>()
        items.add(indicatorItem())
        list.forEach { items.add(it.asMap().copy()) }
        mAdapter.notifyDataSetChanged(items)
    }

    fun updateIndicatorTitle(idx: Int, title: String) {
        mTitleMap.put(idx, title)
        // Reaches the live indicator when one exists; otherwise the title waits in mTitleMap.
        mAdapter.indicatorHolder?.updateTitle(idx, title)
    }

    /**
     * The indicator row is a marker map; getItemViewType only checks that its key is present, not
     * its value.
     */
    private fun indicatorItem() =
        Variant.ofMap("holder_view_type" to InMeetingUserListView.SPC_ITEM_INDICATOR)

    @WemeetModule(name = "app")
    class WaitingRoomAdapter(val tabView: WaitingRoomTabView) : MultiTypeBindableAdapter<Variant.Map>(),
        WaitingRoomItemsViewHolder.IActionCallback {
        var mButtonStrings: Variant.Map = Variant.newMap()
        // The most recently created indicator holder, kept so title updates can reach it directly.
        var indicatorHolder: HeaderIndicatorHolder? = null

        override fun getItemViewType(position: Int): Int =
            if (data[position].has("holder_view_type")) TYPE_INDICATOR else TYPE_MEMBER

        override fun createViewHolder(
            inflater: SimpleLayoutInflater,
            viewType: Int
        ): BindableViewHolder<Variant.Map> = if (viewType == TYPE_INDICATOR) {
            HeaderIndicatorHolder(inflater.inflate(R.layout.wm_in_meeting_user_indicator_bar), 1).also {
                indicatorHolder = it
                it.setupIndicator(true)
                // Replays every stored title, so titles set before the indicator row existed are
                // not lost.
                for (i in 0 until tabView.mTitleMap.size()) {
                    it.updateTitle(tabView.mTitleMap.keyAt(i), tabView.mTitleMap.valueAt(i))
                }
                it.setTabClickListener(WaitingRoomAdapterCreateViewHolder2(this))
            }
        } else {
            WaitingRoomItemsViewHolder(inflater.inflate(R.layout.wm_item_waiting_room) as WaitingRoomItemView, this)
        }

        override fun onBindViewHolder(holder: BindableViewHolder<Variant.Map>, position: Int) {
            (holder as? WaitingRoomItemsViewHolder)?.setupStrings(mButtonStrings)
            super.onBindViewHolder(holder, position)
        }

        override fun onClick(item: Variant.Map) {
            // Ignored while no click listener is set.
            tabView.mWaitingMemberClickListener?.onWaitingMemberClick(item)
        }

        override fun onRemove(item: Variant.Map) {
            // Does nothing until setMemberActionViewModel has been called; the row's map is passed
            // as the action's argument.
            tabView.mMemberActionViewModel?.handle(Members_kActionRemoveOutFromWaitingRoom, item)
        }

        override fun onAllow(item: Variant.Map) {
            tabView.mMemberActionViewModel?.handle(Members_kActionAllowIntoMeetingRoom, item)
        }

        @WemeetModule(name = "app")
        companion object {
            private const val TYPE_INDICATOR = 0
            private const val TYPE_MEMBER = 1
        }
    }
}
