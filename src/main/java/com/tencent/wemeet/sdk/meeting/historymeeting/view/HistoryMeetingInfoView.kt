/*
 * Shows the details of one past meeting inside an MVVM-bound layout. The host activity's intent
 * supplies five meeting identifiers, which are sent to the view model as a query once it attaches
 * and again after some activity results. The view model answers through annotated property
 * callbacks that set the header title, the bottom text, the detail rows and an action sheet, or
 * that open the docs list or subject detail screens. Taps on the header's right image, the bottom
 * text, rows and sheet buttons go to the view model as numbered actions, some carrying an id map.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.ktextensions.setRightCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsDetail
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.base.widget.list.BindableAdapter
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.meeting.historymeeting.HistoryMeetingDetailInfoActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.DocsListWebViewActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingSubjectDetailActivity
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.view.setMarginTop

/**
 * If the launching intent lacks the meeting id extra, every identifier stays an empty string, and
 * the query still sends them.
 */
@WemeetModule(name = "app")
class HistoryMeetingInfoView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    MVVMView<StatefulViewModel>,
    View.OnClickListener {

    override val viewModelType: Int = kViewModelHistoricalMeetingsDetail

    private lateinit var mAdapter: BindableAdapter<Variant.Map>
    /**
     * These five identifiers change only together, in updateInfoFromIntent, and are always sent
     * together by queryByMeetingId.
     */
    private var meetingId = ""
    private var periodId = ""
    private var joinTime = ""
    private var elapsedTime = ""
    private var beginTime = ""
    /**
     * Holds copies of the rows last received, in display order; the row click handler indexes it
     * by adapter position, so it must match what the adapter shows.
     */
    val list: ArrayList<Variant.Map> = arrayListOf()

    companion object {

        // Each key is used both to read the launching intent and as a key in the query map, so
        // renaming one changes both sides.
        private const val EXTRA_MEETING_ID = "meeting_id"
        private const val EXTRA_PERIOD_ID = "period_id"
        private const val EXTRA_MEETING_JOIN_TIME = "meeting_join_time"
        private const val EXTRA_MEETING_ELAPSED_TIME = "meeting_elapsed_time"
        private const val EXTRA_MEETING_BEGIN_TIME = "meeting_begin_time"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Identifiers are read here, but the first query waits for onViewModelAttached.
        updateInfoFromIntent(activity.intent)

        val header = findViewById<HeaderView>(R.id.historyMeetingDetailHeader)
        header.setMiddleTextSize(DimenUtil.dp2px(R.dimen.wm_schedule_common_text_size).toFloat())
        header.setLeftClickListener {
            activity.finish()
        }
        header.setRightImage(true, R.drawable.wm_icon_more_normal)
        header.setRightImageClickLister {
            viewModel.handle(2)
        }

        header.setLeftClickListener {
            activity.finish()
        }

        findViewById<TextView>(R.id.historyMeetingBottomText).setOnClickListener(this)
        // Each row inflates wm_history_meeting_detail_cell and is bound by MeetingItemViewHolder.
        mAdapter = BindableAdapter({ view -> MeetingItemViewHolder(view) }, R.layout.wm_history_meeting_detail_cell)
        findViewById<RecyclerView>(R.id.historyMeetingDetailList).adapter = mAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.historyMeetingBottomText -> viewModel.handle(4)
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        queryByMeetingId()
    }

    /**
     * Shares its name with the row-list callback below; the two are told apart by parameter type
     * and property id.
     */
    @VMProperty(name = 290016)
    fun onUiDataUpdate(data: Variant.Map) {
        findViewById<HeaderView>(R.id.historyMeetingDetailHeader).setMiddleText(data.getString("view_title"))
    }

    @VMProperty(name = 290012)
    fun onMeetingStateUpdate(data: Variant.Map) {
        findViewById<TextView>(R.id.historyMeetingBottomText).text = data.getString("all_text")
        // For example, a color_int of 0x3366FF is shown as 0xFF3366FF; any alpha byte the model
        // sends is replaced.
        findViewById<TextView>(R.id.historyMeetingBottomText).setTextColor(getArgb(data.getInt("color_int")))
        // setOnClickListener in onFinishInflate makes the view clickable, so this later assignment
        // decides whether taps still reach onClick.
        findViewById<TextView>(R.id.historyMeetingBottomText).isClickable =
            data.getBoolean("enable")
    }

    // The view model sends plain RGB values; force them fully opaque.
    private fun getArgb(rgb: Int) =
        ColorUtils.setAlphaComponent(
            rgb,
            255
        )

    @VMProperty(name = 290010)
    fun onShowMoreActionSheet(data: Variant) {
        showModifyMeetingActionSheet(data)
    }

    @VMProperty(name = 290009)
    fun onUiDataUpdate(meetingList: Variant.List) {
        // The list is rebuilt, not appended to. Each entry is copied in order, and an empty list
        // from the model leaves no rows.
        list.clear()
        val count = meetingList.sizeDeprecated()
        for (i in 0 until count) {
            list.add(meetingList.get(i).asMap().copy())
        }
        mAdapter.notifyDataSetChanged(list)
    }

    @VMProperty(name = 290013)
    fun onDocsListUrlMapUpdate(data: Variant.Map) {
        val url = data.getString("docs_list_url")
        val subject = data.getString("subject")
        val displayButton = data.getBoolean("upload_button_show")
        val permission = data.getBoolean("upload_permission")
        // With an empty url nothing opens, and the other values are ignored.
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(activity, DocsListWebViewActivity::class.java)
            intent.putExtra("docs_list_url", url)
            // The id is stored as a string, so "123" becomes 123L, while an empty or non-numeric
            // id becomes 0L.
            intent.putExtra("meeting_id", meetingId.toLongOrNull() ?: 0L)
            intent.putExtra("subject", subject)
            intent.putExtra("upload_permission", permission)
            intent.putExtra("upload_button_show", displayButton)
            // onActivityResult matches this request code to re-query when the docs list returns.
            activity.startActivityForResult(intent, 10003)
        }
    }

    @VMProperty(name = 290018)
    fun onMeetingDetailSubjectDetail(subject: String) {
        // An empty subject is logged and no screen opens.
        if (subject.isEmpty()) {
            WeMeetLog.e("Log", "hmKP: subject is null")
            return
        }
        val intent = Intent(activity, MeetingSubjectDetailActivity::class.java)
        intent.putExtra("meeting_subject", subject)
        ContextCompat.startActivity(activity, intent, null)
        // The fade transition is applied right after the start call.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Only the stored identifiers change here; no query is sent, so the shown data stays until the
     * next query.
     */
    fun onNewIntent(intent: Intent) {
        updateInfoFromIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from the docs list always refreshes, whatever its result.
        if (requestCode == 10003) {
            queryByMeetingId()
        } else {
            // For other requests, only RESULT_OK triggers a refresh, and returned extras, if
            // present, may replace the identifiers first.
            if (resultCode != Activity.RESULT_OK) return

            data?.let {
                updateInfoFromIntent(it)
            }
            queryByMeetingId()
        }
    }

    private fun queryByMeetingId() {
        // Action 0 carries all five identifiers, with empty strings for any that are unknown.
        viewModel.handle(
            0, Variant.ofMap(
                EXTRA_MEETING_ID to meetingId,
                EXTRA_PERIOD_ID to periodId,
                EXTRA_MEETING_JOIN_TIME to joinTime,
                EXTRA_MEETING_ELAPSED_TIME to elapsedTime,
                EXTRA_MEETING_BEGIN_TIME to beginTime
            )
        )
    }

    private fun showModifyMeetingActionSheet(params: Variant) {
        // This cast throws if the view is hosted by any other activity type.
        val activity = context as HistoryMeetingDetailInfoActivity
        val sheet = ActionSheetHolder.getUnmanaged(activity)
        // When no sheet is available, nothing is shown and the params are ignored.
        if (sheet != null) {
            params.asList().forEach {
                // Each button gets its own copy, so its click listener keeps that button's id.
                val button = it.asMap().copy()
                val style =
                    if (button.getBoolean("destructive")) 1 else 3
                sheet.addButton(
                    button.getString("title"),
                    0,
                    style,
                    0,
                    ActionSheetInterface.OnButtonClickListener { _, _, _ ->
                        viewModel.handle(
                            3,
                            Variant.ofMap("id" to button.getInt("id"))
                        )
                    })
            }
            // This sheet-wide listener dismisses the sheet after a button is pressed.
            sheet.setOnButtonClickListener(ActionSheetInterface.OnButtonClickListener { _, _, _ ->
                sheet.dismissAnimated()
            })
            sheet.addCancelButton(R.string.wm_cancel)
            sheet.showAnimated()
        }
    }

    private fun updateInfoFromIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        // All five fields are replaced only when the meeting id extra exists. Missing companions
        // become empty, so an intent with just an id clears the rest, and an intent without an id
        // keeps the old values.
        if (intent.hasExtra(EXTRA_MEETING_ID)) {
            meetingId = intent.getStringExtra(EXTRA_MEETING_ID) ?: ""
            periodId = intent.getStringExtra(EXTRA_PERIOD_ID) ?: ""
            joinTime = intent.getStringExtra(EXTRA_MEETING_JOIN_TIME) ?: ""
            elapsedTime = intent.getStringExtra(EXTRA_MEETING_ELAPSED_TIME) ?: ""
            beginTime = intent.getStringExtra(EXTRA_MEETING_BEGIN_TIME) ?: ""
        }
    }

    @WemeetModule(name = "app")
    inner class MeetingItemViewHolder(itemView: View) : BindableViewHolder<Variant.Map>(itemView) {
        private val mTitle: TextView = itemView.findViewById(R.id.historyMeetingTitle)
        private val mContent: TextView = itemView.findViewById(R.id.historyMeetingContent)
        private val mLayout: RelativeLayout = itemView.findViewById(R.id.historyMeetingLayout)
        /**
         * Rows are reused, so every branch sets the drawable, clickability, color and margin
         * explicitly to clear state left from an earlier item.
         */
        override fun onBind(pos: Int, item: Variant.Map) {
            mTitle.text = item.getString("title")
            mContent.text = item.getString("content")

            if (item.has("enable") && item.getBoolean("enable")) {
                // An enabled row whose id is 0 stays clickable but shows no arrow.
                if (item.getInteger("id") != 0L) {
                    mContent.setRightCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.wm_icon_right_arrow
                    )
                } else {
                    mContent.setRightCompoundDrawablesWithIntrinsicBounds(0)
                }
                mLayout.isClickable = true
            } else {
                // A disabled row, or one without an enable flag, loses both the arrow and its
                // clicks.
                mContent.setRightCompoundDrawablesWithIntrinsicBounds(0)
                mLayout.isClickable = false
            }

            if (item.has("color_int")) {
                mContent.setTextColor(getArgb(data.getInt("color_int")))
            } else {
                mContent.setTextColor(ContextCompat.getColor(context, R.color.wm_schedule_desc_text_color))
            }

            // Rows flagged need_header get group spacing above them; all others get a zero top
            // margin.
            if (item.has("need_header") && item.getBoolean("need_header")) {
                mLayout.setMarginTop(resources.getDimension(R.dimen.wm_schedule_common_group_space).toInt())
            } else {
                mLayout.setMarginTop(0)
            }
        }

        init {
            mLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // adapterPosition is negative while a row is being removed or not yet laid
                    // out, and such clicks are dropped.
                    val position = adapterPosition
                    if (position < 0) return
                    // The id comes from the shared list at this position, not from the item last
                    // bound to this holder.
                    viewModel.handle(1, Variant.ofMap("id" to list.get(position).getInt("id")))
                }
            })
        }
    }
}
