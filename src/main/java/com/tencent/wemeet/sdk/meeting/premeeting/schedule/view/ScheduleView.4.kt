package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingSubjectDetailActivity
import com.tencent.wemeet.sdk.view.setChecked

@WemeetModule(name = "app")
class ScheduleView : ConstraintLayout, MVVMView<StatefulViewModel>, View.OnClickListener {
    // 是否来自修改页
    internal var fromModify: Boolean = false
    private var loginUsersOnlyVisible = false

    // 是否支持水印类型
    private var mIsSupportWaterMark: Boolean = false
    private var mWaterMarkType: Int = 0
    internal var position = 0

    // 修改类型
    private var modifyType: String = Companion.ModifyType.NORMAL.type
    private var mWaterMarkOpenText: String? = null
    private var mWaterMarkCloseText: String? = null

    private lateinit var bubbleTipHelper: TopBubbleView.Helper

    @VMProperty(name = 330075)
    fun onUiDataUpdate(data: Variant.Map) {
        etScheduleSubject.hint = data.getString("text_subject_hint")
        tvLabelBeginTime.text = data.getString("text_start_time")
        tvLabelEndTime.text = data.getString("text_end_time")
        tvLabelCalendar.text = data.getString("text_calendar_title")
        tvCalendarTips.text = data.getString("text_calendar_tips")
        tvLabelPassword.text = data.getString("text_password_title")
        tvMemberLimitTitle.text = data.getString("text_member_limit_title")
        etSchedulePassword.hint = data.getString("text_password_hint")
        // On the modify page, the password checkbox and text are left as they are. Otherwise, an
        // enabled flag from the data would overwrite what the meeting already has.
        if (data.getBoolean("is_open_meeting_password") && !fromModify) {
            cbUsePassword.isChecked = true
            etSchedulePassword.setText(data.getString("text_password"))
        }

        etScheduleLocation.hint = data.getString("text_location_hint")
        tvLabelDocs.text = data.getString("text_docs_title")
        tvDocsCounts.text = data.getString("text_docs_tips")
        tvLabelAllowUploadDocs.text = data.getString("text_allow_member_upload_docs")

        tvLabelMuteOnJoin.text = data.getString("text_member_join_mute")
        tvLabelLocation.text = data.getString("text_location")
        tvLabelEnableWatermark.text = data.getString("text_watermark")

        tvLabelLoginUsersOnly.text = data.getString("text_login_users_only")
        loginUsersOnlyVisible = data.getBoolean("login_user_only_visible")
        clLoginUsersOnly.visibility = if (loginUsersOnlyVisible) View.VISIBLE else View.GONE

        val expandMembers = data.getString("text_expand_members")
        val collapseMembers = data.getString("text_fold_members")
        tvInMeetingHosts.setActionButtonText(expandMembers, collapseMembers)
        tvInMeetingMembers.setActionButtonText(expandMembers, collapseMembers)

        val tipTitle = data.getString("text_schedule_appoint_host_tips")
        // Both help icons share this listener, and it captures the tip title from this update.
        // bubbleTipHelper must be initialised before either icon is clicked, or the lateinit
        // access throws.
        val onHelperClick = View.OnClickListener {
            bubbleTipHelper.show(bubbleTip, it, tipTitle)
        }

        clInviteHosts.setHelpIconVisible(true)
        clInviteHosts.setHelpIconClickListener(onHelperClick)
        clScheduleInviteWeWorkHosts.setHelpIconVisible(true)
        clScheduleInviteWeWorkHosts.setHelpIconClickListener(onHelperClick)

        // The docs row and the upload-permission row are always shown or hidden together.
        if (data.getBoolean("meeting_docs_visibility")) {
            ctAllowUpdateDoc.visibility = View.VISIBLE
            ctDoc.visibility = View.VISIBLE
        } else {
            ctAllowUpdateDoc.visibility = View.GONE
            ctDoc.visibility = View.GONE
        }
        WeMeetLog.i("Log", "" + data)

        // 打开等候厅 title & 允许成员在主持人进入前入会
        tvEnableWaitingRoom.text = data.getString("text_allow_auto_enter_waiting_room")
        tvAllowEnteringBeforeHost.text = data.getString("text_allow_enter_before_host")
        WeMeetLog.i(
            "Log",
            "waitingRoom switches: " +
                    "is_allow_auto_enter_waiting_room=${data.getBoolean("is_allow_auto_enter_waiting_room")}, " +
                    "is_allow_enter_before_host=${data.getBoolean("is_allow_enter_before_host")}"
        )

        // 更新开关状态但不触发监听
        switchEnableWaitingRoom.setChecked(
            data.getBoolean("is_allow_auto_enter_waiting_room"),
            false
        )
        switchAllowEnteringBeforeHost.isChecked =
            data.getBoolean("is_allow_enter_before_host")

        tvPeriodMeeting.text = data.getString("text_is_period_meeting")
        tvLabelRepeatFrequency.text =
            data.getString("text_period_meeting_recurring_rule")
        tvLabelEndRepeat.text =
            data.getString("text_period_meeting_until_rule")
        tvRepeatTips.text =
            data.getString("text_period_meeting_calendar_tips")
        tvMembershipLimit.text = data.getString("text_membership_limit")
        // This is overwritten on every update with the latest membership type.
        position = data.getInt("membership_type")
        tvMembershipType.text = data.getString("text_membership_type")
        tvLabelZoneTime.text = data.getString("text_time_zone")
        // The tag is cleared in the other branch, so turning the flag off removes a tag shown by
        // an earlier update.
        if (data.getBoolean("show_period_new")) {
            tvPeriodMeeting.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.wm_red_new_tag,
                0
            )
        } else {
            tvPeriodMeeting.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        tvPeriodSubTips.text = data.getString("text_period_meeting_edit_tips")
        // When the key is absent, the button keeps its earlier text and visibility. This update
        // never hides it.
        if (data.has("schedule_button_text")) {
            buttonNext.text =
                data.getString("schedule_button_text")
            buttonNext.visibility = View.VISIBLE
        }
        tvVote.text = data.getString("vote_label")
        mIsSupportWaterMark = data.getBoolean("is_support_watermark_type")
        mWaterMarkOpenText = data.getString("text_watermark_open")
        mWaterMarkCloseText = data.getString("text_watermark_close")

        // The watermark type is reset to 0 only after this refresh, so every data update ends with
        // type 0.
        updateWaterMarkInfo(false)
        mWaterMarkType = 0
    }

