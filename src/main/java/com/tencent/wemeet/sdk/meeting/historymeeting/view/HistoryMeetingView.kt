/*
 * Hosts the history meeting screen, bound to the historical meetings view model. It sends button
 * taps and list actions to that model as integer actions and draws the titles, list, edit mode and
 * empty states it pushes back through the annotated property handlers. The search box talks to a
 * second view model owned by the nested search layout. Gaining focus lifts the search bar over the
 * header, disables the header and shows a mask; losing focus undoes each of these steps. The focus
 * and clear flags are shared by the focus listener, the text watcher, the clear-button listener
 * and the empty-state update.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsList
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.history_meeting_search.WRViewModel.Action_HistoryMeetingSearch_kEndSearch
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.history_meeting_search.WRViewModel.Action_HistoryMeetingSearch_kReportData
import com.tencent.wemeet.sdk.appcommon.define.resource.idl.history_meeting_search.WRViewModel.Action_HistoryMeetingSearch_kStringSearch
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.ResetableEditText
import com.tencent.wemeet.sdk.base.widget.wheel.listener.OnResetEditClearClickListener
import com.tencent.wemeet.sdk.meeting.premeeting.home.view.MeetingRecyclerView
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.KeyboardUtil
import com.tencent.wemeet.sdk.view.setMarginBottom

@WemeetModule(name = "app")
class HistoryMeetingView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), MVVMView<StatefulViewModel>, View.OnClickListener {

    /**
     * Holds the search box's last focus state. It gates search requests in the text watcher and
     * makes updateEmptyTipsVisibility leave the page's empty tip, list and header alone while
     * searching.
     */
    private var hasFocus: Boolean = false

    /**
     * Set by the clear button so that the text change that empties the box does not send report
     * value 1 after report value 2 was already sent. Reset after each focused text change, so it
     * affects only one change.
     */
    private var isClear: Boolean = false

    /**
     * Header right-button text for normal mode, set in handleUiData. It stays empty until that
     * handler runs, so an earlier updateDeletePageState would show blank text.
     */
    private var mStrManager: String = ""

    /**
     * Header right-button text for edit mode, swapped in by updateDeletePageState; filled by
     * handleUiData like mStrManager.
     */
    private var mStrCancel: String = ""

    /**
     * Tells the MVVM layer which view model kind to bind to this view.
     */
    override val viewModelType: Int
        get() = kViewModelHistoricalMeetingsList

    /**
     * Wires every listener after the layout's children exist. onClick then dispatches on the id of
     * each of the five views registered below.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.historyMeetingClearAll).setOnClickListener(this)
        findViewById<Button>(R.id.historyMeetingDelete).setOnClickListener(this)
        findViewById<Button>(R.id.btHistoryMeetingEmptyPicTip).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.historyMeetingMantle).setOnClickListener(this)
        findViewById<TextView>(R.id.tvHistoryMeetingSearchCancel).setOnClickListener(this)
        val titleBar = findViewById<HeaderView>(R.id.historyMeetingHeaderView)

        // Converted to pixels once and reused for both the middle and right header texts.
        val middleTextSize = DimenUtil.dp2px(R.dimen.wm_schedule_common_text_size).toFloat()

        titleBar.setMiddleTextSize(middleTextSize)
        titleBar.setLeftClickListener(View.OnClickListener {
            (this@HistoryMeetingView.activity).finish()
        })
        titleBar.setRightTextColor(ContextCompat.getColor(titleBar.context, R.color.wm_b3))
        titleBar.setRightTextSize(middleTextSize)
        titleBar.setRightTextImage(0)
        // The right container starts hidden. It appears once updateEmptyTipsVisibility sees a
        // non-empty list, or when setHeaderEnable(true) runs.
        titleBar.findViewById<HeaderView>(R.id.historyMeetingHeaderView).showRightContainer(false)
        titleBar.setRightTextClickLister(View.OnClickListener {
            this@HistoryMeetingView.viewModel.handle(3)
        })
        titleBar.setLeftClickListener(View.OnClickListener {
            (this@HistoryMeetingView.activity).finish()
        })

        val rvMeeting = this.findViewById<MeetingRecyclerView>(R.id.rvHistoryMeetingList)
        // The adapter must already be set when inflation finishes, or the !! throws. Only
        // onChanged is overridden, so only whole-data-set notifications refresh the empty state,
        // not item-range ones.
        rvMeeting.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                updateEmptyTipsVisibility(
                    this@HistoryMeetingView.findViewById<MeetingRecyclerView>(R.id.rvHistoryMeetingList).adapter!!.itemCount == 0
                )
            }
        })

        val etSearch = findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch)
        // Focus gained or lost switches the whole screen between search layout and normal layout.
        // Each branch mirrors the other's steps.
        etSearch.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Sends report value 0 to the search view model when search starts.
                this.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).viewModel.handle(Action_HistoryMeetingSearch_kReportData, Variant.ofInt(0))
                val tvCancel = this.findViewById<TextView>(R.id.tvHistoryMeetingSearchCancel)
                tvCancel.visibility = View.VISIBLE
                // Back and the right header button are disabled while searching, so the page
                // cannot be left or put in edit mode mid-search.
                setHeaderEnable(false)
                // Move the search bar up over the header while searching
                val layoutSearch = this.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch)
                (layoutSearch.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Only one top constraint may be active. The old top-to-bottom link is cleared
                    // so it does not compete with the new top-to-top link.
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    topToTop = R.id.viewHistoryMeeting
                }
                // The layout params are changed in place, which does not re-measure by itself, so
                // a layout pass is requested.
                this.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).requestLayout()
                // The mask covers the content while the query is empty; tapping it ends the search
                // in onClick.
                this.findViewById<ConstraintLayout>(R.id.historyMeetingMantle).visibility = View.VISIBLE
                findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).setBackgroundResource(R.drawable.wm_history_list_input_focus_bg)
            } else {
                val tvCancel = this.findViewById<TextView>(R.id.tvHistoryMeetingSearchCancel)
                tvCancel.visibility = View.GONE
                setHeaderEnable(true)
                KeyboardUtil.hideSoftInput(this)
                // Put the search bar back below the header
                val layoutSearch = this.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch)
                (layoutSearch.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = ConstraintLayout.LayoutParams.UNSET
                    topToBottom = R.id.historyMeetingHeaderView
                }
                this.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).requestLayout()
                this.findViewById<ConstraintLayout>(R.id.historyMeetingMantle).visibility = View.GONE
                findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).setBackgroundResource(R.drawable.wm_user_list_input_bg)
            }
            // The lambda parameter hasFocus shadows the field, so the field has to be written
            // through this.
            this.hasFocus = hasFocus
        }
        etSearch.addTextChangedListener(object : TextWatcher {
            // While focused, each edit sends the whole current text as the search string. If the
            // text is now empty and the clear button did not cause it, report value 1 is also
            // sent. For example, typing "ab" and then deleting twice sends "a", then "", plus
            // report 1.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (hasFocus) {
                    this@HistoryMeetingView.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).viewModel
                        .handle(Action_HistoryMeetingSearch_kStringSearch, Variant.ofString(this@HistoryMeetingView.findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).text.toString()))
                    if (TextUtils.isEmpty(this@HistoryMeetingView.findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).text.toString())) {
                        if (!isClear) {
                            this@HistoryMeetingView.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).viewModel
                                .handle(Action_HistoryMeetingSearch_kReportData, Variant.ofInt(1))
                        }
                    }
                    isClear = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (hasFocus) {
                    // The mask shows only for an empty query, so results under it become visible
                    // as soon as the user types a character.
                    val visibility = if (s.toString().isEmpty()) View.VISIBLE else View.GONE
                    this@HistoryMeetingView.findViewById<ConstraintLayout>(R.id.historyMeetingMantle).visibility = visibility
                }
            }
        })
        etSearch.setOnClearClickListener(object : OnResetEditClearClickListener {
            override fun onClearClick() {
                // Flags the clear before the box empties, so onTextChanged skips its own
                // empty-text report.
                this@HistoryMeetingView.isClear = true
                this@HistoryMeetingView.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).viewModel
                    .handle(Action_HistoryMeetingSearch_kReportData, Variant.ofInt(2))
            }
        })
    }

    /**
     * Toggles the right container, the back action and the back icon together.
     */
    private fun setHeaderEnable(enable: Boolean) {
        val titleBar = this.findViewById<HeaderView>(R.id.historyMeetingHeaderView)
        titleBar.showRightContainer(enable)
        titleBar.setLeftEnable(enable)
        titleBar.enableLeftDefaultImage(enable)
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // List view actions go to this screen's view model unchanged, with the same action id and
        // params.
        findViewById<HistoryMeetingListView>(R.id.historyMeetingListView).setViewModelActionListener(object : OnViewModelActionListener() {
            override fun onAction(action: Int, params: Variant.Map) {
                this@HistoryMeetingView.viewModel.handle(action, params)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.historyMeetingClearAll -> {
                viewModel.handle(5)
            }
            R.id.historyMeetingDelete -> {
                viewModel.handle(4)
            }
            R.id.btHistoryMeetingEmptyPicTip -> {
                viewModel.handle(8)
            }
            // clearFocus runs first, so the focus listener sets hasFocus to false and restores the
            // layout. setText("") then sends no search request or report 1, and report value 3 and
            // end-search are sent explicitly instead.
            R.id.tvHistoryMeetingSearchCancel -> {
                this@HistoryMeetingView.findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).clearFocus()
                this@HistoryMeetingView.findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).setText("")
                this@HistoryMeetingView.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).viewModel
                    .handle(Action_HistoryMeetingSearch_kReportData,  Variant.ofInt(3))
                this@HistoryMeetingView.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).viewModel
                    .handle(Action_HistoryMeetingSearch_kEndSearch)
            }
            // Same sequence as cancel, but without sending a report value before ending the
            // search.
            R.id.historyMeetingMantle -> {
                this@HistoryMeetingView.findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).clearFocus()
                this@HistoryMeetingView.findViewById<ResetableEditText>(R.id.etHistoryMeetingSearch).setText("")
                this@HistoryMeetingView.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).viewModel
                    .handle(Action_HistoryMeetingSearch_kEndSearch)
            }
        }
    }

    @VMProperty(name = 290027)
    fun handleSearchSwitch(data: Variant.Map) {
        // The "visible" flag shows or hides the whole search layout.
        val show = data.getBoolean("visible")
        this.findViewById<HistoryMeetingSearchView>(R.id.layoutHistoryMeetingSearch).visibility = if (show) View.VISIBLE else View.GONE
    }

    @VMProperty(name = 290028)
    fun handleSearchSwitch(show: Boolean) {
        // Shows or hides the search loading overlay.
        this.findViewById<FrameLayout>(R.id.layoutSearchLoading).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Fills every title string. The manage and cancel titles are also cached, because edit-mode
     * toggling swaps them into the header later.
     */
    @VMProperty(name = 290026)
    fun handleUiData(data: Variant.Map) {
        this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).setMiddleText(data.getString("view_title"))
        mStrManager = data.getString("manage_button_title")
        mStrCancel = data.getString("cancel_button_title")
        this.findViewById<TextView>(R.id.historyMeetingClearAll).text = data.getString("clear_all_button_title")
        this.findViewById<Button>(R.id.historyMeetingDelete).text = data.getString("delete_button_title")
        this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).setRightText(mStrManager)
    }

    @VMProperty(name = 290024)
    fun handleMeetingData(result: Variant.Map) {
        // Pull-to-refresh stays enabled only while the model says more items exist.
        this@HistoryMeetingView.findViewById<HistoryMeetingListView>(R.id.historyMeetingListView).setSwipeRefreshingEnabled(result.get("has_more").asBoolean())
        this@HistoryMeetingView.findViewById<HistoryMeetingListView>(R.id.historyMeetingListView).updateMeetingList(result.get("meeting_list").asList(), result.get("action_type").asInt(), result.get("is_edit").asBoolean())
        // is_edit drives three things: the list's edit rendering, the header and bottom bar state,
        // and the bottom margin below.
        updateDeletePageState(result.get("is_edit").asBoolean())
        this@HistoryMeetingView.findViewById<Button>(R.id.historyMeetingDelete).text = result.get("delete_text").asString()
        this@HistoryMeetingView.findViewById<Button>(R.id.historyMeetingDelete).isEnabled = result.get("delete_enable").asBoolean()
        // In edit mode the list gets a bottom margin the height of the bottom delete bar, so the
        // bar does not cover the last items.
        this@HistoryMeetingView.findViewById<HistoryMeetingListView>(R.id.historyMeetingListView)
            .setMarginBottom(if (result.get("is_edit").asBoolean())
                this@HistoryMeetingView.resources.getDimension(R.dimen.wm_history_meeting_bottom_height).toInt()
            else 0)
        // guid_content is optional; when it is missing, the button keeps its previous text.
        if (result.has("guid_content")) {
            this@HistoryMeetingView.findViewById<Button>(R.id.btHistoryMeetingEmptyPicTip).text = result.getString("guid_content")
        }
        // State 0 uses the picture empty tip and hides the search-empty text. State 1 does the
        // reverse. Any other value leaves both as they were.
        when (result.getInt("state")) {
            0 -> {
                this@HistoryMeetingView.findViewById<TextView>(R.id.tvHistoryMeetingSearchEmpty).visibility = View.GONE
                this@HistoryMeetingView.findViewById<TextView>(R.id.tvHistoryMeetingEmptyPicTip).text = result.getString("no_item_text")
                this@HistoryMeetingView.findViewById<ConstraintLayout>(R.id.layoutHistoryMeetingEmptyPicTip).visibility = if (result.get("no_item").asBoolean()) View.VISIBLE else View.GONE
            }
            1 -> {
                this@HistoryMeetingView.findViewById<ConstraintLayout>(R.id.layoutHistoryMeetingEmptyPicTip).visibility = View.GONE
                this@HistoryMeetingView.findViewById<TextView>(R.id.tvHistoryMeetingSearchEmpty).text = result.getString("no_item_text")
                this@HistoryMeetingView.findViewById<TextView>(R.id.tvHistoryMeetingSearchEmpty).visibility = if (result.get("no_item").asBoolean()) View.VISIBLE else View.GONE
            }
        }
        // show_guid is optional as well; when it is missing, the button's visibility is left
        // unchanged.
        if (result.has("show_guid")) {
            this@HistoryMeetingView.findViewById<Button>(R.id.btHistoryMeetingEmptyPicTip).visibility = if (result.get("show_guid").asBoolean()) View.VISIBLE else View.GONE
        }
    }

    /**
     * The recycler is always hidden when empty. While search is focused the method returns early,
     * so the page-level views keep their search state. For example, itemCount 0 without focus
     * hides the recycler and list view, shows the picture tip and hides the header right button.
     */
    private fun updateEmptyTipsVisibility(isEmpty: Boolean) {
        this@HistoryMeetingView.findViewById<MeetingRecyclerView>(R.id.rvHistoryMeetingList).visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (hasFocus) return
        this.findViewById<ConstraintLayout>(R.id.layoutHistoryMeetingEmptyPicTip).visibility = if (isEmpty) View.VISIBLE else View.GONE
        this.findViewById<HistoryMeetingListView>(R.id.historyMeetingListView).visibility = if (isEmpty) View.GONE else View.VISIBLE
        this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).showRightContainer(!isEmpty)
    }

    private fun updateDeletePageState(bEdit: Boolean) {
        // Swiping is turned off in edit mode so that row swipes do not clash with selecting rows.
        this.findViewById<HistoryMeetingListView>(R.id.historyMeetingListView).updateSwipeRecycleView(!bEdit)
        // Edit mode shows the cancel title, disables back and shows the bottom bar; leaving edit
        // mode reverses each of these.
        if (bEdit) {
            this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).setRightText(mStrCancel)
            this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).setLeftEnable(false)
            this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).enableLeftDefaultImage(false)
            this.findViewById<ConstraintLayout>(R.id.bottom_content).visibility = View.VISIBLE
        } else {
            this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).setRightText(mStrManager)
            this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).setLeftEnable(true)
            this.findViewById<HeaderView>(R.id.historyMeetingHeaderView).enableLeftDefaultImage(true)
            this.findViewById<ConstraintLayout>(R.id.bottom_content).visibility = View.GONE
        }
    }

}
