/*
 * Hosts the in-meeting member panel and binds properties from the members view model: the attendee
 * list, waiting room, self info, titles and search results. It feeds them into child views (the
 * in-meeting tab's user list, the waiting-room tab, the search result view) or re-posts them as
 * EventBus events. List callbacks reshape data before passing it on and choose which child of
 * userListContainer is visible. Search-bar and result-view callbacks drive SearchStateHelperImpl,
 * whose onStateChanged switches visibility between the search results, the list container and the
 * control buttons, and saves and restores the list scroll position around a search. Child views
 * are looked up by id on every access, so they are only usable once the view tree is inflated.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMembers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kContactsOrgInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kHeader
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kInMeetingUserTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kInmeetingUserCount
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kSelfInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kShowWaitingMembers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kUpdateSearchUI
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kUserIndexList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kWaitingListScrollTop
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kWaitingUserList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kWaitingUserTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.Members_kActionAllowIntoMeetingRoom
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.Members_kActionHandleSearchUsers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.Members_kActionRemoveOutFromWaitingRoom
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.Members_kActionSetWaitingUserInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.event.GotoSubSearchEvent
import com.tencent.wemeet.sdk.event.HostControlPanelHiddenEvent
import com.tencent.wemeet.sdk.event.InMeetingUserListUpdateHeaderEvent
import com.tencent.wemeet.sdk.event.OpenWaitingRoomEvent
import com.tencent.wemeet.sdk.event.ShowNormalSearchVIewEvent
import com.tencent.wemeet.sdk.event.UserListMemberUpdateEvent
import com.tencent.wemeet.sdk.ktextensions.dp
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingMemberMenuDialogView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingSearchResultView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.InMeetingUserListView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.MeetingHostControlView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.MeetingMemberControlView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.SearchInputView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.waitingroom.WaitingMemberMenuDialogView
import com.tencent.wemeet.sdk.util.KeyboardUtil
import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class UserListMemberView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, IBackPressHandler {

    @WemeetModule(name = "app")
    companion object {
        /**
         * Template header rows. onUserListUpdate copies both into the front of every user list, so
         * the adapter data always starts with a "search" row and then an "indicator" row. Copying
         * keeps these shared templates from being changed through the adapter.
         */
        private val userListHeaders = arrayListOf(
              Variant.CREATOR.ofMap("holder_view_type" to "search")
            , Variant.CREATOR.ofMap("holder_view_type" to "indicator")
        )
    }

    private val TAG  = "UserListMemberView"

    /**
     * Supplied through setMemberMenuDialogView. Both may be null; a null waiting-room dialog makes
     * handleWaitingMemberClick do nothing.
     */
    private var mMemberMenuDialogView: InMeetingMemberMenuDialogView? = null
    private var mWaitingMemberMenuDialogView: WaitingMemberMenuDialogView? = null
    var mTargetTab: Int = 0//查找目标tab
    /**
     * Latest copy of the waiting-room list; written only by onWaitingUserListChanged.
     */
    private var mWaitingRoomUserList: Variant.List? = null
    private var mWaitingOrgRoomUserList: Variant.List = Variant.CREATOR.newList()

    // Child views looked up by id on each access
    private val inMeetingTab: MemberInMeetingView
        get() = findViewById(R.id.inMeetingTab)
    private val searchresult: InMeetingSearchResultView
        get() = findViewById(R.id.searchresult)
    private val userSearchBar: SearchInputView
        get() = findViewById(R.id.userSearchBar)
    private val waitingRoomTab: WaitingRoomTabView
        get() = findViewById(R.id.waitingRoomTab)
    private val userListContainer: RelativeLayout
        get() = findViewById(R.id.userListContainer)
    private val titlelayout: RelativeLayout
        get() = findViewById(R.id.titlelayout)
    private val hostControlBtnContainer: MeetingHostControlView
        get() = findViewById(R.id.hostControlBtnContainer)
    private val memberControlBtnContainer: MeetingMemberControlView
        get() = findViewById(R.id.memberControlBtnContainer)
    private val controlButtonsFrame: FrameLayout
        get() = findViewById(R.id.controlButtonsFrame)
    /**
     * These extension getters search inside the receiving child view. So
     * MemberInMeetingView.controlButtonsFrame only looks within the in-meeting tab, while the
     * plain controlButtonsFrame above searches this whole layout and returns the first view with
     * that id.
     */
    private val MemberInMeetingView.userListView: InMeetingUserListView
        get() = findViewById(R.id.userListView)
    private val MemberInMeetingView.controlButtonsFrame: FrameLayout
        get() = findViewById(R.id.controlButtonsFrame)
    private val SearchInputView.search_input_searchBack: ImageView
        get() = findViewById(R.id.search_input_searchBack)
    private val SearchInputView.search_input_userSearchCancel: TextView
        get() = findViewById(R.id.search_input_userSearchCancel)
    private val WaitingRoomTabView.waitingRoomMembersRV: RecyclerView
        get() = findViewById(R.id.waitingRoomMembersRV)

    /**
     * The in-meeting dialog goes to both the user list and the search results. The waiting-room
     * dialog is only stored here, for handleWaitingMemberClick. onViewTreeInflated pushes the
     * stored in-meeting dialog to the children again.
     */
    fun setMemberMenuDialogView(memberMenuDialogView: InMeetingMemberMenuDialogView?, waitingMemberMenuDialogView: WaitingMemberMenuDialogView?){
        mMemberMenuDialogView = memberMenuDialogView
        mWaitingMemberMenuDialogView = waitingMemberMenuDialogView
        inMeetingTab.userListView.setMemberMenuDialogView(mMemberMenuDialogView)
        searchresult.setMemberMenuDialogView(mMemberMenuDialogView)
    }

    /**
     * Created during construction. As an inner class it reaches this view's children lazily,
     * through the getters above.
     */
    private val mSearchStateHelper = SearchStateHelperImpl()

    val searchStateHelper : SearchStateHelper
        get() = mSearchStateHelper

    /**
     * The helper is notified only after the base class has handled the attach; detach follows the
     * same order.
     */
    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        mSearchStateHelper.onViewModelAttached()
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        mSearchStateHelper.onViewModelDetached()
    }

    /**
     * The Boolean from the search helper is returned unchanged as this handler's answer.
     */
    override fun onBackPressed(): Boolean{
        return mSearchStateHelper.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        Log.d(TAG, "VIEW onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // A null configuration fails the landscape check, so it is treated as portrait for both
        // control containers and for the frame height.
        hostControlBtnContainer.onScreenOrientationChange(newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE)
        memberControlBtnContainer.onScreenOrientationChange(newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // Same values as initControlViews: 69dp in landscape and 94dp otherwise. Change both
        // places together, or the height will differ between first layout and rotation.
        val buttonsFrameHeight = if(newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) 69.dp else 94.dp
        inMeetingTab.controlButtonsFrame.layoutParams.height = buttonsFrameHeight
    }

    @VMProperty(name = MembersVm_kHeader)
    fun onUpdateHeader(newValue: String){
        // The header string is only rebroadcast; this view keeps no copy.
        EventBus.getDefault().post(InMeetingUserListUpdateHeaderEvent(newValue))
    }

    @VMProperty(name = MembersVm_kContactsOrgInfo)
    fun onUpdateContactsOrgInfo(size: Int){
        WeMeetLog.i("Log", "onUpdateContactsOrgInfo size = ${size}")
        onUserListUpdate()
    }

    @VMProperty(name = MembersVm_kUserIndexList)
    fun onUpdateUserList(newValue: Variant.List){
        WeMeetLog.i("Log", "onUpdateUserList MembersVm_kUserList:${newValue}")
        onUserListUpdate(newValue.copy())
        if(searchresult.visibility == View.VISIBLE){
            if(TextUtils.isEmpty(mSearchStateHelper.doGetKeyword())) {
                searchresult.handleSearchKeyNull(newValue,null)
            }
        }
    }

    @VMProperty(name = MembersVm_kInmeetingUserCount)
    fun onInmeetingUserCount(newValue: Int){
        EventBus.getDefault()?.post(UserListMemberUpdateEvent(0, newValue))
    }

    @VMProperty(name = MembersVm_kSelfInfo)
    fun onUpdateSelfInfo(newValue: Variant.Map){
        // Host or co-host gives VISIBLE; anyone else gives INVISIBLE, which keeps the panel's
        // layout space. The event is sticky, so subscribers registering later still receive the
        // last value.
        val bHost = newValue.get("host").asBoolean() || newValue.get("co_host").asBoolean()
        EventBus.getDefault().postSticky(HostControlPanelHiddenEvent(if(bHost) View.VISIBLE else View.INVISIBLE))
        inMeetingTab.userListView.setUserId(newValue.getString("user_id"))
    }

    @VMProperty(name = MembersVm_kUpdateSearchUI)
    fun onSearchResult(newValue: Variant.Map){
        Log.i(TAG, "onSearchResult MembersVm_kUpdateSearchUI")
        handleSearch(newValue)
    }

    /**
     * The result view applies the search data and returns a count, which drives the helper's
     * state. gotoSearchNone reports a count of 0 the same way.
     */
    private fun handleSearch(newValue: Variant.Map){
        Log.i(TAG, "handleSearch")
        val count = searchresult.searchResult(newValue)
        mSearchStateHelper.onUserListCountChanged(count)
    }


    override val viewModelType: Int get() {
        return kViewModelMembers
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
    }

    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    /**
     * Wiring happens once the tree exists. Both tabs' switch requests route through
     * setCurrentItem. Dialogs are re-applied. Control heights and search callbacks are set up. A
     * tap on the title scrolls both lists to the top. Last, the waiting-room tab receives the view
     * model so it can send its own actions.
     */
    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
        WeMeetLog.i("Log", "onViewTreeInflated")
        val handler: ((Int) -> Unit) = {
            setCurrentItem(it)
        }

        inMeetingTab.userListView.setSwitchTabListener(handler)
        inMeetingTab.userListView.setMemberMenuDialogView(mMemberMenuDialogView)
        waitingRoomTab.setSwitchTabListener(handler)
        searchresult.setMemberMenuDialogView(mMemberMenuDialogView)


        initControlViews()
        initSearchViews()

        titlelayout.setOnClickListener {
            inMeetingTab.userListView.smoothScrollToPosition(0)
            waitingRoomTab.waitingRoomMembersRV.smoothScrollToPosition(0)

        }
        waitingRoomTab.setMemberActionViewModel(viewModel)
    }

    /**
     * Hides the back arrow first, then lets the helper leave the search state.
     */
    fun handleCancelSearch() {
        userSearchBar.search_input_searchBack.visibility = View.GONE
        mSearchStateHelper.onSearchCancelled()
    }

    /**
     * Shows exactly one child of userListContainer and hides the rest with GONE. A position past
     * the end is clamped to the last child: with 2 children, position 5 shows child 1. With no
     * children the loop does nothing.
     */
    private fun setCurrentItem(position: Int) {
        var curPos = position
        if(curPos >= userListContainer.childCount){
            curPos = userListContainer.childCount -1
        }
        for (i in 0 until userListContainer.childCount) {
            if (curPos == i) {
                userListContainer.getChildAt(i).visibility = View.VISIBLE
            } else {
                userListContainer.getChildAt(i).visibility = View.GONE
            }
        }
    }

    /**
     * Search-bar events go to the helper. mSearchResultViewObserver is declared further down, but
     * it is initialised during construction, before this runs from onViewTreeInflated.
     */
    private fun initSearchViews() {
        searchresult.setObserver(mSearchResultViewObserver)
        userSearchBar.setCallBack(object : SearchInputView.SearchInputViewCallback {

            override fun cancelSearch() {
                handleCancelSearch()
            }

            override fun onSearchInputFocused() {
                mSearchStateHelper.onSearchInputFocused()
            }

            override fun onSearchInputChanged(key: String) {
                // The typed key goes to the helper unchanged; the helper decides when
                // doSearchUsers is called.
                mSearchStateHelper.onSearchInputChanged(key.toString())
            }
        })
    }

    /**
     * Reads the orientation at setup, because onConfigurationChanged only covers later rotations.
     */
    private fun initControlViews() {
        val isLand = context.resources.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        val buttonsFrameHeight = if(isLand) 69.dp else 94.dp
        inMeetingTab.controlButtonsFrame.layoutParams.height = buttonsFrameHeight
    }

    /**
     * The remove action carries no item, so the user must be set by the preceding
     * SetWaitingUserInfo call. Keep the two calls in this order. handleWaitingRoomAllow follows
     * the same pattern.
     */
    fun handleWaitingRoomRemove(item: Variant.Map) {
        viewModel.handle(Members_kActionSetWaitingUserInfo, item)
        viewModel.handle(Members_kActionRemoveOutFromWaitingRoom)
    }

    fun handleWaitingRoomAllow(item: Variant.Map) {
        viewModel.handle(Members_kActionSetWaitingUserInfo, item)
        viewModel.handle(Members_kActionAllowIntoMeetingRoom)
    }

    fun handleWaitingMemberClick(item: Variant.Map) {
        mWaitingMemberMenuDialogView?.showWith(item)
    }

    /**
     * Bridges the search result view back to this panel. Waiting-room actions reuse the same
     * handlers as the waiting-room tab, and cancel or no-result signals go to the search helper.
     */
    private val mSearchResultViewObserver = object : InMeetingSearchResultView.InMeetingSearchResultObserver{
        override fun waitingRoomRemove(item: Variant.Map) {
            handleWaitingRoomRemove(item)
        }

        override fun waitingRoomAllow(item: Variant.Map) {
            handleWaitingRoomAllow(item)
        }

        override fun waitingRoomUserClick(item: Variant.Map) {
            handleWaitingMemberClick(item)
        }

        override fun gotoMainSearch() {
            userSearchBar.search_input_searchBack.visibility = View.GONE
        }

        override fun gotoSubSearch(isMeeting: Boolean) {
            EventBus.getDefault()?.postSticky(GotoSubSearchEvent(isMeeting))
        }

        override fun gotoSearchNone() {
            mSearchStateHelper.onUserListCountChanged(0)
        }

        override fun getSearchKey(): String {
            // A null keyword from the search bar is passed on as an empty string.
            return mSearchStateHelper.doGetKeyword() ?: ""
        }

        override fun cancelSearch() {
            mSearchStateHelper.onSearchCancelled()
        }
    }

    private fun onUserListUpdate(){
        inMeetingTab.userListView.notifyUserListSetChanged()
    }

    /**
     * Builds fresh adapter data: the two header copies, then one entry per list element. Integer
     * elements are wrapped as {"index": n}; anything else is copied as a map. Example: [3, {name}]
     * becomes [search row, indicator row, {index: 3}, copy of {name}].
     */
    private fun onUserListUpdate(list : Variant.List){
        WeMeetLog.i("Log", "onUserListUpdate")
        val data = ArrayList<Variant.Map>()
        userListHeaders.map { data.add(it.copy()) }
        for(i in 0 until list.sizeDeprecated()){
            val variant = list.get(i)
            data.add(when(variant.type()){
                Variant.TYPE_INTEGER, Variant.TYPE_INT -> Variant.CREATOR.ofMap("index" to variant.asInteger())
                else -> variant.asMap().copy()
            })
        }
        inMeetingTab.userListView.notifyUserListSetChanged(data)
    }

    @VMProperty(name = MembersVm_kWaitingUserList)
    fun onWaitingUserListChanged(list : Variant.List){
        mWaitingRoomUserList = list.copy()
        WeMeetLog.i("Log", "onWaitingUserListChanged mWaitingRoomUserList = ${mWaitingRoomUserList}")
        waitingRoomTab.onWaitingUserList(mWaitingRoomUserList!!)

        if(list.isEmpty()){
            setCurrentItem(0)
        }else{
            setCurrentItem(1)
        }

        if(searchresult.visibility == View.VISIBLE){
            if(TextUtils.isEmpty(mSearchStateHelper.doGetKeyword())) {
                searchresult.handleSearchKeyNull(null,list)
            }
        }
    }

    @VMProperty(name = MembersVm_kWaitingListScrollTop)
    fun onWaitinglistScrollTopChanged(scrollTop : Variant){
        // Only a true value scrolls, jumping straight to the first row with no offset. The cast
        // requires the waiting-room RecyclerView to use a LinearLayoutManager.
        if (scrollTop.asBoolean()){
            val rv = waitingRoomTab.waitingRoomMembersRV
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
        }
    }

    @VMProperty(name = MembersVm_kShowWaitingMembers)
    fun onShowWaitingMembersChanged(showWaiting: Boolean) {
        WeMeetLog.i("Log", "MembersVm_kShowWaitingMembers ${showWaiting}" )
        searchresult.setNeedSectionHeader(showWaiting)
        EventBus.getDefault().postSticky(OpenWaitingRoomEvent(showWaiting))
        inMeetingTab.userListView.updateIndicator(showWaiting)
        if (!showWaiting) {setCurrentItem(0)}

    }

    @VMProperty(name = MembersVm_kInMeetingUserTitle)
    fun onMeetingUserTitleChanged(title : Variant){
        // Indicator slot 0 is the in-meeting title and slot 1 the waiting title. Both tabs get the
        // same text so their indicators match.
        inMeetingTab.userListView.updateIndicatorTitle(0, title.asString())

        waitingRoomTab.updateIndicatorTitle(0, title.asString())
    }

    @VMProperty(name = MembersVm_kWaitingUserTitle)
    fun onWaitingUserTitleChanged(title: Variant){
        inMeetingTab.userListView.updateIndicatorTitle(1, title.asString())

        waitingRoomTab.updateIndicatorTitle(1, title.asString())
    }

    @VMProperty(name = MembersVm_kUpdateSearchUI)
    fun onUpdateSearchUI(newValue:Variant){
        WeMeetLog.i("Log", "${newValue}")
    }

    private fun onRenameUserComplete(params: Variant) {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "onRenameUserComplete, params = ${params}")

        // A result of 0 shows the rename-success toast; any other value shows nothing.
        if (params.asMap()["result"].asInt() == 0) {
            Toast.makeText(activity, R.string.wm_dialog_toast_modify_name_success, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Public entry point for switching tabs; it uses setCurrentItem, with the same clamping.
     */
    fun pagerScrollTo(idx: Int) {
        setCurrentItem(idx)
    }

    @WemeetModule(name = "app")
    private  inner class SearchStateHelperImpl() : SearchStateHelper() {
        /**
         * Opaque scroll state saved on entering a search; null otherwise.
         */
        private var userListPositionState: Any? = null

        override fun isInMainSearch(): Boolean {
            return searchresult.isInMainSearch()
        }

        private fun saveUserListPosition() {
            userListPositionState = inMeetingTab.userListView.savePositionState()
        }

        private fun restoreUserListPosition() {
            inMeetingTab.userListView.restorePositionState(userListPositionState)
            // Cleared after use, so one saved position is restored at most once.
            userListPositionState = null
        }

        private fun resetUserListPosition() {
            inMeetingTab.userListView.scrollToPosition(0)
        }

        override fun doGetKeyword(): String? {
            return userSearchBar.getSearchWord()
        }

        override fun doRestoreKeyword(keyword: String?) {
            // A null keyword leaves the search bar's current text as it is.
            keyword?.let {
                userSearchBar.updateSearchKey(keyword)
            }
        }

        override fun doSearchUsers(keyword: String?) {
            // A null keyword is sent as an empty "search_text".
            val params = Variant.CREATOR.newMap().also {
                it["search_text"] = keyword ?: ""
            }
            Log.i(TAG, "doSearchUsers: ${keyword.orEmpty()}")
            viewModel.handle(Members_kActionHandleSearchUsers, params)
        }

        override fun onStateChanged(newState: Int) {
            Log.i(TAG, "onStateChanged: $newState")
            when (newState) {
                // ENTER hides the control buttons and shows the cancel button. It saves the list
                // position before scrolling to the top, and the position is restored only on
                // LEAVE. Swapping the save and reset would save the top instead.
                SearchStateHelper.STATE_ENTER -> {
                    Log.i(TAG, "onStateChanged: STATE_ENTER")
                    searchresult.visibility = View.VISIBLE
                    searchresult.setSearchState(InMeetingSearchResultView.SEARCH_STATE_ENTER)
                    userListContainer.visibility = View.VISIBLE
                    controlButtonsFrame.visibility = View.GONE
                    userSearchBar.search_input_userSearchCancel.visibility = View.VISIBLE
                    saveUserListPosition()
                    resetUserListPosition()
                }
                SearchStateHelper.STATE_READY -> {
                    Log.i(TAG, "onStateChanged: STATE_READY")
                    searchresult.visibility = View.VISIBLE
                    searchresult.setSearchState(InMeetingSearchResultView.SEARCH_STATE_READY)
                    userListContainer.visibility = View.VISIBLE
                    resetUserListPosition()
                }
                // NONE and FOUND hide the list container and leave only the result view visible.
                // FOUND also returns the hidden list to its top.
                SearchStateHelper.STATE_RESULT_NONE -> {
                    Log.i(TAG, "onStateChanged: STATE_RESULT_NONE")
                    searchresult.visibility = View.VISIBLE
                    searchresult.setSearchState(InMeetingSearchResultView.SEARCH_STATE_RESULT_NONE)
                    userListContainer.visibility = View.GONE
                }
                SearchStateHelper.STATE_RESULT_FOUND -> {
                    Log.i(TAG, "onStateChanged: STATE_RESULT_FOUND")
                    searchresult.visibility = View.VISIBLE
                    searchresult.setSearchState(InMeetingSearchResultView.SEARCH_STATE_RESULT_FOUND)
                    userListContainer.visibility = View.GONE
                    resetUserListPosition()
                }
                // LEAVE undoes ENTER. It hides the search bar and results, drops input focus and
                // the keyboard, clears the search text, shows the controls again and restores the
                // saved list position.
                SearchStateHelper.STATE_LEAVE -> {
                    Log.i(TAG, "onStateChanged: STATE_LEAVE")
                    EventBus.getDefault().post(ShowNormalSearchVIewEvent())
                    userSearchBar.visibility = View.GONE
                    searchresult.visibility = View.GONE
                    searchresult.setSearchState(InMeetingSearchResultView.SEARCH_STATE_LEAVE)
                    userListContainer.visibility = View.VISIBLE
                    userSearchBar.clearInputFocus()
                    KeyboardUtil.hideSoftInput(userSearchBar)
                    userSearchBar.setSearchNull()
                    controlButtonsFrame.visibility = View.VISIBLE
                    userSearchBar.search_input_userSearchCancel.visibility = View.GONE
                    restoreUserListPosition()
                }
            }
        }
    }

}
