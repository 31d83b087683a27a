package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.getViewModel
import com.tencent.wemeet.sdk.base.widget.wheel.builder.TimePickerBuilder
import com.tencent.wemeet.sdk.base.widget.wheel.view.TimePickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.ranges.coerceAtLeast

@WemeetModule(
    name = "app",
)
class ScheduleView(context: Context) : ConstraintLayout(context), MVVMView<StatefulViewModel>,
    View.OnClickListener {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    internal var position: Int = 0
    internal var fromModify: Boolean = false
    private lateinit var modifyMeetingItem: Variant.Map

    private var mWaterMarkStatus: Boolean = false

    internal lateinit var timeBuilder: TimePickerBuilder
    private lateinit var timePicker: TimePickerView
    internal var beginCalendar = Calendar.getInstance()
    internal var beginMinCalendar = Calendar.getInstance()
    internal var beginMaxCalendar = Calendar.getInstance()
    internal var endCalendar = Calendar.getInstance()
    internal var endMinCalendar = Calendar.getInstance()
    internal var endMaxCalendar = Calendar.getInstance()

    private var loginUsersOnlyVisible: Boolean = false

    private var timeZoneData: Variant.Map = Variant.newMap()

    private var mWaterMarkType: Int = 0
    private var minSecond: Long = 0L
    private var mIsSupportWaterMark: Boolean = false

    /**
     * The clear button shows only while the subject field has focus and holds text. Nothing
     * happens if either view is absent from the layout.
     */
    private fun updateClearMeetingThemeBtnState() {
        if (findViewById<EditText>(R.id.etScheduleSubject) != null && findViewById<ImageButton>(
                R.id.ibClearMeetingTheme
            ) != null
        ) {
            if (findViewById<EditText>(R.id.etScheduleSubject).hasFocus() && findViewById<EditText>(
                    R.id.etScheduleSubject
                ).text.length > 0
            ) {
                findViewById<ImageButton>(R.id.ibClearMeetingTheme).visibility = View.VISIBLE
            } else {
                findViewById<ImageButton>(R.id.ibClearMeetingTheme).visibility = View.GONE;
            }
        }
    }

    internal fun updateBeginTime(date: Date) {
        findViewById<TextView>(R.id.etScheduleBeginTime).text =
            MeetingItemFormat.formatBeginTime(dateFormat.format(date))
        // The calendar is updated before the view model is notified, because onBeginTimeChanged
        // reads beginCalendar.
        beginCalendar.time = date
        onBeginTimeChanged()
    }

    internal fun updateEndTime(date: Date) {
        findViewById<TextView>(R.id.etScheduleEndTime).text =
            MeetingItemFormat.formatEndTime(dateFormat.format(date))
        endCalendar.time = date
        onEndTimeChanged()
    }

    private fun updateTimeZoneUI() {
        // select_index must be a valid position in "list", since it is used without a range check.
        if (timeZoneData.isNotEmpty()) {
            val index = timeZoneData.getInt("select_index")
            val list = timeZoneData.get("list").asList()
            val item = list[index].asMap()
            findViewById<TextView>(R.id.tvScheduleZoneTime).text = item.getString("desc")
        }
    }

    /**
     * With no zone data, the device default zone id is used.
     */
    private fun getTimeZoneId(): String {
        return if (timeZoneData.isNotEmpty()) {
            val index = timeZoneData.getInt("select_index")
            val list = timeZoneData.get("list").asList()
            list[index].asMap().getString("id")
        } else {
            TimeZone.getDefault().id
        }
    }

    /**
     * Returns 0 when there is no zone data.
     */
    private fun getCurrentIndexId(): Int {
        return if (timeZoneData.isNotEmpty()) {
            timeZoneData.getInt("select_index")
        } else 0
    }

    /**
     * The formatter and all six calendars share one zone, so the shown text, picker limits and
     * stored times agree.
     */
    private fun setTimeZone(timeZone: TimeZone) {
        dateFormat.timeZone = timeZone
        beginCalendar.timeZone = timeZone
        beginMinCalendar.timeZone = timeZone
        beginMaxCalendar.timeZone = timeZone
        endCalendar.timeZone = timeZone
        endMinCalendar.timeZone = timeZone
        endMaxCalendar.timeZone = timeZone
    }

    internal fun showTimeSelectDialog(
        editText: TextView,
        selectDate: Calendar,
        minDate: Calendar,
        maxDate: Calendar
    ) {
        // A new picker is built on every call and replaces the previous one in timePicker.
        timePicker = timeBuilder.setType(booleanArrayOf(false, false, false, true, true, true, true))
            .isDialog(true).setRangDate(minDate, maxDate).setDate(selectDate).build()
        timePicker.dialog?.let { dialog ->
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            timePicker.dialogContainerLayout.layoutParams = params
            dialog.window?.apply {
                setWindowAnimations(R.style.WMpicker_view_slide_anim) //修改动画样式
                setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
        timePicker.show(editText)
    }

    private fun checkScheduleTime(
        beginTime: Long,
        endTime: Long,
        isBeginTimeModified: Boolean,
        isEndTimeModified: Boolean
    ): Boolean {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms.
        val kOneDay = 24 * 60 * 60 * 1000L //1天
        val now = System.currentTimeMillis()
        // minSecond is in seconds and is scaled to milliseconds. The earliest allowed begin is the
        // later of that and now, so minSecond = 0 means "not before now".
        val minTime = (minSecond * 1000).coerceAtLeast(now)
        val beginDate = Date(beginTime)
        val endDate = Date(endTime)
        // Each time is passed through getSdf()'s format and parsed back, so only what that format
        // keeps is compared below. A null parse result makes the check fail.
        val beginTimeMillis = getSdf().parse(getSdf().format(beginDate))?.time
        val endTimeMillis = getSdf().parse(getSdf().format(endDate))?.time

        if ("publish_release" != "publish_release") {
            WeMeetLog.d(
                "Log", "beginTime=" + beginTime +
                        ", endTime=" + endTime + ", minTime=" + minTime + " endTime - beginTime: " + (endTime - beginTime) + "kOneDay:" + kOneDay
            );
        }
        if (beginTimeMillis == null || endTimeMillis == null) {
            return false;
        }
        // The begin limit is checked only when the begin time was edited. The other rules apply
        // only when the end time was edited.
        if (isBeginTimeModified && beginTimeMillis < minTime) {
            showToast(R.string.wm_schedule_begin_invalid_time);
            return false;
        } else if (isEndTimeModified && beginTimeMillis == endTimeMillis) {
            showToast(R.string.wm_schedule_begin_time_equal_end_time);
            return false;
        } else if (isEndTimeModified && endTimeMillis < beginTimeMillis) {
            showToast(R.string.wm_schedule_end_invalid_time);
            return false;
        } else if (isEndTimeModified && endTimeMillis - beginTimeMillis > kOneDay) {
            showToast(R.string.wm_schedule_end_time_great_than_begin_time_one_day);
            return false;
        }
        return true;
    }

    private fun onBeginTimeChanged() {
        // The view model gets whole seconds. 1,700,000,000,999 ms becomes 1,700,000,000.
        getViewModel().handle(
            6, Variant.ofMap(
                "time_stamp" to beginCalendar.time.time / 1000
            )
        )
    }

    private fun onEndTimeChanged() {
        getViewModel().handle(
            7, Variant.ofMap(
                "time_stamp" to endCalendar.time.time / 1000
            )
        )
    }

    internal fun getMeetingItemValueFromView(): Variant.Map {
        // When modifying, fields are written onto modifyMeetingItem itself, so keys not set here
        // keep their earlier values. modifyMeetingItem must already be initialised when fromModify
        // is true.
        val meetingItems = if (fromModify) {
            modifyMeetingItem
        } else {
            Variant.newMap()
        }
        // The checkbox is read only in this case. Otherwise the stored mWaterMarkStatus is written
        // as it is.
        if (!mIsSupportWaterMark) {
            mWaterMarkStatus = findViewById<CheckBox>(R.id.scheduleEnableWatermark).isChecked
        }
        meetingItems.set("subject", findViewById<EditText>(R.id.etScheduleSubject).text.toString())
        meetingItems.set(
            "location",
            findViewById<EditText>(R.id.etScheduleLocation).text.toString()
        )
        // The times are parsed back from the displayed text in the selected zone and stored in
        // seconds. If parsing yields null, the key is left untouched.
        MeetingItemFormat.getLongTimeFromFormatTime(
            findViewById<TextView>(R.id.etScheduleBeginTime).text.toString(), getTimeZoneId()
        )?.let {
            meetingItems.set("begin_time", it / 1000)
        }
        MeetingItemFormat.getLongTimeFromFormatTime(
            findViewById<TextView>(R.id.etScheduleEndTime).text.toString(), getTimeZoneId()
        )?.let {
            meetingItems.set("end_time", it / 1000)
        }
        // An empty string is sent whenever the password checkbox is unchecked.
        meetingItems.set(
            "password", if (findViewById<CheckBox>(R.id.cbUsePassword).isChecked) {
                findViewById<EditText>(R.id.etSchedulePassword).text.toString()
            } else {
                ""
            }
        )
        meetingItems.set(
            "mute_on_join",
            findViewById<CheckBox>(R.id.scheduleMuteOnJoin).isChecked
        )
        meetingItems.set(
            "open_calendar",
            findViewById<CheckBox>(R.id.scheduleOpenCalendar).isChecked
        )
        meetingItems.set("watermark", mWaterMarkStatus)

        // When the checkbox is shown, its state maps to 1 or 0. Otherwise position is sent.
        if (loginUsersOnlyVisible) {
            val loginUsersOnly =
                findViewById<CheckBox>(R.id.scheduleLoginUsersOnly).isChecked
            if (loginUsersOnly) {
                meetingItems.set("login_users_only", 1)
            } else {
                meetingItems.set("login_users_only", 0)
            }
        } else {
            meetingItems.set("login_users_only", getMembershipType())
        }

        meetingItems.set(
            "allow_auto_enter_waiting_room_switch",
            findViewById<CheckBox>(R.id.switchEnableWaitingRoom).isChecked
        )
        meetingItems.set(
            "allow_enter_before_host_switch",
            findViewById<CheckBox>(R.id.switchAllowEnteringBeforeHost).isChecked
        )
        meetingItems.set(
            "time_zone_id",
            getTimeZoneId()
        )
        return meetingItems
    }

    private fun getMembershipType(): Int {
        WeMeetLog.i("Log", "position:$position")
        return position
    }

    /**
     * Most values are copied from meetingItem, with begin_time and end_time already in seconds.
     * need_password and upload_permission come from the checkboxes and watermark_type from
     * mWaterMarkType. create_type is fixed at 0, and host_app_id and custom_buffer are always
     * empty.
     */
    internal fun getModifyVariant(meetingItem: Variant.Map): Variant.Map {
        return Variant.ofMap(
            "meeting_id" to meetingItem.getInteger("meeting_id"),
            "create_type" to 0,
            "begin_time" to meetingItem.getInteger("begin_time"),
            "end_time" to meetingItem.getInteger("end_time"),
            "subject" to meetingItem.getString("subject"),
            "location" to meetingItem.getString("location"),
            "need_password" to findViewById<CheckBox>(R.id.cbUsePassword).isChecked,
            "password" to meetingItem.getString("password"),
            "host_uid" to meetingItem.getString("host_uid"),
            "host_app_id" to "",
            "custom_buffer" to "",
            "mute_on_join" to meetingItem.getBoolean("mute_on_join"),
            "meeting_code" to meetingItem.getString("meeting_code"),
            "upload_permission" to findViewById<CheckBox>(R.id.switchAllowUploadDocsPermission).isChecked,
            "watermark" to meetingItem.getBoolean("watermark"),
            "meeting_lock" to meetingItem.getBoolean("meeting_lock"),
            "login_users_only" to meetingItem.getInteger("login_users_only"),
            "meeting_live_enable" to meetingItem.getBoolean("meeting_live_enable"),
            "allow_auto_enter_waiting_room_switch" to meetingItem.getBoolean("allow_auto_enter_waiting_room_switch"),
            "allow_enter_before_host_switch" to meetingItem.getBoolean("allow_enter_before_host_switch"),
            "si_enable" to meetingItem.getBoolean("si_enable"),
            "si_member_list" to meetingItem.get("si_member_list").asList(),
            "time_zone_id" to meetingItem.getString("time_zone_id"),
            "watermark_type" to mWaterMarkType
        )
    }
}
