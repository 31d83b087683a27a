/*
 * Shows the detail card for one meeting and drives it from a meeting-info view model. The host
 * calls setMeetingItem, which shows a loading indicator and asks the view model to query the
 * meeting. onStateChange receives the result, stores a copy in meetingItem and repaints the card
 * through updateUIFromMeetingItem. Methods tagged with VMProperty take view-model data for the
 * more-menu rows, UI texts, nickname, dialing and invite info, while onClick turns taps into
 * view-model actions. The host-set isCreatedView flag switches between a post-creation mode with
 * the invite-friends row and a viewing mode with join, dial-in and invitation buttons plus the
 * more-menu.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.wechat.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tencent.wemeet.ktextensions.expandTouchArea
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Statistics
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionClickMore
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionClickMoreItem
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionCopyPersonalMeetingId
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionEnterMeeting
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionGetPrivateMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionInvite
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionJoinFromPstn
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionOneMobileDial
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionQueryById
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kActionShowPrivateMeetingTips
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kStateDataUpdate
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kStateDestroy
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.MeetingInfo_kStateError
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateCancel
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateEnd
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateNotStarted
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateRecycled
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.main.ViewModelDefine.MeetingList_kMeetingStateUnknown
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.mvvm.baseActivity
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetHolder
import com.tencent.wemeet.sdk.base.widget.actionsheet.ActionSheetInterface
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingSubjectDetailActivity
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.view.ScheduleShareActionSheet
import com.tencent.wemeet.sdk.modules.navigate
import com.tencent.wemeet.sdk.permissionutils.IPermissionHandler
import com.tencent.wemeet.sdk.sharing.view.MeetingSharingActionSheet
import com.tencent.wemeet.sdk.uikit.util.WmSpan
import com.tencent.wemeet.sdk.util.ClipboardUtil
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.util.PhoneUtil
import kotlinx.android.synthetic.main.wm_pre_meeting_wechat_private_meet_action_layout.view.*

@WemeetModule(name = "app")
class WeChatPrivateMeetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel>, View.OnClickListener {

    // Set by the host through isCreatedView(). True selects the layout shown right after creating
    // a meeting; false selects the one for viewing an existing meeting.
    private var isCreatedView: Boolean = false
    // Becomes true after the first successful data update and is never reset here, so only the
    // first setMeetingItem call shows the loading indicator.
    private var loading = false

    // The private-meeting tooltip currently on screen, or null. showOrHidePmiTips creates it and
    // hidePmiTips dismisses and clears it.
    internal var mArrowTipsBubble: PopupWindow? = null

    // A copy of the latest meeting_item from a data update. Reading it before one arrives throws
    // UninitializedPropertyAccessException, so the calendar, invite, dial-in and copy handlers
    // depend on a prior update.
    private lateinit var meetingItem: Variant.Map

    // Optional host listener. Every call through it is null-safe, so a view without one skips the
    // edit and invite-complete notifications.
    private var weChatShareCallback: WeChatPrivateMeetViewCallback? = null

    /**
     * 昵称
     */
    private var nickname: String = ""

    /**
     * 私密会议提示文字
     */
    internal var mPmiText = ""

    /**
     * 拨号弹框标题
     */
    private var mTextDialOnLocation = ""

    /**
     * 会议号
     */
    private var meetingCode = ""

    // Card-tip text from onUiDataUpdate. Until that update arrives it is empty, and the card tip
    // shows only the info icon.
    private var tvTipMsg = ""

    // Whether the add-to-calendar row is shown. It starts as the opposite of isCreatedView and is
    // switched on once an invite completes in the created mode.
    private var needAddCalendar = true

    companion object {
        /**
         * ClipDrawable levels run from 0 to 10000, so 5000 keeps half of each circle drawable.
         */
        private const val CLIP_DRAWABLE_LEVEL = 5000
        /**
         * Interval handed to each setOnThrottleClickListener call in this view.
         */
        private const val DOUBLE_CLICK = 1000
        /**
         * Milliseconds before the delayed hide in showOrHidePmiTips runs.
         */
        private const val SHOW_NORMAL: Long = 2000
        /**
         * Width and height in dp of the info icon placed after the card tip.
         */
        private const val WECHAT_CARD_TIP_DRAWABLE_HEIGHT = 15f
        /**
         * Side margin in dp, used doubled when choosing where the tooltip arrow sits.
         */
        private const val POP_MARGIN_PADDING = 32f
        private const val KEY_SPACE = " "
        private const val EVENT_REPORT_ADD_CALENDAR =
            "meetingdetail_null_null_addcalendar_null_null_click"
        /**
         * Values for the operate_from statistic: 1 when the calendar row is tapped in the created
         * mode, 2 in the viewing mode.
         */
        private const val OPERFRATE_FROM_CREATE = "1"
        private const val OPERFRATE_FROM_LOOK = "2"
    }

    // Inflates the layout into this view before any synthetic view reference is used. It then
    // clips both half-circle backgrounds to half and routes the six tappable views to onClick
    // through throttled listeners.
    init {
        inflate(
            context,
            R.layout.wm_pre_meeting_wechat_private_meet_action_layout,
            this
        )
        (halfCircleLeft.background as ClipDrawable).level = CLIP_DRAWABLE_LEVEL
        (halfCircleRight.background as ClipDrawable).level = CLIP_DRAWABLE_LEVEL
        tvPreWeChatPrivateMeetTheme.setOnThrottleClickListener(this, DOUBLE_CLICK)
        btnQuickMeetingJoin.setOnThrottleClickListener(this, DOUBLE_CLICK)
        rlInviteWeChatFriends.setOnThrottleClickListener(this, DOUBLE_CLICK)
        btnCallInMeeting.setOnThrottleClickListener(this, DOUBLE_CLICK)
        btnSendMeetingInvitation.setOnThrottleClickListener(this, DOUBLE_CLICK)
        copyMeetingCode.setOnThrottleClickListener(this, DOUBLE_CLICK)
        // Enlarges the small copy icon's hit area.
        copyMeetingCode.expandTouchArea()
    }

    // Also resets needAddCalendar to the opposite value, so calling this after an invite completed
    // hides the calendar row again on the next addCalendar.
    fun isCreatedView(isCreatedView: Boolean) {
        this.isCreatedView = isCreatedView
        needAddCalendar = !isCreatedView
    }

    fun setWeChatPrivateMeetViewCallback(weChatShareCallback: WeChatPrivateMeetViewCallback) {
        this.weChatShareCallback = weChatShareCallback
    }

    // The parameter is only forwarded to the query. The meetingItem field is set later, in
    // onStateChange, when the result arrives.
    fun setMeetingItem(meetingItem: Variant.Map) {
        if (!loading) {
            (activity as? BaseActivity)?.showLoading()
        }
        viewModel.handle(MeetingInfo_kActionQueryById, meetingItem)
    }

    // Fills the more-menu rows from the items list in data, then picks which of edit, cancel and
    // delete are visible from the stored meetingItem.
    @VMProperty(name = 180126)
    fun onShowMoreActionSheet(
        data: Variant.Map
    ) {
        WeMeetLog.i("Log", "data:$data")
        val list: Variant.List = data.get("items").asList()
        // Refreshes the calendar row first, whatever items arrived.
        addCalendar()
        for (index in 0 until list.sizeDeprecated()) {
            // Each click lambda captures this copied map and sends it back as the action's
            // argument.
            val variantMap: Variant.Map = list.get(index).asMap().copy()
            when (variantMap.getString("action")) {
                "modify" -> {
                    mEditMeeting.setActionText(activity.getString(R.string.wm_modify_meeting))
                    mEditMeeting.setOnThrottleClickListener({
                        viewModel.handle(MeetingInfo_kActionClickMoreItem, variantMap)
                    }, DOUBLE_CLICK)
                }
                "cancel" -> {
                    // A cancel item drives both the cancel and the delete rows, with the same
                    // title and the same payload. The visibility rules below decide which one
                    // shows.
                    mCancelMeeting.setActionText(variantMap.getString("title"))
                    mCancelMeeting.setOnThrottleClickListener({
                        viewModel.handle(MeetingInfo_kActionClickMoreItem, variantMap)
                    }, DOUBLE_CLICK)
                    mDeleteMeeting.setActionText(variantMap.getString("title"))
                    mDeleteMeeting.setOnThrottleClickListener({
                        viewModel.handle(MeetingInfo_kActionClickMoreItem, variantMap)
                    }, DOUBLE_CLICK)
                }
            }
        }

        // A missing state counts as unknown, which falls into the delete-only branch below.
        val state = if (meetingItem.has("state")) {
            meetingItem.getInt("state")
        } else {
            MeetingList_kMeetingStateUnknown
        }
        // A hidden more button hides all three rows whatever the state.
        if (meetingItem.getBoolean("more_button_hidden")) {
            mCancelMeeting.visibility = View.GONE
            mDeleteMeeting.visibility = View.GONE
            mEditMeeting.visibility = View.GONE
        } else {
            when (state) {
                // Only a not-started meeting can be edited or cancelled, and only when is_creator
                // is present and true; otherwise only delete shows. Example: not started with
                // is_creator false gives delete only.
                MeetingList_kMeetingStateNotStarted -> {
                    if (meetingItem.has("is_creator")) {
                        val isCancel = meetingItem.getBoolean("is_creator")
                        if (isCancel) {
                            mCancelMeeting.visibility = View.VISIBLE
                            mDeleteMeeting.visibility = View.GONE
                            mEditMeeting.visibility = View.VISIBLE
                        } else {
                            mCancelMeeting.visibility = View.GONE
                            mDeleteMeeting.visibility = View.VISIBLE
                            mEditMeeting.visibility = View.GONE
                        }
                    } else {
                        mCancelMeeting.visibility = View.GONE
                        mDeleteMeeting.visibility = View.VISIBLE
                        mEditMeeting.visibility = View.GONE
                    }
                }
                else -> {         //其他的时候只有删除
                    mCancelMeeting.visibility = View.GONE
                    mDeleteMeeting.visibility = View.VISIBLE
                    mEditMeeting.visibility = View.GONE
                }
            }
        }
    }

    // Shows the calendar row and binds its click when needAddCalendar is true, otherwise hides it.
    // Calling it again rebinds the same listener.
    private fun addCalendar() {
        if (needAddCalendar) {
            mActionMeetingAddCalendar.visibility = View.VISIBLE
            mActionMeetingAddCalendar.setActionText(
                context.getString(
                    R.string.wm_add_meeting_to_calendar
                )
            )
            mActionMeetingAddCalendar.setOnThrottleClickListener({
                // Opens the schedule share sheet for the current meeting, passing an empty string
                // array as the third argument.
                ScheduleShareActionSheet(
                    this,
                    meetingItem,
                    arrayListOf<String>().toTypedArray()
                )
                val map = mutableMapOf<String, String>()
                if (isCreatedView) {
                    map["operate_from"] = OPERFRATE_FROM_CREATE
                } else {
                    map["operate_from"] = OPERFRATE_FROM_LOOK
                }
                Statistics.stat(EVENT_REPORT_ADD_CALENDAR, map)
            }, DOUBLE_CLICK)
        } else {
            mActionMeetingAddCalendar.visibility = View.GONE
        }
    }

    // Forwards the edit data unchanged to the host's onEditMeeting.
    @VMProperty(name = 180127)
    fun onShowModifyView(newValue: Variant) {
        WeMeetLog.i("Log", "newValue $newValue")
        weChatShareCallback?.onEditMeeting(newValue)
    }

    override val viewModelType: Int = kViewModelMeetingInfo

    // Handles three view-model states. A data update either repaints the card or, for an
    // enter-meeting action, navigates; an error shows error_msg as a toast and clears loading;
    // destroy finishes the activity. Updates without an action key are ignored.
    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        val data = value.get("data").asMap()
        val targetState = value.getInt("state")
        when (targetState) {
            MeetingInfo_kStateDataUpdate -> {
                if (!data.has("action")) {
                    return
                }
                // Any action other than entering the meeting is treated as fresh meeting data.
                if (data.get("action").asInt() != MeetingInfo_kActionEnterMeeting) {
                    // The stored copy is replaced only when meeting_item is a map. The UI is
                    // painted from the incoming map directly.
                    data.getMap("meeting_item")?.let {
                        meetingItem = it.copy()
                    }
                    updateUIFromMeetingItem(data.get("meeting_item").asMap())
                    (activity as? BaseActivity)?.dismissLoading()
                    loading = true
                    // Only the viewing mode requests the more-menu items, which feed the edit,
                    // cancel and delete rows.
                    if (!isCreatedView) {
                        viewModel.handle(MeetingInfo_kActionClickMore)
                    }
                } else {
                    // Entering the meeting hands its scheme URL to routeToMeetingWindow, which
                    // closes this screen on success.
                    val schemeUrl = data.get("scheme_url").asString()
                    routeToMeetingWindow(schemeUrl)
                }
            }
            MeetingInfo_kStateError -> {
                (activity as? BaseActivity)?.showToast(value.get("data").asMap().getString("error_msg"))
                (activity as? BaseActivity)?.dismissLoading()
            }
            MeetingInfo_kStateDestroy -> {
                activity.finish()
            }
        }
    }

    // 更新UI，只会更新部分字段
    private fun updateUIFromMeetingItem(meetingItem: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "meetingItem：$meetingItem")
        }
        // The first meeting code seen is kept for the life of the view, and any later item with a
        // different code is ignored. Example: if the first code is 111, a later update for 222
        // returns here without touching the UI.
        if (meetingCode.isEmpty()) {
            this.meetingCode = meetingItem.getString("meeting_code")
        }
        if (meetingCode != meetingItem.getString("meeting_code")) {
            return
        }
        tvPreWeChatPrivateMeetTheme.text = meetingItem.getString("subject")
        tvPreWeChatPrivateMeetCode.text = meetingItem.getString("formatted_meeting_code")
        tvMeetingState.visibility =
            if (meetingItem.getBoolean("meeting_state_hidden")) View.INVISIBLE else View.VISIBLE
        tvMeetingState.text = meetingItem.getString("state_text")
        // An empty color keeps the current text color; otherwise the value is prefixed with #
        // before parsing.
        val stateTextColor = meetingItem.getString("state_text_color")
        if (stateTextColor.isNotEmpty()) {
            tvMeetingState.setTextColor(("#${stateTextColor}").toColorOrDefault())
        }
        tvMeetingDetailTimeStart.text = meetingItem.getString("formatted_start_time")
        tvMeetingDetailMinutes.text = meetingItem.getString("duration")
        tvMeetingDetailTimeEnd.text = meetingItem.getString("formatted_end_time")
        tvMeetingDetailTimeStartDate.text = meetingItem.getString("formatted_start_date")
        tvMeetingDetailTimeEndDate.text = meetingItem.getString("formatted_end_date")
        val state = if (meetingItem.has("state")) {
            meetingItem.getInt("state")
        } else {
            MeetingList_kMeetingStateUnknown
        }
        // Cancelled, ended and recycled meetings hide the join button. Every other state, unknown
        // included, shows it.
        if (state == MeetingList_kMeetingStateCancel || state == MeetingList_kMeetingStateEnd || state == MeetingList_kMeetingStateRecycled) {
            btnQuickMeetingJoin.isEnabled = false
            btnQuickMeetingJoin.visibility = View.GONE
        } else {
            btnQuickMeetingJoin.isEnabled = true
            btnQuickMeetingJoin.visibility = View.VISIBLE
        }
        // In the viewing mode, an explicit join_and_invite_button_enabled flag overrides the
        // state-based choice above and also sets the button's label.
        if (meetingItem.has("join_and_invite_button_enabled") && !isCreatedView) {
            btnQuickMeetingJoin.isEnabled =
                meetingItem.getBoolean("join_and_invite_button_enabled")
            btnQuickMeetingJoin.visibility =
                if (meetingItem.getBoolean("join_and_invite_button_enabled")) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            btnQuickMeetingJoin.text = meetingItem.getString("join_button_text")
        }
        // The viewing mode hides the invite-friends row and shows dial-in and invitation according
        // to their hidden flags. The created mode shows the row and always hides the invitation
        // button.
        if (!isCreatedView) {
            rlInviteWeChatFriends.visibility = View.GONE
            btnCallInMeeting.visibility = if (meetingItem.getBoolean("join_from_pstn_hidden")) {
                View.GONE
            } else {
                View.VISIBLE
            }
            btnCallInMeeting.text = meetingItem.getString("join_from_pstn_button_text")
            btnSendMeetingInvitation.visibility = if (meetingItem.getBoolean("invite_button_hidden")) {
                View.GONE
            } else {
                View.VISIBLE
            }
            btnSendMeetingInvitation.text = meetingItem.getString("invite_button_text")
        } else {
            rlInviteWeChatFriends.visibility = View.VISIBLE
            btnSendMeetingInvitation.visibility = View.GONE
        }
        // Stores the tooltip text before the card tip is rebuilt, so a later icon tap shows the
        // new text.
        mPmiText = meetingItem.getString("text_private_meeting_desc_tooltips")
        setWeChatCardTip(tvTipMsg)
    }

    /**
     * 最下面的提示文案
     */
    private fun setBottomTip(txt: String, start: Int, end: Int) {
        // Requires end to be strictly less than the text length and both offsets to be above zero;
        // otherwise IllegalArgumentException is thrown. Example: a 10-character text accepts end 9
        // but not 10.
        require(txt.length > end) { "setBottomTip:$txt input txt error" }
        require(start > 0 && end > 0) { "start:$start  end:$end input error" }

        tvBottomTip.text = WmSpan.clickableSpan(
            activity,
            txt,
            start,
            end,
            ContextCompat.getColor(activity, R.color.wm_selector_blue_text)
        ) {
            // Tapping the link opens the sharing sheet for the current meeting, adds the default
            // schedule and copies the invite info.
            val sheet = MeetingSharingActionSheet(this, meetingItem)
            sheet.setActionSheetTitle(context.getString(R.string.wm_invite_member_to_meeting))
            sheet.addDefaultSchedule(activity)
            sheet.doClickCopyInviteInfo()
        }
        tvBottomTip.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 微信到卡片底部的文案设置
     */
    private fun setWeChatCardTip(txt: String) {
        // Two spaces are appended, and the icon and the click target both cover the first of them.
        // Example: "abc" becomes "abc  " of length 5, spanned from 3 to 4.
        val str = txt + KEY_SPACE + KEY_SPACE
        val spannableString = SpannableString(str)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(spannableString)
        val image = ContextCompat.getDrawable(
            activity,
            R.drawable.wm_icon_info
        )
        // If the icon drawable can't be loaded, tvTip keeps its previous text.
        if (image != null) {
            image.setBounds(
                0,
                0,
                DimenUtil.dp2px(WECHAT_CARD_TIP_DRAWABLE_HEIGHT),
                DimenUtil.dp2px(WECHAT_CARD_TIP_DRAWABLE_HEIGHT)
            )
            spannableStringBuilder.setSpan(
                ImageSpan(image),
                str.length - 2,
                str.length - 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val v: TextView = widget as TextView
                    // The anchor offset is the last character of the shown text, just right of the
                    // icon.
                    showOrHidePmiTips(
                        v,
                        (v.text as SpannableString).length - 1
                    )
                }
            }, str.length - 2, str.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvTip.text = spannableStringBuilder
            tvTip.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 隐藏私密会议的tips
     */
    private fun hidePmiTips() {
        // Throws IllegalStateException when no tooltip exists, so callers check for null first.
        checkNotNull(mArrowTipsBubble) { "mArrowTipsBubble is null" }
        mArrowTipsBubble!!.dismiss()
        mArrowTipsBubble = null
    }

    /**
     * 在提示文字的图标处显示私密会议的tips，一段时间后自动隐藏
     * @param v 提示文字所在的TextView
     * @param index 图标在文字中的位置
     */
    private fun showOrHidePmiTips(v: TextView, index: Int) {
        // Any open tooltip is dismissed first, so each tap replaces it rather than toggling it.
        if (mArrowTipsBubble != null) {
            hidePmiTips()
        }
        // The tooltip layout is inflated asynchronously. The popup is built and shown in the
        // callback, which can run after the view-model action and the delayed hide below have been
        // scheduled.
        AsyncLayoutInflater(activity)
            .inflate(R.layout.wm_layout_arrow_tips_wechat_private_meeting, null) { inflaterView: View, _: Int, _: ViewGroup? ->
                val tvContent =
                    inflaterView.findViewById<TextView>(R.id.tvContent)
                val arrowImg =
                    inflaterView.findViewById<ImageView>(R.id.arrow)
                tvContent.text = mPmiText

                mArrowTipsBubble = PopupWindow(
                    inflaterView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                // The touch interceptor returns false so touches reach the popup's own views. The
                // transparent background lets outside taps dismiss the focusable popup.
                mArrowTipsBubble?.apply {
                    isTouchable = true
                    setTouchInterceptor(View.OnTouchListener { _: View?, _: MotionEvent? ->
                        false
                    })
                    setBackgroundDrawable(
                        ColorDrawable(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.transparent
                            )
                        )
                    )
                }
                // Finds where the icon sits in tvTip's text layout; primaryHorizontal is its x
                // position in pixels.
                val layout = v.layout
                val rect = Rect()
                layout.getLineBounds(layout.getLineForOffset(index), rect)
                val primaryHorizontal = layout.getPrimaryHorizontal(index)
                // Measures the popup unconstrained so its natural width is known before it is
                // shown.
                inflaterView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                // Centers the popup on the icon. Example: an icon at 300 px, a popup 400 px wide
                // and dp2px(15f) returning 45 give 300 - 200 - 22 = 78.
                val popupWindowOffset =
                    primaryHorizontal.toInt() - inflaterView.measuredWidth / 2 - DimenUtil.dp2px(
                        15f
                    ) / 2
                val wm =
                    activity.windowManager
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getMetrics(metrics)
                val screenWidth = metrics.widthPixels
                // There are three arrow placements. Near the left edge the arrow follows the icon
                // directly, in the middle it sits at a fixed spot near the popup's center, and
                // near the right edge it is measured back from the screen's right side.
                if (primaryHorizontal < (inflaterView.measuredWidth - DimenUtil.dp2px(
                        POP_MARGIN_PADDING * 2
                    )) / 2
                ) {
                    // Example: with dp2px(15f) at 45 and dp2px(3f) at 9, an icon at 50 px gives an
                    // arrow x of 22 + 50 - 4 = 68.
                    arrowImg.x =
                        DimenUtil.dp2px(15f) / 2 + primaryHorizontal - DimenUtil.dp2px(3f) / 2
                } else if ((inflaterView.measuredWidth - DimenUtil.dp2px(
                        POP_MARGIN_PADDING * 2
                    )) / 2 < primaryHorizontal && inflaterView.measuredWidth / 2 + primaryHorizontal < screenWidth - DimenUtil.dp2px(
                        32f
                    )
                ) {
                    arrowImg.x =
                        (inflaterView.measuredWidth / 2).toFloat() - DimenUtil.dp2px(
                            32f
                        ) + DimenUtil.dp2px(15f) / 2 - DimenUtil.dp2px(3f)
                } else {
                    // Simplifies to primaryHorizontal - screenWidth + measuredWidth plus the
                    // half-icon adjustment: the arrow offset when the popup's right edge meets the
                    // screen's right edge.
                    arrowImg.x =
                        primaryHorizontal - (screenWidth - inflaterView.measuredWidth + inflaterView.measuredWidth / 2) + inflaterView.measuredWidth / 2 + DimenUtil.dp2px(
                            15f
                        ) / 2 - DimenUtil.dp2px(3f) / 2
                }
                // Places the popup below tvTip, raised by 40 px and shifted sideways by the
                // computed offset.
                mArrowTipsBubble?.showAsDropDown(
                    v,
                    popupWindowOffset,
                    -40
                )
                // Tapping the tooltip text dismisses it early; the field is cleared only by
                // hidePmiTips.
                tvContent.setOnClickListener {
                    mArrowTipsBubble?.dismiss()
                }
            }
        viewModel.handle(MeetingInfo_kActionShowPrivateMeetingTips)
        // Hides whichever tooltip is current SHOW_NORMAL ms after the tap.
        tvTip.postDelayed({
            if (mArrowTipsBubble != null) {
                hidePmiTips()
            }
        }, SHOW_NORMAL)
    }

    // Passes the meeting item's variant and the nickname to the route, then finishes this screen.
    // Any exception is logged and the screen stays open.
    private fun routeToMeetingWindow(schemeUrl: String) {
        try {
            val data = Bundle()
            data.putParcelable("meetingItem", meetingItem.variant)
            data.putString("nickname", nickname)
            val activity = activity
            activity.navigate(schemeUrl, data)
            activity.finish()
        } catch (e: Exception) {
            WeMeetLog.e("Log", "", e)
        }
    }

    // Sets the button labels and caches the dial-sheet title and card-tip text. The card tip is
    // rebuilt from tvTipMsg only on the next meeting update.
    @VMProperty(name = 180132)
    fun onUiDataUpdate(data: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onUiDataUpdate：$data")
        }
        mTextDialOnLocation = data.getString("text_dial_on_location")
        tvTipMsg = data.getString("text_private_meeting_desc")
        btnCallInMeeting.text = data.getString("text_meeting_pstn")
        btnQuickMeetingJoin.text = data.getString("text_join_meeting")
        btnSendMeetingInvitation.text = data.getString("text_send_invite")
        mInviteWeChatFriends.text = data.getString("text_button_invite_wechat")
    }

    @VMProperty(name = 180131)
    fun onNickNameUpdate(name: String) {
        // The stored nickname is only read when routing into the meeting.
        this.nickname = name
    }

    // Asks for CALL_PHONE before dialing one_mobile_dial_str. The dial happens only on grant, and
    // each grant or denial is reported to Statistics with permission set to phone.
    @VMProperty(name = 180125)
    fun onOneMobileDial(data: Variant.Map) {
        val oneMobileDialStr = data.getString("one_mobile_dial_str")
        baseActivity.requestPermission(object : IPermissionHandler {
            override val permission: String get() = Manifest.permission.CALL_PHONE

            override fun getDialogText(dialogType: Int): String? {
                return when (dialogType) {
                    IPermissionHandler.TEXT_TYPE_RATIONALE_CONTENT -> activity.getString(R.string.wm_permission_call_phone_rationale)
                    IPermissionHandler.TEXT_TYPE_TITLE -> activity.getString(R.string.wm_alert_title_to_phone_permission_settings)
                    IPermissionHandler.TEXT_TYPE_CONTENT -> activity.getString(R.string.wm_alert_content_to_phone_permission_settings)
                    else -> null
                }
            }

            override fun onPermissionGranted(permission: String) {
                PhoneUtil.call(oneMobileDialStr)
                Statistics.stat(
                    "request_permission_aways_allow",
                    mapOf<String, Any?>("permission" to "phone")
                )
            }

            // askMore separates a denial that can still be asked again from a permanent one, and
            // each gets its own event name.
            override fun onPermissionDenied(permission: String, askMore: Boolean) {
                if (askMore) {
                    Statistics.stat(
                        "request_permission_deny_ask_again",
                        mapOf<String, Any?>("permission" to "phone")
                    )
                } else {
                    Statistics.stat(
                        "request_permission_deny_not_ask_again",
                        mapOf<String, Any?>("permission" to "phone")
                    )
                }
            }

            // Buttons of the settings guide dialog: negative is reported as a permanent denial,
            // positive as going to settings, and other indexes are not reported.
            override fun onGuideDialogButtonClicked(buttonIndex: Int) {
                when (buttonIndex) {
                    IPermissionHandler.BTN_TYPE_NEGATIVE -> Statistics.stat(
                        "request_permission_deny_not_ask_again",
                        mapOf<String, Any?>("permission" to "phone")
                    )
                    IPermissionHandler.BTN_TYPE_POSITIVE -> Statistics.stat(
                        "request_permission_confirm_to_settings",
                        mapOf<String, Any?>("permission" to "phone")
                    )
                }
            }
        })
    }

    // Dispatches the throttled taps by view id. The invite button and the invite-friends row share
    // one branch.
    override fun onClick(v: View?) {
        when (v?.id) {
            btnQuickMeetingJoin.id -> {
                viewModel.handle(MeetingInfo_kActionEnterMeeting)
            }
            btnCallInMeeting.id -> {
                // The view model is told first. The number picker below is then built from
                // meetingItem's meeting_pstn_numbers, and nothing is shown if
                // ActionSheetHolder.get returns null.
                viewModel.handle(MeetingInfo_kActionJoinFromPstn)
                val asi = ActionSheetHolder.get(this)
                if (asi != null) {
                    asi.setMainTitle(mTextDialOnLocation)
                    // Adds one button per number, labelled with phone_number_display. Each button
                    // sends its own copied entry with the one-tap dial action.
                    meetingItem.get("meeting_pstn_numbers").asList().forEach { variant ->
                        val variantMap = variant.copy()
                        asi.addButton(
                            variantMap.asMap().getString("phone_number_display"),
                            R.id.meeting_pstn_numbers_click,
                            object : ActionSheetInterface.OnButtonClickListener {
                                override fun onClick(
                                    view: View,
                                    index: Int,
                                    item: ActionSheetInterface.Item
                                ) {
                                    viewModel.handle(MeetingInfo_kActionOneMobileDial, variantMap)
                                }
                            })
                    }
                    // Sheet-wide listener that dismisses the sheet after any button tap.
                    asi.setOnButtonClickListener(object : ActionSheetInterface.OnButtonClickListener {
                        override fun onClick(
                            view: View,
                            index: Int,
                            item: ActionSheetInterface.Item
                        ) {
                            asi.dismissAnimated()
                        }
                    })
                    asi.addCancelButton(R.string.wm_cancel)
                    asi.showAnimated()
                }
            }
            btnSendMeetingInvitation.id, rlInviteWeChatFriends.id -> {
                // Both actions are sent in order: private meeting info first, then invite.
                viewModel.handle(MeetingInfo_kActionGetPrivateMeetingInfo)
                viewModel.handle(MeetingInfo_kActionInvite)
            }
            copyMeetingCode.id -> {
                // Copies the formatted code as shown on screen, then reports the copy with the
                // full meeting item.
                ClipboardUtil.copyTextToClipboard(
                    activity,
                    tvPreWeChatPrivateMeetCode.text.toString()
                )
                viewModel.handle(MeetingInfo_kActionCopyPersonalMeetingId, meetingItem)
            }
            tvPreWeChatPrivateMeetTheme.id -> {
                // Opens the subject on its own screen with a fade, passing the shown subject text.
                val intent = Intent(activity, MeetingSubjectDetailActivity::class.java)
                intent.putExtra(
                    "meeting_subject",
                    tvPreWeChatPrivateMeetTheme.text
                )
                ContextCompat.startActivity(activity, intent, null)
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    // Hands a copy of the info to the mini-program view. Its completion matters only in the
    // created mode, where it notifies the host, turns the calendar row on and relabels the invite
    // button to continue sending.
    @VMProperty(name = 180146)
    fun onGetPrivateMeetingInfo(info: Variant.Map) {
        weChatMiniProgramActivityIdView.setActivityIdByMeetingCode(
            info.copy(),
            object : WeChatMiniProgramActivityIdView.WeChatShareCallback {
                override fun onComplete() {
                    if (isCreatedView) {
                        mActionMeetingAddCalendar.visibility = View.VISIBLE
                        weChatShareCallback?.onWeChatComplete()
                        // Set before addCalendar so the row stays visible and gets its click
                        // listener.
                        needAddCalendar = true
                        addCalendar()
                        mInviteWeChatFriends.text =
                            context.getString(R.string.wm_continue_to_send_wechat_invite)
                    }
                }
            }
        )
    }

    // Both methods have empty defaults, so a host overrides only the events it needs.
    @WemeetModule(name = "app")
    interface WeChatPrivateMeetViewCallback {
        fun onEditMeeting(editData: Variant) {}
        fun onWeChatComplete() {}
    }
}
