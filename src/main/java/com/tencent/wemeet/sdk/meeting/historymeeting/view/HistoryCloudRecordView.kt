/*
 * Shows a meeting's cloud recordings as a scrolling list under a header with a back button, driven
 * by a StatefulViewModel. onFinishInflate builds the header and a two-type RecyclerView adapter.
 * onViewModelAttached then passes the launching activity's extras to the view model as an
 * update-list action. The view model's record-list and title properties arrive through the
 * @VMProperty methods, which refill the adapter and set the header text. Tapping a record sends
 * its share id back through the open-record action. Because mAdapter is only assigned in
 * onFinishInflate, the record-list callback must not run before inflation finishes.
 */
package com.tencent.wemeet.sdk.meeting.historymeeting.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsCloudRecord
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_HistoricalCloudRecord_kMapUpdateList
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_HistoricalCloudRecord_kStringOpenCloudRecord
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsMoreTips
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsTranscoding
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordContent
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordShareId
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordTitle
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_HistoricalCloudRecord_kArrayRecordList
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_HistoricalCloudRecord_kStringTitle
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.base.widget.list.MultiTypeBindableAdapter
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.util.DimenUtil

/**
 * Both the root layout and the MVVM view for the historical-meetings cloud-record screen.
 */
@WemeetModule(name = "app")
class HistoryCloudRecordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    @WemeetModule(name = "app")
    inner class CloudRecordViewHolder(itemView: View) : BindableViewHolder<Variant>(itemView) {
        /**
         * Records still transcoding ignore taps. Otherwise the share id Variant is sent to the
         * view model as is, without conversion to a String.
         */
        override fun onSingleTap(pos: Int, item: Variant) {
            val props = item.asMap()
            if (props.get(Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsTranscoding).asBoolean()) return
            viewModel.handle(Action_HistoricalCloudRecord_kStringOpenCloudRecord, props.get(Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordShareId))
        }

        /**
         * The enabled state is the inverse of the transcoding flag, so a transcoding row looks
         * disabled. This matches the tap guard in onSingleTap.
         */
        override fun onBind(pos: Int, item: Variant) {
            val props = item.asMap()
            val theme: TextView = itemView.findViewById(R.id.theme)
            theme.text = props.get(Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordTitle).asString()
            val content: TextView = itemView.findViewById(R.id.content)
            content.text = props.get(Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordContent).asString()
            itemView.isEnabled = !props.get(Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsTranscoding).asBoolean()
        }
    }

    /**
     * The tip row reuses the content field for its text and does not override onSingleTap.
     */
    @WemeetModule(name = "app")
    inner class MoreTipsViewHolder(itemView: View) : BindableViewHolder<Variant>(itemView) {
        override fun onBind(pos: Int, item: Variant) {
            val props = item.asMap()
            val more: TextView = itemView.findViewById(R.id.more_tips)
            more.text = props.get(Prop_HistoricalCloudRecord_RecordListFields_kStringCloudRecordContent).asString()
        }
    }

    /**
     * Assigned in onFinishInflate. Reading it earlier, for example from onUpdateRecordList, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: MultiTypeBindableAdapter<Variant>

    override fun onFinishInflate() {
        super.onFinishInflate()
        val headView: HeaderView = findViewById(R.id.headView)
        headView.setMiddleTextSize(DimenUtil.dp2px(R.dimen.wm_textSize16dp).toFloat())
        headView.setLeftImage(R.drawable.wm_back_normal)
        headView.setLeftClickListener { activity.finish() }

        val list: RecyclerView = findViewById(R.id.cloudRecordListView)
        list.layoutManager = LinearLayoutManager(list.context)
        // Starts with an empty Variant list. Rows appear only once the view model supplies the
        // record list.
        list.adapter = object : MultiTypeBindableAdapter<Variant>(Variant.newList()) {
            // Example: an item whose map has the more-tips flag true gets type 1 (TYPE_MORE_TIPS).
            // An item with the flag false gets type 0 (TYPE_CLOUD_RECORD).
            override fun getItemViewType(position: Int): Int {
                val item: Variant = data[position]
                return if (item.asMap().getBoolean(Prop_HistoricalCloudRecord_RecordListFields_kBooleanCloudRecordIsMoreTips)) TYPE_MORE_TIPS else TYPE_CLOUD_RECORD
            }

            // Any type other than TYPE_MORE_TIPS, including unexpected values, gets the
            // record-item layout.
            override fun createViewHolder(inflater: SimpleLayoutInflater, viewType: Int): BindableViewHolder<Variant> {
                return when (viewType) {
                    TYPE_MORE_TIPS -> MoreTipsViewHolder(inflater.inflate(R.layout.wm_history_meeting_cloud_record_more_tips))
                    else -> CloudRecordViewHolder(inflater.inflate(R.layout.wm_history_meeting_cloud_record_item))
                }
            }
        }.also { mAdapter = it }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)

        // Forward the launching intent's extras, if any, to the view model
        val params = activity.intent.extras?.toVariant()?.copy()
        // With no extras, or extras that yield null, the update-list action is not sent at all.
        if (params != null) {
            viewModel.handle(Action_HistoricalCloudRecord_kMapUpdateList, params)
        }
    }

    @VMProperty(name = Prop_HistoricalCloudRecord_kArrayRecordList)
    @Suppress("unused")
    fun onUpdateRecordList(list: Variant.List) {
        // The whole new list from the view model goes to the adapter in one call, and the adapter
        // then picks each row's type from its item.
        mAdapter.notifyDataSetChanged(list)
    }

    @VMProperty(name = Prop_HistoricalCloudRecord_kStringTitle)
    @Suppress("unused")
    fun onTitleChanged(title: String) {
        // The header is looked up again on each title change instead of being kept in a field.
        val headView: HeaderView = findViewById(R.id.headView)
        headView.setMiddleText(title)
    }

    /**
     * Tells the MVVM layer which view model type to attach to this view.
     */
    override val viewModelType: Int get() {
        return kViewModelHistoricalMeetingsCloudRecord
    }

    @WemeetModule(name = "app")
    companion object {
        /**
         * These two values must stay distinct, because getItemViewType and createViewHolder both
         * branch on them.
         */
        const val TYPE_CLOUD_RECORD = 0
        const val TYPE_MORE_TIPS = 1
    }
}
