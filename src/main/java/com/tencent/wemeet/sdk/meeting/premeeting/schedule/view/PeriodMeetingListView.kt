/*
 * Shows the occurrences of one recurring meeting in a paged, sectioned list and passes user
 * actions to a view model of type kViewModelPeriodMeetingList. On inflation it reads the meeting
 * info bundle from the hosting activity's intent and wires up the RecyclerView and three click
 * targets. Once the view model attaches, it sends that info as a query. The view model then pushes
 * data back through the @VMProperty methods: the remaining-meetings flag, button text, header
 * info, list contents, action-sheet entries and action results. Each list push is flattened into
 * rows tagged with their section, and the scroll position is saved before the refresh and restored
 * after it.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Meeting_kMeetingRecurringEachMonth
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPeriodMeetingList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.PeriodMeetingListVm_kActionResult
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.PeriodMeetingListVm_kHasRemainingMeetings
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.PeriodMeetingListVm_kMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.PeriodMeetingListVm_kMeetingList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.PeriodMeetingListVm_kShowMoreActionSheet
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.PeriodMeetingListVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionClickAction
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionClickMore
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionClickPeriod
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionLoadMore
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionQueryByMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionResultJoin
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionResultModify
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kActionResultPeriodInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.ViewModelDefine.PeriodMeetingList_kDataTypeSection
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.putVariant
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.PeriodListAdapter
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.PeriodListStickHeaderDecoration
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.ScheduleActivity
import com.tencent.wemeet.sdk.modules.navigate

/**
 * Root layout of the recurring-meeting list screen; it also acts as the MVVM view, so view-model
 * property pushes arrive as calls to the annotated methods below.
 */
