/*
 * Runs an in-meeting member search page: text typed into the keyword field goes to the helper,
 * which sends it to the view model as a search action. The view model pushes back search results,
 * the full user list or the waiting-room list through the VMProperty methods. Those lists are
 * drawn by the embedded InMeetingSearchResultView, and each method reports the resulting row count
 * back to the helper. Whenever the helper's state changes, onStateChanged restyles the input and
 * updates the result view. Result actions, back and cancel go to the Callback given to
 * setCallBack, and setArguments picks the scene and puts in the starting keyword.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMembers
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kUpdateSearchUI
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kUserIndexList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MembersVm_kWaitingUserList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ViewModelDefine.Members_kActionHandleSearchUsers
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.meeting.inmeeting.SearchStateHelper
import com.tencent.wemeet.sdk.util.KeyboardUtil

@WemeetModule(
    name = "app"
)
class SearchResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel> {
    private val TAG = "SearchResultView"
    /**
     * Shared by every listener below; because it is an inner class, it reads and writes the
     * keyword field directly instead of keeping its own copy of the text.
     */
    private val mSearchStateHelper = SearchStateHelperImpl()
    /**
     * Chooses which list fills the page while the keyword is empty. True uses the user index list,
     * false uses the waiting list. It stays true until setArguments changes it.
     */
    private var mIsMeeting = true
    /**
     * Null until setCallBack is called, and every forward uses a safe call, so any event raised
     * before then is dropped without error.
     */
    private var mCallBack: Callback? = null

    /**
     * 搜索结果view的观察者
     */
    private val mSearchResultViewObserver =
        object : InMeetingSearchResultView.InMeetingSearchResultObserver {
            override fun gotoSearchNone() {
                // A "nothing found" from the result view is reported to the helper as a count of
                // 0, the same path a real search that returns no rows takes.
                mSearchStateHelper.onUserListCountChanged(0)
            }

            override fun gotoSubSearch(isMeeting: Boolean) {
                WeMeetLog.i("Log", "gotoSubSearch")
            }

            override fun gotoMainSearch() {
                WeMeetLog.i("Log", "gotoMainSearch")
            }

            override fun getSearchKey(): String {
                return mSearchStateHelper.doGetKeyword() ?: ""
            }

            override fun waitingRoomRemove(item: Variant.Map) {
                mCallBack?.waitingRoomRemove(item)
            }

            override fun waitingRoomAllow(item: Variant.Map) {
                mCallBack?.waitingRoomAllow(item)
            }

            override fun waitingRoomUserClick(item: Variant.Map) {
                mCallBack?.waitingRoomClick(item)
            }

            override fun cancelSearch() {
                // The keyword is read before cancelling because the STATE_LEAVE branch of
                // onStateChanged empties the field; reading it afterwards could hand an empty
                // string to onBack.
                val currentKeyword = mSearchStateHelper.doGetKeyword()
                mSearchStateHelper.onSearchCancelled()
                mCallBack?.onBack(currentKeyword)
            }

        }

    init {
        LayoutInflater.from(context).inflate(R.layout.wm_view_in_search_result, this, true)
        findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).changeNoFoundMarginTop(
            52
        )
        findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setObserver(
            mSearchResultViewObserver
        )
        // Back follows the same steps as cancelSearch: read the keyword, cancel, then give the old
        // keyword to onBack.
        findViewById<ImageView>(R.id.subsearch_searchBack).setOnClickListener {
            val currentKeyword = mSearchStateHelper.doGetKeyword()
            mSearchStateHelper.onSearchCancelled()
            mCallBack?.onBack(currentKeyword)
        }

        // Cancel also resets the helper but calls cancel() with no keyword, so the caller cannot
        // get back to the previous query.
        findViewById<TextView>(R.id.subsearch_userSearchCancel).setOnClickListener {
            mSearchStateHelper.onSearchCancelled()
            mCallBack?.cancel()
        }

        // Only gaining focus is reported to the helper; losing focus does not change the search
        // state.
        findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).onFocusChangeListener =
            OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    mSearchStateHelper.onSearchInputFocused()
                }
            }
        findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).addTextChangedListener(
            object : TextWatcherAdapter() {
                override fun afterTextChanged(editable: Editable) {
                    // The helper sees every edit, including the empty text written when
                    // STATE_LEAVE clears the field.
                    mSearchStateHelper.onSearchInputChanged(editable.toString())
                    // When the helper reports it has left, the callback is skipped, so clearing
                    // the field on leave does not send an empty sub-search key to the caller.
                    if (!mSearchStateHelper.isLeave()) {
                        mCallBack?.onSubSearchKey(editable.toString())
                    }
                }
            })
    }

    /**
     * Must be called before the page is used. It sets the scene and the menu dialog, turns off
     * section headers, and seeds the keyword field.
     */
    fun setArguments(
        isMeeting: Boolean,
        key: String,
        memberMenuDialog: InMeetingMemberMenuDialogView?
    ) {
        mIsMeeting = isMeeting
        // Scene 1 is used for the meeting member list, scene 2 for the non-meeting (waiting-room)
        // case.
        if (isMeeting) {
            findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setScene(1)
        } else {
            findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setScene(2)
        }
        findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setMemberMenuDialogView(
            memberMenuDialog
        )
        findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setNeedSectionHeader(
            false
        )
        // Focus is requested first so the helper gets onSearchInputFocused before setText fires
        // the text watcher with the seeded key.
        findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).requestFocus()
        findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).setText(key)
        // Puts the cursor at the end of the seeded text; for key "ab" the selection is 2.
        findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).setSelection(key.length)
    }

    override val viewModelType: Int get() {
        return kViewModelMembers
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        mSearchStateHelper.onViewModelAttached()
    }

    override fun onViewModelDetached() {
        super.onViewModelDetached()
        mSearchStateHelper.onViewModelDetached()
    }

    @VMProperty(name = MembersVm_kUpdateSearchUI)
    fun onSearchResult(newValue: Variant.Map) {
        Log.i(TAG, "onSearchResult MembersVm_kUpdateSearchUI")
        handleSearch(newValue)
    }

    @VMProperty(name = MembersVm_kWaitingUserList)
    fun onWaitingUserListChanged(list: Variant.List) {
        WeMeetLog.i("Log", "MembersVm_kWaitingUserList")
        // The waiting list is drawn only while no keyword is typed and the page is not in meeting
        // scene; otherwise search results from onSearchResult stay on screen. The user list
        // argument is passed as null.
        if (TextUtils.isEmpty(mSearchStateHelper.doGetKeyword()) && !mIsMeeting) {
            val listSize =
                findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).handleSearchKeyNull(
                    null,
                    list,
                )
            mSearchStateHelper.onUserListCountChanged(listSize)
        }
    }

    /**
     * 更新与会者列表
     */
    @VMProperty(name = MembersVm_kUserIndexList)
    fun onUpdateUserList(newValue: Variant.List) {
        Log.i(TAG, "onUpdateUserList:" + newValue.sizeDeprecated())
        // The mirror of onWaitingUserListChanged: the user list is drawn only with an empty
        // keyword in meeting scene, and the waiting list argument is null.
        if (TextUtils.isEmpty(mSearchStateHelper.doGetKeyword()) && mIsMeeting) {
            val listSize =
                findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).handleSearchKeyNull(
                    newValue,
                    null
                )
            mSearchStateHelper.onUserListCountChanged(listSize)
        }
    }

    /**
     * 处理搜索结果
     */
    private fun handleSearch(newValue: Variant.Map) {
        // searchResult draws the view model's result map and returns the row count, which the
        // helper then uses to update its state.
        val size =
            findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).searchResult(
                newValue
            )
        Log.i(TAG, "handleSearch: size=" + size)
        mSearchStateHelper.onUserListCountChanged(size)
    }

    /**
     * 设置各个场景的回调
     */
    fun setCallBack(callback: Callback) {
        mCallBack = callback
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
    }

    override fun onActivityLifecycleEvent(event: Lifecycle.Event) {
        super.onActivityLifecycleEvent(event)
    }

    override fun onViewModelVisibilityChanged(visible: Boolean) {
        super.onViewModelVisibilityChanged(visible)
    }

    override fun onViewModelCreated(vm: StatefulViewModel) {
        super.onViewModelCreated(vm)
    }

    override fun onViewTreeInflated() {
        super.onViewTreeInflated()
    }

    /**
     * Connects the SearchStateHelper base class to this view. The keyword is always read from and
     * written to the input field, searches go out as view model actions, and state changes become
     * UI updates.
     */
    private inner class SearchStateHelperImpl : SearchStateHelper() {
        /**
         * This page is always the sub-search, never the main search.
         */
        override fun isInMainSearch(): Boolean {
            return false
        }

        override fun doGetKeyword(): String {
            // Reads the live field text each time, so the keyword is never stale.
            return findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).text.toString()
        }

        override fun doRestoreKeyword(keyword: String?) {
            findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).setText(keyword)
        }

        override fun doSearchUsers(keyword: String?) {
            val params = Variant.CREATOR.newMap()
            // A null keyword is sent as an empty "search_text", so the view model always receives
            // a string.
            params["search_text"] = keyword ?: ""
            Log.i(TAG, "doSearchUsers:" + (keyword ?: ""))
            (this@SearchResultView).viewModel.handle(
                Members_kActionHandleSearchUsers,
                params
            )
        }

        /**
         * Each state is mirrored into the result view; only ENTER and LEAVE also change the
         * input's look.
         */
        override fun onStateChanged(newState: Int) {
            Log.i(TAG, "onStateChanged: $newState")
            when (newState) {
                SearchStateHelper.STATE_ENTER -> {
                    Log.i(TAG, "onStateChanged: STATE_ENTER")
                    // Entering search switches the input to its focused background; LEAVE switches
                    // it back.
                    findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).setBackgroundResource(
                        R.drawable.wm_user_list_input_focus_bg
                    )
                    findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setSearchState(
                        InMeetingSearchResultView.SEARCH_STATE_ENTER
                    )
                }
                SearchStateHelper.STATE_READY -> {
                    Log.i(TAG, "onStateChanged: STATE_READY")
                    findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setSearchState(
                        InMeetingSearchResultView.SEARCH_STATE_READY
                    )
                }
                SearchStateHelper.STATE_RESULT_FOUND -> {
                    Log.i(TAG, "onStateChanged: STATE_RESULT_FOUND")
                    findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setSearchState(
                        InMeetingSearchResultView.SEARCH_STATE_RESULT_FOUND
                    )
                }
                SearchStateHelper.STATE_RESULT_NONE -> {
                    Log.i(TAG, "onStateChanged: STATE_RESULT_NONE")
                    findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setSearchState(
                        InMeetingSearchResultView.SEARCH_STATE_RESULT_NONE
                    )
                }
                SearchStateHelper.STATE_LEAVE -> {
                    Log.i(TAG, "onStateChanged: STATE_LEAVE")
                    findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).setBackgroundResource(
                        R.drawable.wm_user_list_input_bg
                    )
                    findViewById<InMeetingSearchResultView>(R.id.subsearch_searchresult).setSearchState(
                        InMeetingSearchResultView.SEARCH_STATE_LEAVE
                    )
                    // Focus is cleared and the keyboard hidden before the text is emptied, so the
                    // later empty text does not look like a new focused edit.
                    findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).clearFocus()
                    KeyboardUtil.hideSoftInput(findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword))
                    // Emptying the field fires afterTextChanged, which the isLeave check keeps
                    // from reaching the callback.
                    findViewById<ResetableEditText>(R.id.subsearch_userSearchKeyword).setText(null as CharSequence?)
                }
            }
        }
    }

    /**
     * 各种操作的回调接口
     */
    @WemeetModule(
        name = "app"
    )
    interface Callback {
        fun waitingRoomRemove(item: Variant.Map)

        fun waitingRoomAllow(item: Variant.Map)

        fun waitingRoomClick(item: Variant.Map)

        fun onBack(newSearchKey: String)

        fun onSubSearchKey(newSearchKey: String)

        fun cancel()
    }
}
