package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.getViewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.view.EditTextInputClipper
import com.tencent.wemeet.sdk.view.EmojiInputFilter
import com.tencent.wemeet.sdk.view.setChecked
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@WemeetModule(name = "app")
class ScheduleView : ConstraintLayout, MVVMView<StatefulViewModel>, View.OnClickListener {


    private var mScheduleSubject: String = "" // 会议主题
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    internal var beginCalendar = Calendar.getInstance()
    internal var endCalendar = Calendar.getInstance()
    internal var fromModify = false
    private var meetingId = 0L
    private lateinit var modifyMeetingItem: Variant.Map
    private var beginTime = 0L
    private var endTime = 0L
    // 时区数据
    private var timeZoneData: Variant.Map
    // 水印类型
    private var mWaterMarkType = 0
    internal var position = 0


    /**
     * Requires modifyMeetingItem to be set before this runs, even when not modifying: the time
     * zone lookup and the final action 41 read it in both modes, and reading an unset lateinit
     * property throws.
     */
    private fun initViewWithViewModel() {
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "init view with vm.")

        if (fromModify) {
            findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).apply {
                // A missing "state" falls back to -1, so only an explicit 0 picks the pre-meeting
                // title.
                val stateId = if (modifyMeetingItem.has("state")) modifyMeetingItem.getInt("state") else -1
                if (stateId == 0) {
                    setMiddleText(R.string.wm_schedule_modify_pre_meeting)
                } else {
                    setMiddleText(R.string.wm_schedule_modify)
                }
            }
            // Server times are in seconds and Date takes milliseconds, so 90 becomes 90000.
            val beginTime = Date(1000L * modifyMeetingItem.getInteger("begin_time"))
            val endTime = Date(1000L * modifyMeetingItem.getInteger("end_time"))
            beginCalendar.time = beginTime
            endCalendar.time = endTime
            // 1: 指定主持人, 2: 邀请成员
            if (modifyMeetingItem.has("appointed_host_list")) {
                initInvitedUserItems(
                    1,
                    modifyMeetingItem.get("appointed_host_list").asList()
                )
            }
            if (modifyMeetingItem.has("invite_list")) {
                initInvitedUserItems(2, modifyMeetingItem.get("invite_list").asList())
            }
        }
        val subjectView = findViewById<EditText>(R.id.etScheduleSubject)
        if (fromModify) {
            subjectView.setText(modifyMeetingItem.getString("subject"))
        } else {
            subjectView.setText(mScheduleSubject)
        }
        // setText leaves the cursor at the start, so it is moved to the end of the loaded subject.
        subjectView.setSelection(subjectView.text.length)
        EmojiInputFilter().addTo(subjectView)
        subjectView.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                updateClearMeetingThemeBtnState()
            }
        }
        subjectView.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    updateClearMeetingThemeBtnState()
                    return
                } else {
                    var text = s.toString()
                    updateClearMeetingThemeBtnState()
                }
            }

        })
        if (fromModify) {
            // In modify mode the editable subject and the read-only label swap visibility, and the
            // label shows the same text.
            findViewById<EditText>(R.id.etScheduleSubject).visibility =
                if (findViewById<TextView>(R.id.tvScheduleSubject).visibility == View.GONE) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvScheduleSubject).text =
                findViewById<EditText>(R.id.etScheduleSubject).text
        }

        // This uses the beginTime field (seconds), not the Date from the modify block above. In
        // modify mode the calendar set from modifyMeetingItem is shown instead.
        val beginDate = Date(1000L * beginTime)
        if (modifyMeetingItem.has("time_zone_id") && timeZoneData.isNotEmpty()) {
            val timeZoneId = modifyMeetingItem.getString("time_zone_id")
            val list = timeZoneData.get("list").asList()

            // The loop runs from the end and stops at the first hit, so if an id occurs twice the
            // later entry wins. With no match, the label, select_index and time zone stay as they
            // were.
            for (index in list.sizeDeprecated() - 1 downTo 0) {
                val timeZoneItem = list.get(index)
                if (timeZoneId == timeZoneItem.asMap().getString("id")) {
                    findViewById<TextView>(R.id.tvScheduleZoneTime).text =
                        timeZoneItem.asMap().getString("desc")
                    timeZoneData.set("select_index", index)
                    setTimeZone(TimeZone.getTimeZone(timeZoneId))
                    break
                }
            }
        }
        // In create mode the calendar is reset from the field. In modify mode it already holds the
        // meeting's begin time.
        if (!fromModify) {
            findViewById<TextView>(R.id.etScheduleBeginTime).text =
                MeetingItemFormat.formatBeginTime(dateFormat.format(beginDate))
            beginCalendar.time = beginDate
        } else {
            findViewById<TextView>(R.id.etScheduleBeginTime).text =
                MeetingItemFormat.formatBeginTime(dateFormat.format(beginCalendar.time))
        }
        // TYPE_NULL keeps the soft keyboard away, so the time can only be changed through the
        // click listener.
        findViewById<TextView>(R.id.etScheduleBeginTime).inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.etScheduleBeginTime).setOnClickListener(BeginTimeClickListener(this))

        // Same seconds-to-milliseconds rule as the begin time; modify mode again shows the
        // calendar value.
        val endDate = Date(1000L * endTime)
        if (!fromModify) {
            findViewById<TextView>(R.id.etScheduleEndTime).text =
                MeetingItemFormat.formatEndTime(dateFormat.format(endDate))
            endCalendar.time = endDate
        } else {
            findViewById<TextView>(R.id.etScheduleEndTime).text =
                MeetingItemFormat.formatEndTime(dateFormat.format(endCalendar.time))
        }
        findViewById<TextView>(R.id.etScheduleEndTime).inputType = InputType.TYPE_NULL
        findViewById<TextView>(R.id.etScheduleEndTime).setOnClickListener(EndTimeClickListener(this))

        val locationEdit = findViewById<EditText>(R.id.etScheduleLocation)
        //  修改会议场景
        if (fromModify) {
            val location = modifyMeetingItem.getString("location")
            locationEdit.setText(location)
            locationEdit.setSelection(locationEdit.text.length)
        }
        EditTextInputClipper(locationEdit).trimText(
            R.integer.wm_meeting_location_max_length,
            true,
            true,
        )

        //  修改会议场景
        if (fromModify) {
            val modifyPassword = modifyMeetingItem.getString("password")
            // The password checkbox and field follow the stored password: an empty string leaves
            // the box unchecked and the field hidden.
            findViewById<CheckBox>(R.id.cbUsePassword).setChecked(modifyPassword.isNotEmpty())
            findViewById<EditText>(R.id.etSchedulePassword).apply {
                visibility = if (modifyPassword.isEmpty()) View.GONE else View.VISIBLE
                setText(modifyPassword)
            }
            val scheduleStepsView = findViewById<ScheduleStepsView>(R.id.scheduleStepsView)
            // While the steps view is shown, the header's right button is hidden; otherwise it
            // reads as the modify button.
            if (scheduleStepsView.visibility == View.VISIBLE) {
                findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).apply { setRightTvClickVisible(false) }
            } else {
                findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).apply {
                    setRightText(this@ScheduleView.context.getString(R.string.wm_schedule_modify_button))
                }
            }
            findViewById<CheckBox>(R.id.scheduleMuteOnJoin).apply { setChecked(modifyMeetingItem.getBoolean("mute_on_join")) }

            updateWaterMarkInfo(modifyMeetingItem.getBoolean("watermark"))
            mWaterMarkType = modifyMeetingItem.getInt("watermark_type")
            position = modifyMeetingItem.getInt("login_users_only")
            findViewById<CheckBox>(R.id.switchEnableWaitingRoom).setChecked(
                modifyMeetingItem.getBoolean("allow_auto_enter_waiting_room_switch"),
                false
            )
            findViewById<CheckBox>(R.id.switchAllowEnteringBeforeHost).setChecked(
                modifyMeetingItem.getBoolean("allow_enter_before_host_switch")
            )
            findViewById<SimultaneousDetailView>(R.id.simultaneousMembers).updateSimultaneous(modifyMeetingItem, true)
        }
        // has_password is true only when the box is checked and the field is non-empty. A checked
        // box with no text counts as no password.
        findViewById<TextView>(R.id.tvDocsCounts).setOnThrottleClickListener(View.OnClickListener {
            getViewModel()
                .handle(
                    12, Variant.ofMap(
                        "subject" to findViewById<EditText>(R.id.etScheduleSubject).text.toString(),
                        "meeting_id" to meetingId,
                        "has_password" to (findViewById<CheckBox>(R.id.cbUsePassword).isChecked && findViewById<EditText>(R.id.etSchedulePassword).text.isNotEmpty()),
                    )
                )
        })

        findViewById<TextView>(R.id.tvVoteCounts).setOnThrottleClickListener(View.OnClickListener {
            getViewModel()
                .handle(
                    40, Variant.ofMap(
                        "subject" to findViewById<EditText>(R.id.etScheduleSubject).text.toString(),
                        "meeting_id" to meetingId,
                        "has_password" to (findViewById<CheckBox>(R.id.cbUsePassword).isChecked && findViewById<EditText>(R.id.etSchedulePassword).text.isNotEmpty()),
                    )
                )
        })
        // This must stay after the fields above are filled, because the attendee query is built
        // from the values currently in the views.
        if (fromModify) {
            val attendeeDetailRequestVM = getModifyVariant(getMeetingItemValueFromView())
            WeMeetLog.i("Log", "Schedule_kActionQueryAttendeeDetail ${attendeeDetailRequestVM}")
            getViewModel()
                .handle(25, attendeeDetailRequestVM)
        }

        findViewById<TextView>(R.id.tvMembershipType).setOnThrottleClickListener(View.OnClickListener {
            getViewModel()
                .handle(30)
        })

        // Sent in both create and modify mode.
        getViewModel()
            .handle(41, modifyMeetingItem)
    }
}
