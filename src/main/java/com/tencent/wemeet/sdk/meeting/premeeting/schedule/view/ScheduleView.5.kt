package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.setEnablePasswordLetter
import com.tencent.wemeet.ktextensions.setMeetingPasswordInputFilter
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.getActivity
import com.tencent.wemeet.sdk.appcommon.mvvm.getViewModel
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.WeChatPrivateMeetView
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.util.LimitFreeIconUtil
import com.tencent.wemeet.sdk.view.MaxCharLengthInputFilter
import com.tencent.wemeet.sdk.view.setChecked
import kotlin.text.contains
import kotlin.text.replace

@WemeetModule(name = "app")
class ScheduleView : ConstraintLayout, MVVMView<StatefulViewModel>, View.OnClickListener{

    /**
     * Set only when the WeChat private-meeting header is shown outside modify mode, and cleared
     * once the info page replaces the form.
     */
    private var canGoBackScheduleActivity = false
    private var fromModify = false

    private var loginUsersOnlyVisible: Boolean = false

    /**
     * Guards the one-time inflation of the private-meeting info layout into svContent.
     */
    private var viewWeChatPrivateMeetView = false

    private var timeZoneData: Variant.Map? = null

    private var weWorkSessionKey: String? = null
    private var weWorkOpenUserId: String? = null

    @VMProperty(name = 330106)
    fun onVoteEntryInfoChanged(data: Variant.Map) {
        findViewById<TextView>(R.id.tvVoteCounts).text = data.getString("vote_msg")
        findViewById<ConstraintLayout>(R.id.vote).visibility = if (data.getBoolean("show_vote_entry")) VISIBLE else GONE
        LimitFreeIconUtil.updateForLimitFree(
            findViewById(R.id.tvVoteCounts),
            data.has("is_show_limit_free_icon") && data.getBoolean("is_show_limit_free_icon"),
            data,
        )
    }

    @VMProperty(name = 330107)
    fun onVoteGuideVisibilityChanged(data: Variant) {
        if (data.asBoolean()) {
            // The red "new" tag sits at the end (right) of the label; all-zero ids remove every
            // compound drawable.
            findViewById<TextView>(R.id.tvVote).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.wm_red_new_tag,
                0
            )
        } else {
            findViewById<TextView>(R.id.tvVote).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    @VMProperty(name = 330081)
    fun onMeetingItemUpdate(data: Variant.Map) {
        WeMeetLog.i("Log", "ScheduleVm_kMeetingItem$data")
        findViewById<CheckBox>(R.id.switchEnableWaitingRoom).setChecked(data.get("allow_auto_enter_waiting_room_switch").asBoolean(), false)
        findViewById<CheckBox>(R.id.switchAllowEnteringBeforeHost).isChecked = data.get("allow_enter_before_host_switch").asBoolean()
        findViewById<TextView>(R.id.tvMembershipType).text = data.getString("text_membership_type")

        // The checkbox is written only while the login-users-only option is visible; a value of 1
        // checks it and any other value unchecks it.
        if (loginUsersOnlyVisible) {
            findViewById<CheckBox>(R.id.scheduleLoginUsersOnly).isChecked = data.getInt("login_users_only") == 1
        }
    }

    private var meetingSubjectLengthMax = 0

    @VMProperty(name = 680010)
    fun onMeetingSubjectLength(maxLength: Int) {
        meetingSubjectLengthMax = maxLength
        // The limit is also stored so later code can read it without going through the filter.
        MaxCharLengthInputFilter(maxLength).addTo(findViewById<EditText>(R.id.etScheduleSubject))
    }

    @VMProperty(name = 330090)
    fun onMemberLimitUpdate(data: Variant.Map) {
        findViewById<ConstraintLayout>(R.id.clMemberLimit).visibility =
            if (data.getBoolean("visibility")) VISIBLE else GONE
        // A key that is absent leaves the current text or visibility untouched, so partial updates
        // are allowed.
        if (data.has("text_desc")) {
            findViewById<TextView>(R.id.tvMemberLimit).text = data.getString("text_desc")
        }
        if (data.has("text_guide")) {
            findViewById<TextView>(R.id.tvGuideToChangePayPlan).text = data.getString("text_guide")
        }
        if (data.has("text_guide_visibility")) {
            val guideVisibility = data.has("text_guide_visibility") && data.getBoolean("text_guide_visibility")
            findViewById<TextView>(R.id.tvGuideToChangePayPlan).visibility =
                if (guideVisibility) VISIBLE else GONE
        }
    }


    @VMProperty(name = 330122)
    fun onTitle(data: String) {
        findViewById<EditText>(R.id.etScheduleSubject).setText(data)
    }

    @VMProperty(name = 330092)
    fun onJoinMeetingOk(isOk: Boolean) {
        // A false value is ignored; the screen stays open.
        if (isOk) {
            getActivity().finish()
        }
    }

    @VMProperty(name = 330110)
    fun switchPeriodMeeting(isOpen: Boolean) {
        // No-op while the recurring section is hidden, so the checkbox never changes out of sight.
        if (findViewById<ConstraintLayout>(R.id.layoutPeriod).visibility == GONE) return
        findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).findViewById<CheckBox>(R.id.cbOpenPeriodMeeting).isChecked = isOpen
    }

