/*
 * Chat history screen bound to a StatefulViewModel: it sends actions through viewModel.handle and
 * receives state in the @VMProperty methods. Header and pull-to-refresh listeners are set up in
 * onFinishInflate. When the view model attaches, the activity's intent extras, turned into a
 * Variant, request the first load and give the list its meeting id. Each message-list update ends
 * the refresh spinner and switches between the list and the empty text, and a successful clear
 * empties the list and finishes the activity.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.chat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelChattingRecord
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChatRecordVm_kClearMsgList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChatRecordVm_kMsgList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.RProp.ChatRecordVm_kUiData
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.ChatRecord_kActionAlertClearRecord
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.ChatRecord_kActionGetMoreMsgList
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.chat.ViewModelDefine.ChatRecord_kActionLoadChatRecord
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.ktextensions.toVariant

@WemeetModule(name = "app")
class ChatRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr),
    MVVMView<StatefulViewModel> {
    /**
     * initView
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        //将会议Id设置给chatRecordListView
        val bundle = activity.intent?.extras
        // Without extras no load action is sent and the list gets no meeting id, but it still
        // receives the view model below.
        if (bundle != null) {
            val data = bundle.toVariant()
            // 加载聊天记录
            viewModel.handle(ChatRecord_kActionLoadChatRecord, data)
            findViewById<ChatRecordListView>(R.id.chatRecordListView).setMeetingId(data.getString("meeting_id"))
        }
        findViewById<ChatRecordListView>(R.id.chatRecordListView).setChattingViewModel(viewModel)
    }

    private fun initView() {
        findViewById<HeaderView>(R.id.headerView).apply {
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener { activity.finish() }

            setRightTextImage(0)
            setRightTextColor(ContextCompat.getColor(this.context, R.color.wm_main_theme_red))
            setRightClickListener { alertClearChatRecord() }
        }

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).apply {
            // 设置下拉刷新的监听
            setOnRefreshListener {
                // Set explicitly so the spinner stays visible until onUpdateMsgList clears it when
                // the view model delivers the next list.
                this.isRefreshing = true
                // 加载更多聊天记录
                viewModel.handle(ChatRecord_kActionGetMoreMsgList)
            }
        }
    }

    private fun alertClearChatRecord() {
        // 清空聊天记录
        viewModel.handle(ChatRecord_kActionAlertClearRecord)
    }

    @VMProperty(ChatRecordVm_kUiData)
    fun onBindUiData(data: Variant.Map) {
        // The title, the clear-button text and the empty text all come from the view model's UI
        // data map, not from local string resources.
        findViewById<HeaderView>(R.id.headerView).setMiddleText(data.getString("record_title"))
        findViewById<HeaderView>(R.id.headerView).setRightText(data.getString("record_clear_all"))
        findViewById<TextView>(R.id.emptyView).text = data.getString("record_empty")
    }

    @VMProperty(ChatRecordVm_kMsgList)
    fun onUpdateMsgList(newValue: Variant.Map) {
        // Every list update, including the one that answers a pull-to-refresh, ends the refresh
        // spinner.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

        findViewById<ChatRecordListView>(R.id.chatRecordListView).notifyMessageSetChanged(newValue)
        // itemCount is read after notifyMessageSetChanged, so the check sees the new data. Zero
        // items shows emptyView and hides the list, and any other count does the reverse.
        if (findViewById<ChatRecordListView>(R.id.chatRecordListView).itemCount == 0) {
            findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
            findViewById<ChatRecordListView>(R.id.chatRecordListView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.emptyView).visibility = View.GONE
            findViewById<ChatRecordListView>(R.id.chatRecordListView).visibility = View.VISIBLE
        }
    }

    @VMProperty(ChatRecordVm_kClearMsgList)
    fun onClearMsgList(clearRet: Boolean) {
        // On a false result the UI is left as it is and only an info log is written.
        if (clearRet) {
            findViewById<TextView>(R.id.emptyView).visibility = View.VISIBLE
            findViewById<ChatRecordListView>(R.id.chatRecordListView).visibility = View.GONE
            findViewById<ChatRecordListView>(R.id.chatRecordListView).clear()
            // Finishing right after clearing closes the whole screen, so the empty view shown
            // above is only seen briefly.
            activity.finish()
        } else {
            WeMeetLog.i("Log", "clear msg list error")
        }
    }

    /**
     * Names the view model type this view binds to.
     */
    override val viewModelType: Int = kViewModelChattingRecord
}
