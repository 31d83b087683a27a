/*
 * Shows a list for choosing who a private chat message goes to, and is bound to the
 * private-chat-members view model. The view model pushes an index list into
 * onBindPrivateChatMemberIndexList, which rebuilds mData as an optional search-bar row, member
 * rows that carry only their index info, and "all members" rows. Member rows get their full user
 * details later, when bound, through bindUser's callback, and work out isCheck against
 * mCurrentChatUser, which setCurrentChecked supplies. Row taps send a select action to the view
 * model and report the row through SelectCallback. Scrolling hands the last movement direction to
 * SnappyScrollLogic once the list stops.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateChatMembers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatMembersVm_kChatMemberLabelName
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.PrivateChatMembersVm_kUserIndexList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kActionSearchCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kActionSearchFocus
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kActionSearchUser
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kActionSelectItem
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kActionUserListUpdate
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kUserAllItem
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kUserNormal
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.PrivateChatMembers_kWaitingUserAllItem
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.list.BaseBindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.view.privatechat.RealSearchView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom.SnappyScrollLogic

@WemeetModule(name = "app")
class PrivateChatSelectMemberView constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), MVVMView<StatefulViewModel> {
    /**
     * Holds the last nonzero vertical delta, so the direction of the final movement is still known
     * when the list goes idle, even if the last onScrolled call reported 0.
     */
    private var lastDy: Int = 0
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy != 0) {
                lastDy = dy
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Snapping happens only on idle. snappyScrollLogic is lateinit and is assigned at the
            // end of init, after this listener is registered, so it must be set before the first
            // idle callback arrives.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snappyScrollLogic.onScrollStateIdle(lastDy)
            }
        }

    }
    private lateinit var mAdapter: BaseBindableAdapter<PrivateSelectItem>
    private lateinit var snappyScrollLogic: SnappyScrollLogic

    companion object {
        const val SEARCH_STATE_DISABLED = 1
        const val SEARCH_STATE_ENABLED = 2
        const val SEARCH_STATE_RES_EMPTY = 3
        const val SEARCH_STATE_RES_NORMAL = 4

        // 端侧数据item类型: 1-成员 2-所有人 3-搜索框
        const val ITEM_TYPE_NORMAL = 1
        const val ITEM_TYPE_TO_ALL = 2
        const val ITEM_TYPE_SEARCH_BAR = 3
        /**
         * Type 4 is the waiting-room "all" row, built from PrivateChatMembers_kWaitingUserAllItem
         * entries. It binds the same way as ITEM_TYPE_TO_ALL.
         */
        const val ITEM_TYPE_TO_ALL_WAITINGROOM = 4
    }

    /**
     * equals and hashCode compare only itemType, so any two rows of the same type are equal. For
     * example, every ITEM_TYPE_NORMAL row equals every other one, whatever user it holds.
     */
    data class PrivateSelectItem(
        val itemType: Int = ITEM_TYPE_NORMAL,
    ) {
        /**
         * For normal rows, these fields stay at their defaults until the row is bound and
         * bindUser's callback fills them. For "all" rows, strNickName holds the all_member_desc
         * text.
         */
        var strHeadIcon: String = ""
        var strNickName: String = ""
        var strAppID: String = ""
        var strAppUID: String = ""
        var isHost: Boolean = false
        var isCoHost: Boolean = false
        var isCheck: Boolean = false
        /**
         * For a normal row, a copy of the full user map. For the waiting-room row, a copy of its
         * index entry with status forced to PrivateChatMembers_kWaitingUserAllItem.
         */
        var originalInfo: Variant.Map? = null
        var originalIndexInfo: Variant.Map? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PrivateSelectItem) return false
            return itemType == other.itemType
        }

        override fun hashCode(): Int = itemType
    }

    var onSendToUserNameChanged: ((String) -> Unit)? = null
    var hideMenuListener: (() -> Unit)? = null
    /**
     * Backs the adapter and is rebuilt wholesale on each index-list update. Member holders find
     * their row in it through the position stored in itemView.tag.
     */
    internal val mData = mutableListOf<PrivateSelectItem>()
    private var isBulletSelect: Boolean = false

    private var mSelectCallback: SelectCallback? = null

    /**
     * When true, every rebuild drops the row whose nickname equals the
     * wm_meeting_chat_private_name string.
     */
    private var mDeleteAllUserMember: Boolean = false

    /**
     * Copy of the currently selected user's map. An empty map means nothing is selected. It is
     * read only through getCurCheckedName and getCurCheckedAppUID.
     */
    private var mCurrentChatUser = Variant.newMap()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.wm_dialog_private_chat_user_select,
            this, true
        )
        mAdapter = PrivateChatAdapter()
        findViewById<InMeetingPrivateChatUserListView>(R.id.rvListMemberSelect).adapter = mAdapter
        findViewById<InMeetingPrivateChatUserListView>(R.id.rvListMemberSelect).layoutManager =
            LinearLayoutManager(context)
        findViewById<InMeetingPrivateChatUserListView>(R.id.rvListMemberSelect).addOnScrollListener(
            onScrollListener)
        // Tapping the title bar smooth-scrolls the list back to its first row.
        findViewById<RelativeLayout>(R.id.title_block).setOnClickListener {
            findViewById<InMeetingPrivateChatUserListView>(R.id.rvListMemberSelect).smoothScrollToPosition(
                0)
        }
        findViewById<LinearLayout>(R.id.back).setOnClickListener {
            mSelectCallback?.onBack()
        }

        // The cast holds because a LinearLayoutManager was assigned to this same list a few lines
        // above, so snapping and the list share one layout manager.
        snappyScrollLogic = SnappyScrollLogic(context,
            findViewById<InMeetingPrivateChatUserListView>(R.id.rvListMemberSelect).layoutManager as LinearLayoutManager)
    }

    fun initSearchLayout() {
        findViewById<RealSearchView>(R.id.rsvSearchLayout).initSearchState()
    }

    private inner class PrivateChatAdapter : MultiTypeBindableAdapter<PrivateSelectItem>() {
        // 搜索框只创建一次并复用
        private var mPrivateChatSearchHolder: PrivateChatSearchHolder? = null

        override fun getItemViewType(position: Int): Int {
            return getItem(position).itemType
        }

        override fun createViewHolder(
            inflater: MultiTypeBindableAdapter.SimpleLayoutInflater,
            viewType: Int,
        ): BindableViewHolder<PrivateSelectItem> {
            // Every type other than the search bar, including both "all" row types, uses the
            // member item layout. onBind casts itemView to PrivateChatSelectMemberUserItemView, so
            // that layout's root must be that view.
            return when (viewType) {
                ITEM_TYPE_SEARCH_BAR -> {
                    if (mPrivateChatSearchHolder == null) {
                        val view = inflater.inflate(R.layout.wm_view_in_search_input_private_chat)
                        mPrivateChatSearchHolder = PrivateChatSearchHolder(view)
                    }
                    mPrivateChatSearchHolder!!
                }
                else -> PrivateChatMemberSelectHolder(inflater.inflate(R.layout.wm_item_private_chat_member_select_item))
            }
        }
    }

    private inner class PrivateChatSearchHolder(itemView: View) :
        BindableViewHolder<PrivateSelectItem>(itemView) {
        override fun onBind(pos: Int, bean: PrivateSelectItem) {
            // A tap on either the row or its fake input activates the real search view outside the
            // list. The row's own cancel text is always hidden.
            val clickListener = View.OnClickListener {
                findViewById<RealSearchView>(R.id.rsvSearchLayout).activateSearch()
            }
            itemView.findViewById<TextView>(R.id.tvSearchInputCancelPrivateChat).visibility = View.GONE
            itemView.setOnClickListener(clickListener)
            itemView.findViewById<ResetableEditText>(R.id.etFakeSearchInputUserSearchKeywordPrivateChat)
                .setOnClickListener(clickListener)
        }

    }

    private inner class PrivateChatMemberSelectHolder(itemView: View) :
        BindableViewHolder<PrivateSelectItem>(itemView) {
        init {
            // The select action, carrying the bullet flag, is sent to the view model first. The
            // row is then found by the position stored in the tag, and onSelect fires only when
            // the displayed name text equals the row's strNickName.
            itemView.setOnClickListener {
                viewModel.handle(PrivateChatMembers_kActionSelectItem,
                    Variant.ofBoolean(isBulletSelect))
                val strUserName =
                    itemView.findViewById<TextView>(R.id.tvMeetingMemberName).text
                val tag = itemView.tag as Int
                val infoSelect = mData[tag]
                if (infoSelect.strNickName == strUserName) {
                    mSelectCallback?.onSelect(infoSelect)
                }
            }
        }

        override fun onBind(pos: Int, item: PrivateSelectItem) {

            // Stores the position so the click handler set in init can find this row in mData.
            this.itemView.tag = pos
            when (mData[pos].itemType) {
                ITEM_TYPE_NORMAL -> {
                    val targetItem = mData[pos]
                    // A normal row knows only its user_index, and a row without one is left
                    // unbound. bindUser receives the index and a callback with the user's map; the
                    // callback fills the row, recomputes isCheck from the current selection, then
                    // draws it.
                    targetItem.originalIndexInfo?.get("user_index")?.asInt()?.let { userIndex ->
                        (itemView as PrivateChatSelectMemberUserItemView).bindUser(userIndex
                        ) { map ->
                            val strCurName = getCurCheckedName()
                            val strCurAppUID = getCurCheckedAppUID()
                            targetItem.strNickName = map.getString("nickname")
                            targetItem.strAppID = map.getString("app_id")
                            targetItem.strAppUID = map.getString("app_uid")
                            targetItem.isHost = map.getBoolean("host")
                            targetItem.isCoHost = map.getBoolean("co_host")
                            // Both values must match. For example, a selection with nickname "A"
                            // and app_uid "42" checks only the row whose fields are "A" and "42",
                            // not another "A" with a different uid.
                            targetItem.isCheck =
                                strCurName == targetItem.strNickName && strCurAppUID == targetItem.strAppUID
                            targetItem.originalInfo = map.copy()
                            (itemView as PrivateChatSelectMemberUserItemView).realBindUser(
                                targetItem
                            )
                        }
                    }
                }
                // "All" rows already carry their text and check state from the rebuild, so they
                // are drawn directly.
                ITEM_TYPE_TO_ALL, ITEM_TYPE_TO_ALL_WAITINGROOM -> {
                    (itemView as PrivateChatSelectMemberUserItemView).realBindUser(mData[pos])
                }
                else -> {}
            }
        }
    }

    fun setLeftTitle(title: String) {
        findViewById<TextView>(R.id.tvSendTo).text = title
    }

    fun setItemSelectedCallback(selectCallback: SelectCallback) {
        mSelectCallback = selectCallback
    }

    /**
     * Only asks the view model to refresh; the new list arrives through
     * onBindPrivateChatMemberIndexList.
     */
    fun updateUserList() {
        viewModel.handle(PrivateChatMembers_kActionUserListUpdate)
    }

    /**
     * Keeps a copy of the selection, then re-marks every row with the same name-and-uid test used
     * in binding. The stored copy also drives check states in later rebuilds, even when mData is
     * empty now.
     */
    fun setCurrentChecked(mapSelectUserInfo: Variant.Map) {
        mCurrentChatUser = mapSelectUserInfo.copy()
        val strCurName = getCurCheckedName()
        val strCurAppUID = getCurCheckedAppUID()
        if (mData.size > 0) {
            mData.forEach { item ->
                item.isCheck =
                    strCurName == item.strNickName && strCurAppUID == item.strAppUID
            }

            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns "" for no selection, and all_member_desc when the selection is the waiting-room
     * "all" entry, which is the text that row stores as its nickname. Otherwise it returns the
     * nickname.
     */
    internal fun getCurCheckedName(): String {
        return if (mCurrentChatUser.isEmpty()) "" else if (mCurrentChatUser["status"].asInt() == PrivateChatMembers_kWaitingUserAllItem) mCurrentChatUser["all_member_desc"].asString() else mCurrentChatUser.getString(
            "nickname"
        )
    }

    /**
     * Returns "" both for no selection and for the waiting-room "all" selection, which is what
     * lets the "all" rows' empty-uid test succeed.
     */
    internal fun getCurCheckedAppUID(): String {
        return if (mCurrentChatUser.isEmpty() || mCurrentChatUser["status"].asInt() == PrivateChatMembers_kWaitingUserAllItem) "" else mCurrentChatUser.getString(
            "app_uid"
        )
    }

    /**
     * Stores the flag for later rebuilds and, when it is true, drops the matching row from the
     * current data at once. Setting it back to false restores nothing until the next rebuild.
     */
    fun setIfDeleteAllUserItem(ifDelete: Boolean) {
        mDeleteAllUserMember = ifDelete
        if (ifDelete) {
            mData.find { it.strNickName == this.context.getString(R.string.wm_meeting_chat_private_name) }
                ?.let {
                    mData.remove(it)
                    mAdapter.notifyDataSetChanged(mData)
                }
        }
    }

    /**
     * A null listener also hides the close button.
     */
    fun setCloseClickListener(l: OnClickListener?) {
        findViewById<ImageView>(R.id.close).visibility = if (l == null) GONE else VISIBLE
        findViewById<ImageView>(R.id.close).setOnClickListener(l)
    }

    /**
     * Sent as the argument of every select action a member row tap raises.
     */
    fun setBulletSelect(bulletSelect: Boolean) {
        isBulletSelect = bulletSelect
    }

    fun showBack(isShow: Boolean) {
        findViewById<LinearLayout>(R.id.back).visibility = if (isShow) VISIBLE else GONE
    }

    @VMProperty(name = PrivateChatMembersVm_kChatMemberLabelName)
    fun onChatMemberLableNameChanged(label: Variant) {
        WeMeetLog.i("Log", "label=" + label.asString())
        // The label text is forwarded as is to whoever set onSendToUserNameChanged.
        onSendToUserNameChanged?.invoke(label.asString())
    }

    @VMProperty(name = PrivateChatMembersVm_kUserIndexList)
    fun onBindPrivateChatMemberIndexList(map: Variant.Map) {
        WeMeetLog.i("Log", "PrivateChatMembersVm_kUserIndexList $map")
        if (map["hide_menu"].asBoolean()) {
            findViewById<RealSearchView>(R.id.rsvSearchLayout).disableSearch()
            hideMenuListener?.invoke()
        }
        val userList = map["user_list"].asList()
        findViewById<RealSearchView>(R.id.rsvSearchLayout).onUserList(userList.size)
        val strNotFount = map["not_found_desc"].asString()
        findViewById<RealSearchView>(R.id.rsvSearchLayout).findViewById<TextView>(R.id.notFoundText).text = strNotFount
        mData.clear()
        if (!map["disable_search"].asBoolean()) {
            val itemSearch = PrivateSelectItem(ITEM_TYPE_SEARCH_BAR)
            mData.add(itemSearch)
        } else {
            findViewById<RealSearchView>(R.id.rsvSearchLayout).disableSearch()
        }
        userList.forEach {
            when(it.asMap()["status"].asInt()) {
                PrivateChatMembers_kUserNormal -> {
                    val item = PrivateSelectItem(ITEM_TYPE_NORMAL)
                    item.originalIndexInfo = it.asMap().copy()
                    mData.add(item)
                }
                PrivateChatMembers_kUserAllItem -> {
                    val item = PrivateSelectItem(ITEM_TYPE_TO_ALL)
                    val strMeName = getCurCheckedName()
                    val strMeAppUID = getCurCheckedAppUID()
                    item.strNickName = it.asMap()["all_member_desc"].asString()
                    // Checked when nothing is selected or the selection's name equals this text,
                    // and no uid is set. For example, with an empty mCurrentChatUser, name and uid
                    // are both "", so this row starts checked.
                    item.isCheck = (strMeName.isEmpty() || strMeName == item.strNickName) && strMeAppUID.isEmpty()
                    mData.add(item)
                }
                PrivateChatMembers_kWaitingUserAllItem -> {
                    val item = PrivateSelectItem(ITEM_TYPE_TO_ALL_WAITINGROOM)
                    item.strNickName = it.asMap()["all_member_desc"].asString()
                    val originInfo = it.asMap().copy()
                    // If this map becomes mCurrentChatUser, the forced status makes
                    // getCurCheckedName return all_member_desc and getCurCheckedAppUID return "",
                    // so the row matches itself again.
                    originInfo.set("status", PrivateChatMembers_kWaitingUserAllItem)
                    item.originalInfo = originInfo
                    val strMeName = getCurCheckedName()
                    val strMeAppUID = getCurCheckedAppUID()
                    // Unlike the ordinary "all" row, an empty selection does not check this one;
                    // the name must match exactly.
                    item.isCheck = strMeName == item.strNickName && strMeAppUID.isEmpty()
                    mData.add(item)
                }
            }
        }
        // Applies the deletion flag to every rebuild, so the row stays gone after updates.
        if (mDeleteAllUserMember) {
            mData.find { it.strNickName == this.context.getString(R.string.wm_meeting_chat_private_name) }
                ?.let {
                    mData.remove(it)
                }
        }
        mAdapter.notifyDataSetChanged(mData)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Search focus, cancel and text changes reach the view model only from this point, through
        // the attached instance.
        findViewById<RealSearchView>(R.id.rsvSearchLayout).activateSearchListener = {
            vm.handle(PrivateChatMembers_kActionSearchFocus)
        }
        findViewById<RealSearchView>(R.id.rsvSearchLayout).cancelSearchListener = {
            vm.handle(PrivateChatMembers_kActionSearchCancel)
        }
        findViewById<RealSearchView>(R.id.rsvSearchLayout).textChangeListener = {
            vm.handle(PrivateChatMembers_kActionSearchUser,
                Variant.newMap().apply {
                    set("search_text", it)
                })
        }
    }

    override val viewModelType: Int get() {
        // Selects which view model type the MVVM layer binds to this view.
        return kViewModelPrivateChatMembers
    }

    @WemeetModule(name = "app")
    interface SelectCallback {
        fun onBack()
        fun onSelect(itemSelected: PrivateSelectItem)
    }
}
