/*
 * Shows the in-meeting people search overlay: one list holding matching in-meeting users and
 * matching waiting-room members, each under its own section header. The host sets the scene with
 * setScene, then feeds data through searchResult or handleSearchKeyNull. Either call fills
 * mInMeetingData and mInWaitingData, and handleSearchViewData then flattens both into header and
 * row maps tagged with UI_TYPE and pushes them to the list view. In the main scene both sections
 * appear, capped by max count. In the two sub scenes only one section appears, in full. Taps on
 * the background and row actions from the list go out through the observer, and setSearchState
 * shows or hides the empty text and the background.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.ktextensions.dp

@WemeetModule(name = "app")
class InMeetingSearchResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The scene values pick the branch taken in handleSearchKeyNull and handleSearchViewData, and
     * the search state values are read only by setSearchState.
     */
    companion object {

        //会中用户搜索结果，点击PC打开，或者输入框为空时，显示的主结果界面
        const val SCENE_MAIN: Int = 0

        //会中用户搜索结果，在主结果界面点击更多，或者滑动
        const val SCENE_SUB_MEETING: Int = 1

        //会中用户搜索结果，在主结果界面点击“等候室中”，下一级别详情界面
        const val SCENE_SUB_WAITING: Int = 2

        //会中用户搜索结果，点击放大镜，出现搜索框
        const val SEARCH_STATE_ENTER: Int = 0

        //会中用户搜索结果，开始编辑
        const val SEARCH_STATE_READY: Int = 1

        //会中用户搜索结果，人员结果为空
        const val SEARCH_STATE_RESULT_NONE: Int = 2

        //会中用户搜索结果，找到相应的结果
        const val SEARCH_STATE_RESULT_FOUND: Int = 3

        //会中用户搜索结果，宿主界面退出
        const val SEARCH_STATE_LEAVE: Int = 4

        /**
         * Each map passed to the list view stores one of these under UI_TYPE, so header rows and
         * user rows of either section can be told apart.
         */
        const val DATA_TYPE_MEETING_SECTION: Int = 0
        const val DATA_TYPE_MEETING_DATA: Int = 1
        const val DATA_TYPE_WAITING_SECTION: Int = 2
        const val DATA_TYPE_WAITING_DATA: Int = 3

        /**
         * These are keys in the header maps built by handleSearchViewData: SECTION_HAD_MORE holds
         * a boolean, and the two title keys hold strings.
         */
        const val UI_TYPE: String = "in_meeting_search_ui_type"
        const val SECTION_TITILE: String = "section_title"
        const val SECTION_HAD_MORE: String = "section_had_more"
        const val SHOW_MORE_TITILE: String = "show_more_title"

        private const val TAG = "MeetingSearchResultView"
    }

    @WemeetModule(name = "app")
    interface InMeetingSearchResultObserver {
        fun cancelSearch()

        fun getSearchKey(): String
        fun gotoMainSearch()
        fun gotoSearchNone()
        fun gotoSubSearch(isMeeting: Boolean)
        fun waitingRoomRemove(item: Variant.Map)
        fun waitingRoomAllow(item: Variant.Map)
        fun waitingRoomUserClick(item: Variant.Map)
    }

    /**
     * Starts at SCENE_MAIN; read by isInMainSearch, handleSearchKeyNull and handleSearchViewData,
     * so it should be set before data is fed in.
     */
    private var mScene = SCENE_MAIN

    /**
     * Only consulted for the in-meeting section in the main scene; the waiting section gets a
     * header whenever it has rows.
     */
    private var mNeedSetionHeader = false

    private var mInMeetingData: MutableList<Variant.Map> = mutableListOf()
    /**
     * Comes from "max_count" and stays 0 until a section map arrives; in the main scene a longer
     * section may be cut to this many rows.
     */
    private var mInMeetingMaxCount = 0
    private var mInMeetingNeedSectionDesc = false
    private var mInMeetingSectionDesc = ""
    private var mInMeetingMoreDesc = ""

    /**
     * Rows are taken from waiting payload maps and tagged DATA_TYPE_WAITING_DATA; the descriptions
     * keep their last values when a payload lacks the section.
     */
    private var mInWaitingData: MutableList<Variant.Map> = mutableListOf()
    private var mInWaitingMaxCount = 0
    private var mInWaitingNeedSectionDesc = false
    private var mInWaitingSectionDesc = ""

    private var mInWaitingMoreDesc = ""

    private var mObserver: InMeetingSearchResultObserver? = null

    /**
     * Handed to the list view before each main or sub-meeting refresh; the waiting sub scene does
     * not pass it.
     */
    private var mMemberMenuDialogView: InMeetingMemberMenuDialogView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.wm_view_in_meeting_search_result, this, true)
        // Tapping the background outside the results asks the observer to cancel the search.
        findViewById<View>(R.id.userSearchResultBg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mObserver?.cancelSearch()
            }
        })

        findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).setCallBack(object : InMeetingUserSearchResultListView.Callback {
            override fun sectionClick(inMeeting: Boolean) {
                //跳转类似会中用户列表界面
                handleSearchViewData()

                mObserver?.gotoSubSearch(inMeeting)
            }

            override fun waitingRoomRemove(item: Variant.Map) {
                mObserver?.waitingRoomRemove(item)
            }

            override fun waitingRoomAllow(item: Variant.Map) {
                mObserver?.waitingRoomAllow(item)
            }

            override fun waitingRoomUserClick(item: Variant.Map) {
                mObserver?.waitingRoomUserClick(item)
            }

        })
    }

    fun setNeedSectionHeader(need: Boolean) {
        mNeedSetionHeader = need
    }

    fun setObserver(ob: InMeetingSearchResultObserver) {
        mObserver = ob
    }

    fun changeNoFoundMarginTop(v: Int) {
        val view = findViewById<TextView>(R.id.userSearchResultNone)
        val params: ConstraintLayout.LayoutParams = view.layoutParams as ConstraintLayout.LayoutParams

        // The layout params object is edited in place; v is in dp and is converted by the dp
        // extension.
        params.topMargin = v.dp
    }

    fun setScene(scene: Int) {
        mScene = scene
    }
    /**
     * Clears both cached sections and shows an empty list scrolled to the top; the section
     * descriptions and max counts keep their old values.
     */
    fun cancelSearch() {
        mInMeetingData.clear()
        mInWaitingData.clear()

        findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).notifyUserListSetChanged(mutableListOf())
        findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).scrollToPosition(0)
    }
    /**
     * Any status other than the five SEARCH_STATE values leaves the views unchanged.
     */
    fun setSearchState(status: Int) {
        when (status) {
            SEARCH_STATE_READY -> {
                val none = findViewById<TextView>(R.id.userSearchResultNone)
                none.visibility = GONE

                val bg = findViewById<View>(R.id.userSearchResultBg)
                bg.visibility = VISIBLE
                // READY attaches the cancel listener again, because RESULT_NONE removes it.
                findViewById<View>(R.id.userSearchResultBg).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mObserver?.cancelSearch()
                    }
                })
            }
            SEARCH_STATE_ENTER -> {
                val none = findViewById<TextView>(R.id.userSearchResultNone)
                none.visibility = GONE

                val bg = findViewById<View>(R.id.userSearchResultBg)
                bg.visibility = VISIBLE
            }
            SEARCH_STATE_RESULT_NONE -> {
                val none = findViewById<TextView>(R.id.userSearchResultNone)
                none.visibility = VISIBLE

                val bg = findViewById<View>(R.id.userSearchResultBg)
                bg.visibility = VISIBLE
                // With the "no result" text showing, taps on the background do nothing until READY
                // sets the listener again.
                findViewById<View>(R.id.userSearchResultBg).setOnClickListener(null)
            }
            SEARCH_STATE_RESULT_FOUND -> {
                val none = findViewById<TextView>(R.id.userSearchResultNone)
                none.visibility = GONE

                val bg = findViewById<View>(R.id.userSearchResultBg)
                bg.visibility = GONE
            }
            SEARCH_STATE_LEAVE -> {
                val none = findViewById<TextView>(R.id.userSearchResultNone)
                none.visibility = GONE

                val bg = findViewById<View>(R.id.userSearchResultBg)
                bg.visibility = GONE
                // LEAVE hides both views and also drops all result data.
                cancelSearch()
            }
        }
    }

    fun isInMainSearch(): Boolean {
        return mScene == SCENE_MAIN
    }

    /**
     * In the main scene both lists are cleared, so only an empty list is shown and 0 is returned.
     * In a sub scene only the matching list is replaced and the other keeps its rows. A null list
     * leaves that section empty, and an unknown scene returns 0 without touching any data.
     */
    fun handleSearchKeyNull(inMeeting: Variant.List?, waiting: Variant.List?): Int {
        when (mScene) {
            SCENE_MAIN -> {
                mInMeetingData.clear()
                mInWaitingData.clear()
                return handleSearchViewData()
            }
            SCENE_SUB_MEETING -> {
                Log.i(TAG, inMeeting.toString())

                mInMeetingData.clear()
                inMeeting?.let {
                    for (i in 0 until it.sizeDeprecated()) {
                        // Entries go through warpUserInfoToMap, so a bare integer entry becomes an
                        // index map before it is tagged.
                        mInMeetingData.add(warpUserInfoToMap(it.get(i)).apply {
                            set(UI_TYPE, DATA_TYPE_MEETING_DATA)
                        })
                    }
                }

                return handleSearchViewData()
            }
            SCENE_SUB_WAITING -> {
                Log.i(TAG, waiting.toString())

                mInWaitingData.clear()
                waiting?.let {
                    for (i in 0 until it.sizeDeprecated()) {
                        // Unlike in-meeting entries, waiting entries are always read with asMap(),
                        // so this path has no integer handling.
                        mInWaitingData.add(it.get(i).asMap().copy().apply {
                            set(UI_TYPE, DATA_TYPE_WAITING_DATA)
                        })
                    }
                }

                return handleSearchViewData()
            }
            else -> {
                return 0
            }
        }
    }
    /**
     * Reads the optional maps "in_meeting_search_info" and "waiting_member_search_info". A missing
     * map clears that section's rows but keeps its previous descriptions and max count. The return
     * value comes from handleSearchViewData, so its meaning depends on mScene.
     */
    fun searchResult(data: Variant.Map): Int {
        val inMeeting = data.getMap("in_meeting_search_info")
        if (inMeeting != null) {
            mInMeetingSectionDesc = inMeeting.get("section_desc").asString()
            mInMeetingMoreDesc = inMeeting.get("show_more_desc").asString()
            mInMeetingMaxCount = inMeeting.get("max_count").asInt()

            mInMeetingData.clear()
            val userList = inMeeting.get("search_list").asList()
            for (i in 0 until userList.sizeDeprecated()) {
                mInMeetingData.add(warpUserInfoToMap(userList.get(i)).apply {
                    set(UI_TYPE, DATA_TYPE_MEETING_DATA)
                })
            }
        } else {
            mInMeetingData.clear()
        }

        val waiting = data.getMap("waiting_member_search_info")
        if (waiting != null) {
            mInWaitingSectionDesc = waiting.get("section_desc").asString()
            mInWaitingMoreDesc = waiting.get("show_more_desc").asString()
            mInWaitingMaxCount = waiting.get("max_count").asInt()

            mInWaitingData.clear()
            val userList = waiting.get("search_list").asList()
            for (i in 0 until userList.sizeDeprecated()) {
                mInWaitingData.add(userList.get(i).asMap().copy().apply {
                    set(UI_TYPE, DATA_TYPE_WAITING_DATA)
                })
            }
        } else {
            mInWaitingData.clear()
        }

        return handleSearchViewData()
    }

    // Integer-typed entries (types 4 and 6) carry only the user index
    private fun warpUserInfoToMap(any: Variant): Variant.Map {
        // For example, an integer entry 7 becomes {"index": 7L}, and a map entry goes through
        // copy() before the caller adds UI_TYPE.
        if (any.type() == Variant.TYPE_INT || any.type() == Variant.TYPE_INTEGER) {
            return Variant.CREATOR.ofMap("index" to any.asInteger().toLong())
        } else {
            return any.asMap().copy()
        }
    }

    /**
     * Returns the number of rows including headers in the main scene, and the number of user rows
     * excluding the single header in a sub scene. For example, in the main scene with headers on,
     * 5 meeting rows with max 3 and 2 waiting rows with max 3 give a meeting header with "more"
     * plus 3 rows, then a waiting header plus 2 rows, which is 7.
     */
    private fun handleSearchViewData(): Int {
        var tempList = mutableListOf<Variant.Map>()

        when (mScene) {
            SCENE_MAIN -> {
                if (mInMeetingData.size > 0) {
                    if (mNeedSetionHeader) {
                        val header = Variant.CREATOR.newMap().apply {
                            set(SECTION_TITILE, mInMeetingSectionDesc)
                            set(UI_TYPE, DATA_TYPE_MEETING_SECTION)
                        }
                        tempList.add(header)

                        // The meeting section is cut only when waiting rows also exist. With max
                        // 3, 5 meeting rows and no waiting rows, all 5 show and "more" is off.
                        // subList is within range here because size is greater than max.
                        if (mInMeetingData.size > mInMeetingMaxCount) {
                            if (mInWaitingData.size > 0) {
                                header.set(SHOW_MORE_TITILE, mInMeetingMoreDesc)
                                header.set(SECTION_HAD_MORE, true)
                                tempList.addAll(mInMeetingData.subList(0, mInMeetingMaxCount))
                            } else {
                                header.set(SHOW_MORE_TITILE, "")
                                header.set(SECTION_HAD_MORE, false)
                                tempList.addAll(mInMeetingData)
                            }

                        } else {
                            header.set(SHOW_MORE_TITILE, "")
                            header.set(SECTION_HAD_MORE, false)
                            tempList.addAll(mInMeetingData)
                        }
                    } else {
                        tempList.addAll(mInMeetingData)
                    }
                }

                // This header does not depend on mNeedSetionHeader.
                if (mInWaitingData.size > 0) {
                    //存在等候室成员数据，需要加等候室成员标题

                    val header = Variant.CREATOR.newMap().apply {
                        set(SECTION_TITILE, mInWaitingSectionDesc)
                        set(UI_TYPE, DATA_TYPE_WAITING_SECTION)
                    }
                    tempList.add(header)

                    // The header shows "more" whenever the cap is exceeded, but rows are cut only
                    // if meeting rows exist. For example, 4 waiting rows with max 2 and no meeting
                    // rows give a header with "more" and all 4 rows.
                    if (mInWaitingData.size > mInWaitingMaxCount) {
                        header.set(SHOW_MORE_TITILE, mInWaitingMoreDesc)
                        header.set(SECTION_HAD_MORE, true)
                        if (mInMeetingData.size > 0) {
                            tempList.addAll(mInWaitingData.subList(0, mInWaitingMaxCount))
                        } else {
                            tempList.addAll(mInWaitingData)
                        }

                    } else {
                        header.set(SHOW_MORE_TITILE, "")
                        header.set(SECTION_HAD_MORE, false)
                        tempList.addAll(mInWaitingData)
                    }
                }

                // The dialog view is set before notifying, so rows built by the refresh can use
                // it.
                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).setMemberMenuDialogView (mMemberMenuDialogView)
                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).notifyUserListSetChanged(tempList)
                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).scrollToPosition(0)

                return tempList.size
            }
            SCENE_SUB_MEETING -> {
                val header = Variant.CREATOR.newMap().apply {
                    set(SECTION_TITILE, mInMeetingSectionDesc)
                    set(SHOW_MORE_TITILE, "")
                    set(SECTION_HAD_MORE, false)
                    set(UI_TYPE, DATA_TYPE_MEETING_SECTION)
                }
                tempList.add(header)
                tempList.addAll(mInMeetingData)

                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).setMemberMenuDialogView (mMemberMenuDialogView)
                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).notifyUserListSetChanged(tempList)
                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).scrollToPosition(0)

                // Minus one removes the header from the count, so an empty section returns 0 even
                // though its header is still listed.
                return tempList.size - 1
            }
            SCENE_SUB_WAITING -> {
                val header = Variant.CREATOR.newMap().apply {
                    set(SECTION_TITILE, mInWaitingSectionDesc)
                    set(SHOW_MORE_TITILE, "")
                    set(SECTION_HAD_MORE, false)
                    set(UI_TYPE, DATA_TYPE_WAITING_SECTION)
                }
                tempList.add(header)
                tempList.addAll(mInWaitingData)

                // The member menu dialog view is not set here, so the list view keeps whatever the
                // previous main or sub-meeting refresh gave it.
                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).notifyUserListSetChanged(tempList)
                findViewById<InMeetingUserSearchResultListView>(R.id.in_meeting_search_result_first).scrollToPosition(0)

                return tempList.size - 1
            }
            else -> {return 0}
        }
    }

    fun setMemberMenuDialogView(view: InMeetingMemberMenuDialogView?)
    {
        mMemberMenuDialogView = view
    }
}