    @VMProperty(name = 330111)
    fun showPeriodRule(info: Variant.Map) {
        findViewById<TextView>(R.id.tvHeaderPeriodType).text =
            info.getString("recurring_rule_desc")
        findViewById<TextView>(R.id.tvHeaderPeriodTime).text =
            info.getString("until_rule_desc")
    }

    @VMProperty(name = 330112)
    fun updateRepeatDes(data: Variant.Map) {
        findViewById<TextView>(R.id.tvRealRepeatDes).text = data.getString("selected_rule_desc")
        WeMeetLog.i("Log", "${data}")
    }

    @VMProperty(name = 330114)
    fun updateFinishRepeatDes(data: Variant.Map) {
        WeMeetLog.i("Log", "${data}")
        findViewById<TextView>(R.id.tvRealEndRepeatDes).text = data.getString("selected_rule_desc")
    }


    @VMProperty(name = 330091)
    fun handleWaterMarkVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.clWatermark).visibility = if (visible) VISIBLE else GONE
    }

    @VMProperty(name = 330108)
    fun onMeetingPasswordLetterEnable(data: Variant.Map) {
        findViewById<EditText>(R.id.etSchedulePassword)?.run {
            setMeetingPasswordInputFilter(data.getString("match_regular"))
            setEnablePasswordLetter(data.getBoolean("en_letter_enable"))
        }
    }

    @VMProperty(name = 330105)
    fun handleAuthData(data: Variant.Map) {
        weWorkSessionKey = data.getString("wework_session_key")
        weWorkOpenUserId = data.getString("wework_open_userid")
    }

    @VMProperty(name = 330103)
    fun onGetTimeZoneList(data: Variant.Map) {
        // Kept in timeZoneData; the views are refreshed only when the list is to be shown.
        timeZoneData = data.copy()
        val needShow = data.getBoolean("show")
        findViewById<ConstraintLayout>(R.id.clZoneTime).visibility = if (needShow) VISIBLE else GONE
        if (needShow) {
            updateTimeZoneUI()
        }
    }


    @VMProperty(name = 330120)
    fun updateWechatPrivateHeaderData(data: Variant.Map) {
        val visible = data.getBoolean("visible")
        if (visible) {
            findViewById<ScheduleStepsView>(R.id.scheduleStepsView).visibility = VISIBLE
            findViewById<ScheduleStepsView>(R.id.scheduleStepsView).run {
                setStepDesc(ScheduleStep.FIRST, data.getString("fill_in_text"))
                setStepDesc(ScheduleStep.SECOND, data.getString("send_invite_text"))
            }
            findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).run {
                setLeftOnlyImage(R.drawable.wm_back_normal, true)
                setLeftClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // Outside modify mode, back first opens the schedule-type picker and then
                        // closes this screen.
                        if (!fromModify) navigate(getActivity()!!, "wemeet://page/premeeting/schedule_select")
                        getActivity()!!.finish()
                    }
                })
                if (!fromModify) {
                    canGoBackScheduleActivity = true
                }
                setMiddleText(R.string.wm_schedule_private_meeting_title)
            }
        } else {
            findViewById<ScheduleStepsView>(R.id.scheduleStepsView).visibility = GONE
        }
        findViewById<Button>(R.id.buttonNext).visibility = if (visible) VISIBLE else GONE
        // The header's right action stays hidden while the private-meeting step header is shown.
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).setRightTvClickVisible(!visible)
    }

    @VMProperty(name = 330123)
    fun showWechatPrivateMeetingPage(data: Variant.Map) {

        findViewById<Button>(R.id.buttonNext).visibility = GONE
        // The form container is detached first so the ScrollView, which allows one direct child,
        // can host the info layout instead.
        findViewById<ScrollView>(R.id.svContent).removeView(findViewById<LinearLayout>(R.id.scheduleContainer))
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).setRightTvClickVisible(false)

        // Inflating on every call would add a second child to the ScrollView; the flag limits it
        // to the first call.
        if (!viewWeChatPrivateMeetView) {
            View.inflate(context, R.layout.wm_schedule_wechat_private_meeting_info, findViewById<ScrollView>(R.id.svContent))
            viewWeChatPrivateMeetView = true
        }
        findViewById<ScheduleStepsView>(R.id.scheduleStepsView).goToNextStep()
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).setMeetingItem(data.get("meeting_item").asMap())
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).isCreatedView(true)
        findViewById<WeChatPrivateMeetView>(R.id.wechatPrivateMeetingInfoView).setWeChatPrivateMeetViewCallback(object : WeChatPrivateMeetView.WeChatPrivateMeetViewCallback {
            override fun onFinish() {
                getActivity().finish()
            }
        })
        findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView).run {
            // From here back only closes the screen and no longer returns to the schedule-type
            // picker.
            canGoBackScheduleActivity = false
            setLeftImage(R.drawable.wm_back_normal)
            setLeftClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    getActivity().finish()
                }
            })
        }
    }

    /**
     * When the live option is hidden, the previous texts and check state are kept, only the rows
     * are hidden.
     */
    fun onLiveData(data: Variant.Map) {
        if (data.get("show_meeting_live").asBoolean()) {
            findViewById<TextView>(R.id.tvLabelLive).text = data.get("title").asString()
            findViewById<TextView>(R.id.tvLabelOpenLive).text = data.get("checkbox_title").asString()
            findViewById<CheckBox>(R.id.switchLive).isChecked = data.get("enable").asBoolean()
            findViewById<ConstraintLayout>(R.id.clLiveTitle).visibility = VISIBLE
            findViewById<ConstraintLayout>(R.id.clLiveSwitch).visibility = VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clLiveTitle).visibility = GONE
            findViewById<ConstraintLayout>(R.id.clLiveSwitch).visibility = GONE
        }

    }

    /**
     * startIndex and endIndex must lie within tips, with start not after end, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private fun buildLinkText(tips: String, startIndex: Int, endIndex: Int): CharSequence {
        val spannableString = SpannableString(tips)
        spannableString.setSpan(object : ClickableSpan() {
            @ColorInt
            private val linkColor: Int = ContextCompat.getColor(context, R.color.wm_b3)

            override fun onClick(widget: View) {
                if ("publish_release" != "publish_release") {
                    WeMeetLog.d("Log", "click tips to change pay plan")
                }
                getViewModel().handle(20, Variant.ofMap("from" to 1))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                // No underline, so the color alone marks the link.
                ds.isUnderlineText = false
            }
        }, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun buildNoPayLinkText(normalTitle: String, startIndex: Int, endIndex: Int): CharSequence {
        val length = normalTitle.length
        // An empty range, or a start at or past the end of the title, returns the whole title
        // unchanged; endIndex is checked only against startIndex.
        return if (startIndex >= endIndex || startIndex >= length) {
            normalTitle
        } else {
            // Keep only the text before the link, joined into a single line
            var spannableString = normalTitle.substring(0, startIndex)
            // Example: "Free plan\nUpgrade" with startIndex 10 keeps "Free plan\n", which becomes
            // "Free plan" once the platform line separator is removed.
            if (spannableString.contains(System.lineSeparator())) {
                spannableString = spannableString.replace(System.lineSeparator(), "")
            }
            spannableString
        }

    }
}
