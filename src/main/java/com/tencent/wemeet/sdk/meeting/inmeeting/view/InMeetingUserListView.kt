/*
 * Shows a vertical list of meeting members, optionally topped by a search row and a tab-indicator
 * row, choosing each row's kind from the keys in its Variant.Map item. While scrolling, the view
 * records the last nonzero vertical delta and hands it to SnappyScrollLogic once scrolling
 * settles. Callers push fresh data through notifyUserListSetChanged, which also brings an open
 * member menu dialog in line with the new list. Tab titles and waiting-tab visibility are cached
 * in fields, so an indicator holder created later is set up from them. User rows get the dialog
 * reference held when they are created, so setMemberMenuDialogView should come before rows are
 * bound.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.UserListTabIndicator
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.HeaderIndicatorHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.HeaderSearchHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.InvitingUserViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.viewholder.UserViewHolder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom.SnappyScrollLogic

@WemeetModule(name = "app")
class InMeetingUserListView : RecyclerView {
    companion object {
        /**
         * Values of an item's "holder_view_type" key that mark it as the search header row or the
         * tab-indicator header row.
         */
        const val SPC_ITEM_SEARCH = "search"
        const val SPC_ITEM_INDICATOR = "indicator"
        private const val TAG: String = "InMeetingUserListView"

        // View Type
        private const val VIEW_TYPE_INMEETING_USER = 0
        private const val VIEW_TYPE_INVITING_USER = 1
        private const val VIEW_TYPE_HEADER_SEARCH= 2
        private const val VIEW_TYPE_HEADER_INDICATOR_TAB= 3

    }

    private var mMemberMenuDialogView: InMeetingMemberMenuDialogView? = null

    private var mSelfId: String? = null
    private var mShowWaiting = false

    private val mAdapter: UserListAdapter

    private lateinit var snappyScrollLogic: SnappyScrollLogic

    /**
     * Sign follows RecyclerView: positive means the list moved toward later items. It is read only
     * when the scroll state becomes idle.
     */
    private var lastDy = 0

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // The layout manager must exist before SnappyScrollLogic is built, because it gets this
        // same instance cast to LinearLayoutManager; layoutManagerCasted also depends on the
        // manager staying a LinearLayoutManager.
        layoutManager = LinearLayoutManager(context)
        snappyScrollLogic = SnappyScrollLogic(context, layoutManager as LinearLayoutManager)
        // With no item animator, full data refreshes redraw rows in place without change
        // animations.
        itemAnimator = null
        mAdapter = UserListAdapter()
        adapter = mAdapter
    }




    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        WeMeetLog.i("Log", "onScrolled $dy")
        // dy为0时不更新，保留最后一次实际滑动的方向
        if (dy != 0) {
            lastDy = dy
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)

        when (state) {
            SCROLL_STATE_IDLE -> {
                // At rest, the snap logic receives the direction of the last real movement,
                // because zero-delta callbacks never overwrite lastDy.
                snappyScrollLogic.onScrollStateIdle(lastDy)
            }
        }
    }


    /**
     * 设置成员菜单Dialog
     */
    fun setMemberMenuDialogView(view: InMeetingMemberMenuDialogView?) {
        mMemberMenuDialogView = view
    }

    private val layoutManagerCasted: LinearLayoutManager
        get() = layoutManager as LinearLayoutManager

    /**
     * Returns [adapter position, top offset in px] of the first visible row, for example [5, -40]
     * when row 5 is scrolled 40 px above the top. With no visible row, the position is
     * NO_POSITION, the view lookup yields null, and the offset falls back to 0.
     */
    fun savePositionState(): Any? {
        val firstVisibleItemPosition = layoutManagerCasted.findFirstVisibleItemPosition()
        val view = layoutManagerCasted.findViewByPosition(firstVisibleItemPosition)
        val offset = view?.top ?: 0
        return intArrayOf(firstVisibleItemPosition, offset)
    }

    /**
     * Silently ignores anything that is not an IntArray with at least two entries. Otherwise it
     * puts the saved row's top back at the saved offset, reversing savePositionState.
     */
    fun restorePositionState(state: Any?) {
        val positionWithOffset = state as? IntArray
        if (positionWithOffset != null && positionWithOffset.size >= 2) {
            layoutManagerCasted.scrollToPositionWithOffset(
                positionWithOffset[0],
                positionWithOffset[1]
            )
        }
    }

    private fun getMemberMenuDialog(): InMeetingMemberMenuDialogView? {
        return mMemberMenuDialogView;
    }


    fun notifyUserListSetChanged() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * After replacing the adapter data, it reconciles the member menu dialog. With no clicked user
     * the dialog is dismissed. If no item's "user_id" equals clickedId, the dialog clears
     * clickedId and is dismissed. Otherwise the dialog gets that user's refreshed map.
     */
    fun notifyUserListSetChanged(data: List<Variant.Map>) {
        mAdapter.notifyDataSetChanged(data)
        getMemberMenuDialog()?.apply {
            if (clickedId == null) {
                dismiss()
                // apply is inline, so this return leaves notifyUserListSetChanged itself.
                return
            }
            var clickedUser: Variant.Map? = null;
            for (user in data) {
                if (user.has("user_id")
                    && user.getString("user_id") == clickedId
                ) {
                    clickedUser = user;
                    break;
                }
            }
            if (clickedUser == null) {
                clickedId = null
                dismiss();
                return
            }
            userInfo = clickedUser
        }
    }


    fun setUserId(userId: String) {
        mSelfId = userId
    }


    /**
     * Tab index to title. Kept so an indicator holder created after updateIndicatorTitle still
     * gets every title when createViewHolder replays this map.
     */
    var mTitleMap = SparseArray<String>(2)
    /**
     * Receives the tab index from indicator clicks; the default does nothing until
     * setSwitchTabListener is called.
     */
    internal var mSwitchTabListener: (Int) -> Unit = {}
    fun setSwitchTabListener(block: (Int) -> Unit) {
        mSwitchTabListener = block
    }

    fun updateIndicatorTitle(idx: Int, title: String) {
        mTitleMap.put(idx, title)
        // If no indicator row has been created yet, the title is only cached here and applied on
        // creation.
        mAdapter.indicatorHolder?.updateTitle(idx, title);
    }

    fun updateIndicator(showWaiting: Boolean) {
        mShowWaiting = showWaiting
        mAdapter.indicatorHolder?.setupIndicator(showWaiting);
    }


    @WemeetModule(name = "app")
    private inner class UserListAdapter : MultiTypeBindableAdapter<Variant.Map>() {

        /**
         * Points at the most recently created indicator header holder, and stays null until the
         * indicator row is first created.
         */
        var indicatorHolder: HeaderIndicatorHolder? = null

        @Override
        override fun getItemViewType(position: Int): Int {
            // Checks run in this order: an item with "index" is a user row. Otherwise a known
            // "holder_view_type" picks a header, and an unknown value stays a user row. Otherwise
            // a nonzero "status" means inviting. For example, {holder_view_type: "indicator"}
            // gives 3 and {status: 2} gives 1.
            var itemViewType = VIEW_TYPE_INMEETING_USER
            val item = data[position]
            if (item.has("index")) {
                itemViewType = VIEW_TYPE_INMEETING_USER
            } else if (item.has("holder_view_type")) {
                if (SPC_ITEM_SEARCH == item.getString("holder_view_type")) {
                    // Header search view
                    itemViewType = VIEW_TYPE_HEADER_SEARCH
                } else if (SPC_ITEM_INDICATOR == item.getString("holder_view_type")) {
                    // Header VIEW_TYPE_HEADER_INDICATOR_TAB
                    itemViewType = VIEW_TYPE_HEADER_INDICATOR_TAB
                }
            } else {
                // in meeting page, 只有status 为非0 是 inviting，0 是正常用户
                val status = item.getInt("status")
                // Inviting User
                itemViewType = if (status != 0) VIEW_TYPE_INVITING_USER else VIEW_TYPE_INMEETING_USER
            }
            return itemViewType
        }


        override fun createViewHolder(
            inflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
            viewType: Int
        ): BindableViewHolder<Variant.Map> {
            // User and inviting rows receive the dialog reference current at creation, so
            // replacing it later does not reach holders that already exist.
            return when (viewType) {

                VIEW_TYPE_INVITING_USER -> {
                    InvitingUserViewHolder(inflater.inflate(R.layout.wm_in_meeting_user_invite_item)).also {
                        it.setMemberMenuDialog(mMemberMenuDialogView)
                    }
                }
                VIEW_TYPE_INMEETING_USER -> {
                    UserViewHolder(inflater.inflate(R.layout.wm_in_meeting_user_info_item)).also {
                        it.setMemberMenuDialog(mMemberMenuDialogView)
                    }
                }
                VIEW_TYPE_HEADER_SEARCH -> {
                    HeaderSearchHolder(inflater.inflate(R.layout.wm_view_in_search_input_item_data))

                }
                VIEW_TYPE_HEADER_INDICATOR_TAB -> {
                    // The new holder is stored for later updates and set up from mShowWaiting and
                    // mTitleMap. Its tab clicks are forwarded to whatever mSwitchTabListener holds
                    // at click time.
                    HeaderIndicatorHolder(inflater.inflate( R.layout.wm_in_meeting_user_indicator_bar), 0).also {
                        indicatorHolder = it;
                        it.setupIndicator(mShowWaiting)
                        val size = mTitleMap.size()
                        for (i in 0 until size) {
                            it.updateTitle(mTitleMap.keyAt(i), mTitleMap.valueAt(i))
                        }
                        it.setTabClickListener(object :  UserListTabIndicator.ITabClickListener {
                            override fun onTabClick(idx: Int) {
                                mSwitchTabListener(idx)
                            }
                        })
                    }
                }
                else -> throw IllegalArgumentException()
            }
        }
    }
}
