package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.getActivity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.event.InviteeItemsEditEvent
import com.tencent.wemeet.sdk.event.SelectTimeZoneEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingDateEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingRuleEvent
import com.tencent.wemeet.sdk.event.SelectedFinishRepeatMeetingTimesEvent
import com.tencent.wemeet.sdk.event.SelectedRepeatMeetingEvent
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@WemeetModule(name = "app")
class ScheduleView : ConstraintLayout, MVVMView<StatefulViewModel>,
    View.OnClickListener {

    private var mIsSupportWaterMark = false
    private var mWaterMarkStatus = false
    private var mWaterMarkType = 0
    internal var beginCalendar = Calendar.getInstance()
    internal var endCalendar = Calendar.getInstance()
    private var timeZoneData: Variant.Map
    private val sdf: SimpleDateFormat by lazy { SimpleDateFormat() }
    private var mWaterMarkOpenText: String
    private var mWaterMarkCloseText: String
    private val bubbleTipHelper: TopBubbleView.Helper
    private val onScheduleClickListener: View.OnClickListener by lazy { View.OnClickListener { onClick(it) } }

    /**
     * Mixes values from data with live checkbox states, so the result reflects the screen at call
     * time. host_uid falls back to "" and meeting_lock to false when absent.
     */
    internal fun getScheduleVariant(data: Variant.Map): Variant.Map {
        return Variant.CREATOR.ofMap(
            "create_type" to 0,
            "begin_time" to data.getInteger("begin_time"),
            "end_time" to data.getInteger("end_time"),
            "subject" to data.getString("subject"),
            "location" to data.getString("location"),
            "need_password" to findViewById<CheckBox>(R.id.cbUsePassword).isChecked,
            "password" to data.getString("password"),
            "host_uid" to if (data.has("host_uid")) data.getString("host_uid") else "",
            "host_app_id" to "",
            "custom_buffer" to "",
            "mute_on_join" to data.getBoolean("mute_on_join"),
            "upload_permission" to findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission).isChecked,
            "watermark" to data.getBoolean("watermark"),
            "meeting_lock" to (data.has("meeting_lock") && data.getBoolean("meeting_lock")),
            "login_users_only" to data.getInteger("login_users_only"),
            "meeting_live_enable" to findViewById<CheckBox>(R.id.switchLive).isChecked,
            "allow_auto_enter_waiting_room_switch" to data.getBoolean("allow_auto_enter_waiting_room_switch"),
            "allow_enter_before_host_switch" to data.getBoolean("allow_enter_before_host_switch"),
            "time_zone_id" to data.getString("time_zone_id"),
            "watermark_type" to mWaterMarkType
        )
    }

    private fun updateDocsInfoFromIntent(data: Intent?) {
        // Upload permission resets to false when data is null or lacks the extra.
        findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission).isChecked = data?.getBooleanExtra("upload_permission", false) ?: false
        // Without a doc id list the view model is not told anything about docs.
        val docsVariantList = getDocsVariantList(data?.getStringArrayListExtra("doc_id_list")) ?: return
        viewModel.handle(14, docsVariantList)
    }

    /**
     * Returns null only for a null input; an empty input gives an empty list, and null entries are
     * dropped.
     */
    private fun getDocsVariantList(docsIdList: ArrayList<String>?): Variant.List? {
        docsIdList ?: return null
        val variantList = Variant.CREATOR.newList()
        docsIdList.forEach { docId ->
            if (docId != null) variantList.add(docId)
        }
        return variantList
    }

    private fun initInvitedUserItems(userType: Int, selectList: Variant.List) {
        viewModel.handle(3, Variant.CREATOR.newMap().apply {
            set("user_type", userType)
            set("invite_list", selectList)
        })
    }

    /**
     * MAIN delivery means these handlers may touch views and the view model directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToInviteUserListFinalEvent(inviteeItemsEditEvent: InviteeItemsEditEvent) {
        initInvitedUserItems(inviteeItemsEditEvent.userType, inviteeItemsEditEvent.variantList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedRepeatMeetingEvent(selectedRepeatMeetingEvent: SelectedRepeatMeetingEvent) {
        viewModel.handle(44, Variant.CREATOR.ofInteger(selectedRepeatMeetingEvent.selectedType))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedFinishRepeatMeetingRuleEvent(selectedFinishRepeatMeetingRuleEvent: SelectedFinishRepeatMeetingRuleEvent) {
        WeMeetLog.i("Log", selectedFinishRepeatMeetingRuleEvent.toString())
        viewModel.handle(45, Variant.CREATOR.ofInt(selectedFinishRepeatMeetingRuleEvent.type))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedFinishRepeatMeetingDateEvent(selectedFinishRepeatMeetingDateEvent: SelectedFinishRepeatMeetingDateEvent) {
        viewModel.handle(46, Variant.CREATOR.ofInteger(selectedFinishRepeatMeetingDateEvent.selectedDate))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedFinishRepeatMeetingTimesEvent(selectedFinishRepeatMeetingEvent: SelectedFinishRepeatMeetingTimesEvent) {
        viewModel.handle(
            47,
            Variant.CREATOR.ofMap(
                "value" to selectedFinishRepeatMeetingEvent.selectedTimes.getInt("value"),
                "action" to 0
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeZoneChange(event: SelectTimeZoneEvent) {
        WeMeetLog.i("Log", event.toString())
        val index = event.index
        // select_index is only overwritten when the map already holds it, so a map without that
        // key keeps its other selection state.
        if (timeZoneData.has("select_index")) {
            timeZoneData.set("select_index", index)
        }
        // Order matters: the zone is applied before begin and end times are redrawn, so the same
        // instants show in the newly chosen zone.
        updateTimeZoneUI()
        val timeZone: TimeZone = java.util.TimeZone.getTimeZone(getTimeZoneId())
        setTimeZone(timeZone)
        updateBeginTime(beginCalendar.time)
        updateEndTime(endCalendar.time)
    }

    /**
     * Does nothing when the hosting activity is not a BaseActivity.
     */
    private fun showToast(textId: Int, @WmToast.Duration time: Int = 0) {
        (getActivity() as? BaseActivity)?.showToast(textId, time)
    }

    private fun showToast(text: String, @WmToast.Duration time: Int = 0) {
        (getActivity() as? BaseActivity)?.showToast(text, time)
    }

    /**
     * True when the bubble helper consumed the back press.
     */
    fun onBackPressed(): Boolean {
        return bubbleTipHelper.onBackPressed()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val result = bubbleTipHelper.onInterceptTouchEvent()
        // The helper is queried before super so it sees every event even when super already
        // intercepts; either one returning true intercepts.
        return super.onInterceptTouchEvent(ev) || result
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // The helper is notified, but only super's result decides consumption.
        bubbleTipHelper.onTouchEvent()
        return super.onTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Runs after super so the helper works with children already positioned.
        super.onLayout(changed, left, top, right, bottom)
        bubbleTipHelper.onLayout()
    }

    private fun updateWaterMarkInfo(isEnable: Boolean) {
        mWaterMarkStatus = isEnable
        findViewById<CheckBox>(R.id.scheduleEnableWatermark).isChecked = mWaterMarkStatus
        findViewById<TextView>(R.id.scheduleEnableWatermarkText).text = (if(mWaterMarkStatus)mWaterMarkOpenText else mWaterMarkCloseText)
        // With watermark support, only the status text is shown and the checkbox is hidden;
        // without it, the reverse.
        if (mIsSupportWaterMark) {
            findViewById<CheckBox>(R.id.scheduleEnableWatermark).visibility = View.GONE
            findViewById<TextView>(R.id.scheduleEnableWatermarkText).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.scheduleEnableWatermarkText).visibility = View.GONE
            findViewById<CheckBox>(R.id.scheduleEnableWatermark).visibility = View.VISIBLE
        }
    }

    override fun getViewModelType(): Int = 9

    @WemeetModule(name = "app")
    companion object {

        /**
         * type holds the string form of each mode, e.g. PERIOD_SUB is "periodsub".
         */
        @WemeetModule(name = "app")
        enum class ModifyType(val type: String) {
            NORMAL("normal"),
            PERIOD("period"),
            PERIOD_SUB("periodsub")
        }

        @WemeetModule(name = "app")
        enum class ModifyTypePeriodFrom(val type: String) {
            HOME("home"),
            PERIOD_LIST("periodlist")
        }
    }

}