@WemeetModule(name = "app")
class PeriodMeetingListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    companion object {
        private const val TAG = "PeriodMeetingListView"
        /**
         * Passed to startActivityForResult when the modify action opens ScheduleActivity, so that
         * screen's result can be matched to this request.
         */
        private const val REQUEST_CODE_FOR_SCHEDULE = 10000
    }

    /**
     * Set from the intent in onFinishInflate and replaced on every kMeetingInfo push; being
     * lateinit, it must be assigned before queryByMeetingId reads it.
     */
    private lateinit var meetingInfo: Variant.Map
    /**
     * Holds the IntArray from savePositionState between the save in onUpdateMeetingList and the
     * restore at the end of forMeetingListUpdate.
     */
    private var meetingListPositionState: Any? = null

    /**
     * Refreshed on every scroll event; findLastCompletelyVisibleItemPosition yields -1
     * (NO_POSITION) when no row is fully visible, which then fails the end-of-list test.
     */
    private var lastVisibleItemPosition: Int = 0
    /**
     * Starts true, so a trailing "more" row is added and paging is allowed until the view model
     * pushes false.
     */
    private var hasRemainingMeetings = true

    private val adapter = PeriodListAdapter()

    /**
     * Runs after the adapter initializer above, because Kotlin runs property initializers and init
     * blocks in declaration order; viewModel is only read later, when a row is clicked.
     */
    init {
        adapter.setContext(context)
        adapter.setItemClickListener(object : PeriodListAdapter.PeriodSubItemCallBack {
            override fun onClick(pos: Int, item: Variant.Map) {
                // The clicked row's map, including the section title and subtitle copied in by
                // forMeetingListUpdate, goes to the view model as the payload.
                viewModel.handle(PeriodMeetingList_kActionClickPeriod, item)
            }
        })
    }

    private val clickListener = object : OnClickListener {
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.ivPeriodListMore -> {
                    viewModel.handle(PeriodMeetingList_kActionClickMore)
                }
                R.id.ivPeriodListBack -> {
                    // Back closes the hosting activity directly, without asking the view model.
                    activity.finish()
                }
                R.id.btnPeriodListJoinMeeting->{
                    viewModel.handle(PeriodMeetingList_kActionJoin)
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Read here so meetingInfo is ready for the query that onViewModelAttached sends.
        updateInfoFromIntent(activity.intent)

        findViewById<RecyclerView>(R.id.listPeriodListInfoList).addItemDecoration(PeriodListStickHeaderDecoration(context))
        findViewById<RecyclerView>(R.id.listPeriodListInfoList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.listPeriodListInfoList).adapter = adapter
        // recyclerViewScrollListener is declared below, but it is initialized during construction,
        // which finishes before onFinishInflate runs, so it is non-null here.
        findViewById<RecyclerView>(R.id.listPeriodListInfoList).addOnScrollListener(recyclerViewScrollListener)

        findViewById<ImageView>(R.id.ivPeriodListMore).setOnClickListener(clickListener)
        findViewById<ImageView>(R.id.ivPeriodListBack).setOnClickListener(clickListener)
        findViewById<Button>(R.id.btnPeriodListJoinMeeting).setOnClickListener(clickListener)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // The first data request; every list, header and flag update follows from this query.
        queryByMeetingId()
    }

    private val recyclerViewScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val linearLayoutManager = (recyclerView.layoutManager as LinearLayoutManager)
            // childCount counts only the row views currently laid out, so this is zero only when
            // nothing is shown.
            val totalItemCount = linearLayoutManager.childCount
            val itemCount = linearLayoutManager.itemCount

            // Load the next page once scrolling stops at the end of the list
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                totalItemCount > 0 &&
                lastVisibleItemPosition >= itemCount - 1 &&
                hasRemainingMeetings
            ) {
                viewModel.handle(PeriodMeetingList_kActionLoadMore)
            }
        }
    }

    private fun updateInfoFromIntent(intent: Intent?) {
        // With no intent, meetingInfo stays unassigned.
        if(intent == null) return
        // The "meeting_info" extra is converted from a Bundle into a Variant map, the same shape
        // the view model later sends back through kMeetingInfo.
        val info = intent.getBundleExtra("meeting_info")?.toVariant()
        meetingInfo = info!!
    }

    private fun queryByMeetingId() {
        viewModel.handle(PeriodMeetingList_kActionQueryByMeetingInfo, meetingInfo)
    }

    private fun showMoreActionSheet(list: Variant.List) {
        // When no action sheet is available for this view, nothing is shown and the entries are
        // dropped.
        val asi = ActionSheetHolder.get(this)
        if (asi != null) {
            for (i in 0 until list.sizeDeprecated()) {
                // Each entry is copied into its own val, so every button's listener captures and
                // sends its own map rather than a shared one.
                val map = list[i].asMap().copy()
                asi.addButton(
                    map.getString("title"),
                    0,
                    if (map.getBoolean("destructive")) 1 else 0,
                    0,
                    object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(
                            view: View?,
                            i: Int,
                            item: ActionSheetInterface.Item?
                        ) {
                            // The whole entry map goes back to the view model, which decides what
                            // the chosen action does.
                            viewModel.handle(PeriodMeetingList_kActionClickAction, map)
                        }
                    })
            }
            // Registered on the sheet as a whole, so any button press also dismisses it.
            asi.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                override fun onClick(
                    view: View?,
                    i: Int,
                    item: ActionSheetInterface.Item?
                ) {
                    asi.dismissAnimated()
                }
            })
            asi.addCancelButton(R.string.wm_cancel)
            asi.showAnimated()
        }
    }

    //region -------------- 状态更新 --------------
    override val viewModelType: Int get() {
        return kViewModelPeriodMeetingList
    }

    @VMProperty(name = PeriodMeetingListVm_kHasRemainingMeetings)
    fun hasRemainingMeetings(has: Boolean) {
        WeMeetLog.i("Log", "hasRemainingMeetings:$has")
        // Read by the scroll listener and by forMeetingListUpdate. If a new value arrives after a
        // list push, it only affects the next rebuild.
        hasRemainingMeetings = has;
    }

    @VMProperty(name = PeriodMeetingListVm_kUiData)
    fun onUiDataUpdate(data: Variant.Map) {
        WeMeetLog.i("Log", "onUiDataUpdate:$data")

        // Only the join button's label is taken from this map.
        findViewById<Button>(R.id.btnPeriodListJoinMeeting).text = data.getString("join_button_text")
    }

    @VMProperty(name = PeriodMeetingListVm_kMeetingInfo)
    fun onMeetingInfoUpdate(data: Variant.Map) {
        WeMeetLog.i("Log", "onMeetingInfoUpdate:$data")
        // Replaces the intent-derived info, so any later query would send the view model's
        // version.
        meetingInfo = data
        findViewById<TextView>(R.id.tvPeriodListTitle).text = data.getString("subject")
        findViewById<TextView>(R.id.tvPeriodListRecurse).text = data.getString("recurring_rule_text")
        findViewById<TextView>(R.id.tvPeriodListEndTime).text = data.getString("until_rule_text")
        // The "more" icon is removed from layout entirely (GONE) when the view model marks it
        // hidden.
        findViewById<ImageView>(R.id.ivPeriodListMore).visibility =
            if (data.getBoolean("more_button_hidden")) View.GONE else View.VISIBLE
        // Tells the adapter whether the recurrence is monthly, by comparing recurring_type with
        // Meeting_kMeetingRecurringEachMonth.
        adapter.setRecurringTypeMonth(data.getInt("recurring_type") == Meeting_kMeetingRecurringEachMonth)
    }

    @VMProperty(name = PeriodMeetingListVm_kMeetingList)
    fun onUpdateMeetingList(list: Variant.List) {
        WeMeetLog.i("Log", "onUpdateMeetingList:${list}")
        // Saved before the rows are rebuilt, so the restore after notifyDataSetChanged returns to
        // the same row and pixel offset instead of jumping.
        meetingListPositionState = savePositionState()
        // A copy is passed on so the flattening step works on its own list.
        forMeetingListUpdate(list.copy())
    }

    /**
     * 展开更多菜单
     */
    @VMProperty(name = PeriodMeetingListVm_kShowMoreActionSheet)
    fun onShowMoreActionSheet(list: Variant.List) {
        showMoreActionSheet(list)
    }

    //endregion

    @VMProperty(name = PeriodMeetingListVm_kActionResult)
    fun handleActionResult(result : Variant.Map) {
        // Both fields are read before the switch, whichever action is reported.
        val meetingItem = result.get("meeting_item").asMap()
        val scheme = result.get("scheme").asString()

        when(result.getInt("action")) {
            // Join opens the scheme with the meeting item and its nickname as extras.
            PeriodMeetingList_kActionResultJoin -> {
                val context = getContext()
                val bundle = Bundle().apply {
                    putVariant("meetingItem",meetingItem)
                    putString("nickname", meetingItem.getString("nickname"))
                }
                context.navigate(scheme, bundle)
            }
            PeriodMeetingList_kActionResultModify-> {
                // Modify opens ScheduleActivity in modify mode for the whole recurring series,
                // marking the period list as the entry point and passing the meeting id and item.
                activity.startActivityForResult(
                    with(Variant) { (Intent(
                            activity,
                            ScheduleActivity::class.java
                        ).putExtra("schedule_modify", true)
                            .putExtra(
                                "meeting_id",
                                meetingItem.getInteger("meeting_id")
                            )
                            .putExtra(
                                "modify_type",
                                ScheduleView.Companion.ModifyType.PERIOD.type
                            ).putExtra(
                                "modify_type_period_from",
                                ScheduleView.Companion.ModifyTypePeriodFrom.PERIOD_LIST.type
                            )).putExtra("meetingItem", meetingItem) },
                    REQUEST_CODE_FOR_SCHEDULE
                )
            }
            // Period info opens the scheme with the meeting id, the item, and the period-list
            // origin stored under "scheme_url".
            PeriodMeetingList_kActionResultPeriodInfo -> {
                val context = getContext()
                val bundle = Bundle().apply {
                    putString("scheme_url", MeetingInfoView.Companion.FromWhere.PERIOD_LIST.type)
                    putLong("meeting_id",meetingItem.getInteger("meeting_id"))
                    putVariant("meeting_item",meetingItem)
                }
                context.navigate(scheme, bundle)
            }
        }
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // State logging is disabled for the release flavor
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onStateChange $value")
        }
    }

    //region -------------- 页面功能 --------------

    fun forMeetingListUpdate(list : Variant.List) {
        // Example: input [section A, m1, m2, section B, m3] gives rows m1(A), m2(A), m3(B);
        // section entries set the current title and subtitle but are not rows themselves.
        val items = ArrayList<Variant.Map>()
        var tempTitle : String = ""
        var tempSubTitle : String = ""
        for(i in 0 until list.sizeDeprecated()){
            // Each entry is copied before its title and subtitle are overwritten.
            val v = list[i].asMap().copy()
            if(v.get("type").asInt() == PeriodMeetingList_kDataTypeSection){
                tempTitle = v.get("title").asString()
                tempSubTitle = v.get("subtitle").asString()
            }else{
                v.set("title",tempTitle)
                v.set("subtitle",tempSubTitle)
                items += v
            }
        }

        // The "more" row carries the last section's title and subtitle, so it belongs to that
        // section; it gets empty strings if the list had no section.
        if(hasRemainingMeetings == true) {
            val map = Variant.CREATOR.newMap()
            map.set("title",tempTitle)
            map.set("subtitle",tempSubTitle)
            map.set("more", true)
            items += map
        }
        // The whole data set is replaced and the restore runs right after, so the saved position
        // applies to the new rows.
        adapter.notifyDataSetChanged(items)
        restorePositionState(meetingListPositionState)
    }

    /**
     * Returns [first visible position, that row's top in pixels]; the top falls back to 0 when no
     * view exists at that position, for example -1 on an empty list.
     */
    fun savePositionState(): Any {
        val layoutManager: LinearLayoutManager =
            findViewById<RecyclerView>(R.id.listPeriodListInfoList).layoutManager as LinearLayoutManager
        val firstVisiblePosition: Int =
            layoutManager.findFirstVisibleItemPosition()
        val firstVisibleItemView: View? = layoutManager.findViewByPosition(firstVisiblePosition)
        return intArrayOf(
            firstVisiblePosition,
            firstVisibleItemView?.top ?: 0
        )
    }

    /**
     * Any state that is not an IntArray of at least two values is ignored, leaving the scroll
     * where the refresh put it.
     */
    fun restorePositionState(state: Any?) {
        val array = state as? IntArray
        if (array != null && array.size >= 2) {
            val firstVisiblePosition = array[0]
            val topOffset = array[1]
            val layoutManager: LinearLayoutManager =
                findViewById<RecyclerView>(R.id.listPeriodListInfoList).layoutManager as LinearLayoutManager
            // Scrolls the saved row back to the saved pixel offset, so a partly scrolled-off first
            // row keeps its place.
            layoutManager.scrollToPositionWithOffset(
                firstVisiblePosition,
                topOffset
            )
        }
    }
    //endregion
}
