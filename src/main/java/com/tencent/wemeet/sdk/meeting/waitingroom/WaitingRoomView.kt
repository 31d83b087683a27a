/*
 * Shows the waiting-room panel and keeps it in step with a StatefulViewModel. Methods annotated
 * with VMProperty receive Variant values and copy texts, visibilities and check states into views
 * looked up by id in the inflated layout. User actions flow the other way: the three checkboxes
 * send their new checked state to viewModel.handle with a numeric command, and taps on the message
 * area or theme text open other screens through the host activity. The only shared state is
 * mHideMeetingCodeString, which onUIDataChanged writes and onBindHidePasswordAndMeetingCode reads,
 * so the hidden-code text depends on the order in which those two properties arrive.
 */
package com.tencent.wemeet.sdk.meeting.waitingroom

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWaitingRoom
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingForegroundService
import com.tencent.wemeet.sdk.meeting.premeeting.schedule.MeetingSubjectDetailActivity
import com.tencent.wemeet.sdk.permissionutils.PermissionHandlerDefaultImpl

/**
 * Panel that inflates its own layout into itself; the view model's property pushes and outside
 * calls to show, hide and setLoading drive it.
 */
@WemeetModule(name = "app")
class WaitingRoomView : LinearLayout, MVVMView<StatefulViewModel> {

    /**
     * Tells the MVVM framework which view model type this view binds to.
     */
    override val viewModelType: Int = kViewModelWaitingRoom

    /**
     * Replacement text shown when the meeting code is hidden; it starts empty and only
     * onUIDataChanged fills it.
     */
    private var mHideMeetingCodeString: String = ""
    