    @VMProperty(name = 330109)
    fun modifyType(value: Int) {
        WeMeetLog.i("Log", value.toString())
        // Only value 1 switches to the read-only subject. Any other value, including 0, takes the
        // editable branch.
        if (value == 1) {
            // 主题改为只读文本，点击打开主题详情页
            etScheduleSubject.visibility = View.GONE
            tvScheduleSubject.visibility = View.VISIBLE
            // The subject is read from the view when the text is clicked, not when this listener
            // is set, so later edits are passed on.
            tvScheduleSubject.setOnClickListener {
                ContextCompat.startActivity(
                    activity,
                    Intent(
                        activity,
                        MeetingSubjectDetailActivity::class.java
                    ).putExtra(
                        "meeting_subject", getMeetingItemValueFromView()
                            .getString("subject")
                    ),
                    null
                )
                // This must follow startActivity so the fade applies to the transition that was
                // just started.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            tvHeaderPeriodType.visibility = View.VISIBLE
            tvHeaderPeriodTime.visibility = View.VISIBLE
            (tvHeaderPeriodType.layoutParams as RelativeLayout.LayoutParams).addRule(
                RelativeLayout.BELOW,
                tvScheduleSubject.id
            )
            // Reassigning the same params object calls setLayoutParams, which requests a relayout.
            // Calling addRule alone only changes the params object, so the new anchor would not
            // take effect until some other layout pass.
            tvHeaderPeriodType.layoutParams = tvHeaderPeriodType.layoutParams

            layoutPeriod.visibility = View.GONE
            clRepeatFrequencySetting.visibility = View.GONE
            clEndRepeatSetting.visibility = View.GONE
            tvPeriodSubTips.visibility = View.VISIBLE
        } else {
            // 主题为可编辑输入框
            etScheduleSubject.visibility = View.VISIBLE
            tvScheduleSubject.visibility = View.GONE
            // The listener is cleared so the hidden text no longer opens the detail page.
            tvScheduleSubject.setOnClickListener(null)
            (tvHeaderPeriodType.layoutParams as RelativeLayout.LayoutParams).addRule(
                RelativeLayout.BELOW,
                etScheduleSubject.id
            )
            // Reassigning the params is needed here too, so the header moves back under the edit
            // box. addRule on BELOW replaces the earlier anchor, so switching modes back and forth
            // keeps only one anchor.
            tvHeaderPeriodType.layoutParams = tvHeaderPeriodType.layoutParams
            tvHeaderPeriodType.visibility = View.GONE
            tvHeaderPeriodTime.visibility = View.GONE
        }
    }

}