    /**
     * All three constructors run the same setup: inflate the layout with this view as root, then
     * attach the checkbox, message and self click listeners.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.wm_view_waiting_room, this, true)
        // The listener reads isChecked after the tap has already toggled the box, so the view
        // model receives the new state; a tap on an unchecked box sends true.
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableMic).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableMic).isChecked
            WeMeetLog.i("Log", "click enable mic: $checked")
            viewModel.handle(1, Variant.ofBoolean(checked))
        }
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableSpeaker).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableSpeaker).isChecked
            WeMeetLog.i("Log", "click enable speaker: $checked")
            viewModel.handle(3, Variant.ofBoolean(checked))
        }
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableCamera).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableCamera).isChecked
            WeMeetLog.i("Log", "click enable camera: $checked")
            viewModel.handle(0, Variant.ofBoolean(checked))
        }
        // The cast requires the host activity to be an InMeetingActivity; with any other host, a
        // tap throws ClassCastException.
        findViewById<RelativeLayout>(R.id.waitingRoomMsgView).setOnClickListener {
            (activity as InMeetingActivity).jump2ChattingPanel()
        }
        // Registering any listener makes the panel clickable, so it consumes taps that land
        // between its children.
        setOnClickListener {
            // 响应事件，防止穿透
        }
    }
    
    /**
     * Used by XML inflation; it repeats the single-argument setup, so any listener change has to
     * be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.wm_view_waiting_room, this, true)
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableMic).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableMic).isChecked
            WeMeetLog.i("Log", "click enable mic: $checked")
            viewModel.handle(1, Variant.ofBoolean(checked))
        }
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableSpeaker).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableSpeaker).isChecked
            WeMeetLog.i("Log", "click enable speaker: $checked")
            viewModel.handle(3, Variant.ofBoolean(checked))
        }
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableCamera).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableCamera).isChecked
            WeMeetLog.i("Log", "click enable camera: $checked")
            viewModel.handle(0, Variant.ofBoolean(checked))
        }
        findViewById<RelativeLayout>(R.id.waitingRoomMsgView).setOnClickListener {
            (activity as InMeetingActivity).jump2ChattingPanel()
        }
        setOnClickListener {
            // 响应事件，防止穿透
        }
    }
    
    /**
     * Same setup again, for a caller-supplied default style attribute.
     */
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.wm_view_waiting_room, this, true)
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableMic).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableMic).isChecked
            WeMeetLog.i("Log", "click enable mic: $checked")
            viewModel.handle(1, Variant.ofBoolean(checked))
        }
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableSpeaker).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableSpeaker).isChecked
            WeMeetLog.i("Log", "click enable speaker: $checked")
            viewModel.handle(3, Variant.ofBoolean(checked))
        }
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableCamera).setOnClickListener {
            val checked = findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableCamera).isChecked
            WeMeetLog.i("Log", "click enable camera: $checked")
            viewModel.handle(0, Variant.ofBoolean(checked))
        }
        findViewById<RelativeLayout>(R.id.waitingRoomMsgView).setOnClickListener {
            (activity as InMeetingActivity).jump2ChattingPanel()
        }
        setOnClickListener {
            // 响应事件，防止穿透
        }
    }

    /**
     * 根据是否正在加载，展示、隐藏加载视图
     */
    fun setLoading(showLoading : Boolean){
        // Uses GONE rather than INVISIBLE, so the hidden loading view takes no layout space.
        if(showLoading){
            findViewById<RelativeLayout>(R.id.waitingRoomViewLoading).visibility = VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.waitingRoomViewLoading).visibility = GONE
        }
    }


    /**
     * Android calls this after the view has been inflated from XML, and only at that point is the
     * theme-text listener attached.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.waitingRoomThemeContent).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The theme text is read at click time, so the detail screen shows whatever
                // onMeetingInfoChanged last set.
                val intent = Intent(activity, MeetingSubjectDetailActivity::class.java)
                    val textView = findViewById<TextView>(R.id.waitingRoomThemeContent)
                    intent.putExtra("meeting_subject", textView.text)
                ContextCompat.startActivity(activity, intent, null)
                // Called straight after startActivity so the fade replaces the default transition
                // into the subject detail screen.
                activity.overridePendingTransition(
                    android.R.anim.fade_in, android.R.anim.fade_out
                )
            }
        })
    }
    
    @VMProperty(name = 240016)
    fun onUIDataChanged(newValue: Variant.Map) {
        WeMeetLog.i("Log", "onUIDataChanged")
        findViewById<TextView>(R.id.waitingRoomStartTimeTitle).text =
            newValue.getString("title_start_time")
        findViewById<TextView>(R.id.waitingRoomThemeTitle).text =
            newValue.getString("title_theme")
        findViewById<TextView>(R.id.tvWaitingroomEnableMicTitle).text =
            newValue.getString("title_checkbox_open_mic")
        findViewById<TextView>(R.id.tvWaitingRoomEnableSpeakerTitle).text =
            newValue.getString("title_checkbox_speaker_on")
        findViewById<TextView>(R.id.tvWaitingroomEnableCameraTitle).text =
            newValue.getString("title_checkbox_open_camera")
        findViewById<TextView>(R.id.tvWaitingRoomSettingsTitle).text =
            newValue.getString("title_setting")
        // The text is stored rather than shown; it appears only when
        // onBindHidePasswordAndMeetingCode hides the code, and later hide calls reuse this value.
        mHideMeetingCodeString = newValue.getString("hide_meeting_code_content")
    }


    @VMProperty(name = 240021)
    fun onBindHidePasswordAndMeetingCode(hide: Boolean) {
        // When hide is true, the code view is swapped for the stored replacement text; when false,
        // the code is shown and the replacement is hidden, keeping its old text.
        hide.apply {
            if (this) {
                findViewById<AppCompatTextView>(R.id.tvWaitingRoomMeetingCode).visibility =
                    GONE
                findViewById<AppCompatTextView>(R.id.tvWaitingRoomHideContent).visibility =
                    VISIBLE
                findViewById<AppCompatTextView>(R.id.tvWaitingRoomHideContent).text =
                    mHideMeetingCodeString
            } else {
                findViewById<AppCompatTextView>(R.id.tvWaitingRoomMeetingCode).visibility =
                    VISIBLE
                findViewById<AppCompatTextView>(R.id.tvWaitingRoomHideContent).visibility =
                    GONE
            }
        }
    }

    @VMProperty(name = 240017)
    fun onMeetingInfoChanged(newValue: Variant.Map) {
        WeMeetLog.i("Log", "WaitingRoomVm_kUiMeetingInfo $newValue")
        findViewById<TextView>(R.id.waitingRoomStartTimeContent).text =
            newValue.getString("content_start_time")
        // This text is also what the theme click handler passes to the subject detail screen.
        findViewById<TextView>(R.id.waitingRoomThemeContent).text =
            newValue.getString("content_theme")
    }

    @VMProperty(name= 240018)
    fun onWaitingRoomInfoChanged(newValue : Variant.Map) {
        WeMeetLog.i("Log", "WaitingRoomVm_kWaitingRoomInfo $newValue")
        findViewById<TextView>(R.id.waitingRoomTips).text =
            newValue.getString("content_waiting_wording")
        // The tips view uses INVISIBLE and keeps its space, while the rows below use GONE and
        // collapse when their flag is false.
        findViewById<TextView>(R.id.waitingRoomTips).visibility =
            if (newValue.getBoolean("visible_of_waiting_wording")) VISIBLE else INVISIBLE
        findViewById<RelativeLayout>(R.id.waitingRoomStartTime).visibility =
            if (newValue.getBoolean("visible_of_start_time")) VISIBLE else GONE
        findViewById<RelativeLayout>(R.id.waitingRoomTheme).visibility =
            if (newValue.getBoolean("visible_of_theme")) VISIBLE else GONE
        findViewById<RelativeLayout>(R.id.waitingRoomEnableMic).visibility =
            if (newValue.getBoolean("visible_of_checkbox_open_mic")) VISIBLE else GONE
        findViewById<RelativeLayout>(R.id.waitingRoomEnableSpeaker).visibility =
            if (newValue.getBoolean("visible_of_checkbox_speaker_on")) VISIBLE else GONE
        findViewById<RelativeLayout>(R.id.waitingRoomEnableCamera).visibility =
            if (newValue.getBoolean("visible_of_checkbox_open_camera")) VISIBLE else GONE
    }

    @VMProperty(name= 240019)
    fun onUICheckStateChanged(newValue : Variant.Map) {
        WeMeetLog.i("Log", "WaitingRoomVm_kCheckState $newValue")
        // Setting isChecked from code does not fire the click listeners, so these updates are not
        // echoed back to the view model.
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableMic).isChecked =
            newValue.getBoolean("check_state_open_mic")
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableSpeaker).isChecked =
            newValue.getBoolean("check_state_speaker_on")
        findViewById<CheckBox>(R.id.checkboxWaitingRoomEnableCamera).isChecked =
            newValue.getBoolean("check_state_open_camera")
    }

    @VMProperty(name= 240020)
    fun onDisposeinMeetingView(newValue: Variant) {
        WeMeetLog.i("Log", "WaitingRoomVm_kDisposeInMeetingView $newValue")
        // Only a true value acts: the activity is finished first, then the in-meeting foreground
        // service is stopped; a false value is only logged.
        if (newValue.asBoolean()) {
            activity.finish()
            InMeetingForegroundService.stop()
        }
    }
    
    @VMProperty(name = 240022)
    fun onShowMessageIcon(show: Boolean) {
        // Shows or collapses the whole message area, including the badge updated by
        // onNewMessageCount.
        findViewById<RelativeLayout>(R.id.waitingRoomMsgView).visibility =
            if (show) VISIBLE else GONE
    }
    
    @VMProperty(name = 240023)
    fun onNewMessageCount(count: Int) {
        // Caps the badge text, so a count of 5 shows "5" and 150 shows "99+".
        findViewById<TextView>(R.id.waitingRoomMsgCount).text = if (count > 99) "99+" else count.toString()
        // A count of zero or below hides the badge, while its text stays set.
        findViewById<TextView>(R.id.waitingRoomMsgCount).visibility = if (count > 0) VISIBLE else GONE
    }

    /**
     * 摄像头麦克风类权限
     */
    @VMProperty(name = 240024)
    fun onMediaNotAccessible(params : Variant.Map) {
        (activity as BaseActivity).requestPermission(
            object : PermissionHandlerDefaultImpl(
            this,
                params,
                8,
                7
            ) {
            // When the requested permission is granted, the view model is told with command 6 and
            // no argument; the params map from the view model goes to the handler together with
            // the two numbers.
            override fun onPermissionGranted(permission: String) {
                viewModel.handle(6)
                }
            }
        )
    }

    /**
     * hide and show only toggle this view's visibility; bindings and listeners stay attached.
     */
    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }
    
}
