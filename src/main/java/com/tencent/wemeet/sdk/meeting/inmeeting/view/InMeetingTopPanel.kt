/*
 * Builds the in-meeting top bar from a layout and keeps it in step with a StatefulViewModel.
 * Methods marked VMProperty receive values from the view model and update texts, visibility, the
 * audio-output icon and tip bubbles. Clicks flow back as viewModel.handle calls or as EventBus
 * posts. The flag mMediaRoomJoined is set only by onMediaRoomJoined, and it gates the audio and
 * camera commands, so until that call those buttons send nothing. Picking an audio device is a
 * round trip: onBindAudioSelect opens a dialog, and each choice in it sends the picked device code
 * back through handle(8).
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import android.os.Trace
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat

import com.tencent.wemeet.ktextensions.expandTouchArea
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelInmeetingStatus
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.base.widget.dialog.SpeakerSelectDialog
import com.tencent.wemeet.sdk.event.ClickBtnExitMeetingEvent
import com.tencent.wemeet.sdk.event.FreshInMeetingHidePanelStateEvent
import com.tencent.wemeet.sdk.event.MeetingInfoEvent
import com.tencent.wemeet.sdk.event.XcastTipsVisibleChangeEvent
import com.tencent.wemeet.sdk.meeting.inmeeting.InMeetingActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.anim.MeetingAnimationManager
import com.tencent.wemeet.sdk.uikit.bubble.ArrowTipsBubble

import org.greenrobot.eventbus.EventBus

/**
 * 会中顶部Panel
 */
@WemeetModule(name = "app")
class InMeetingTopPanel(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs), View.OnClickListener, MVVMView<StatefulViewModel> {

    companion object {
        private const val VERSION_TYPE = "publish_release"
        private const val RELEASE_VERSION_TYPE = "publish_release"
        /**
         * Both version constants hold the same text, so the comparison is true and a burst needs 6
         * taps on the meeting code.
         */
        private  val MEETING_CODE_CLICK_COUNTS = if(VERSION_TYPE == RELEASE_VERSION_TYPE) 6 else 2 // 正式版点6下，测试版点2下
        private const val MEETING_CODE_CLICK_DURATION = 3000L
        private const val HOWLING_TYPE_SPEAKER = 2

        /**
         * Device codes shared with the view model: they pick the hand-free icon, mark the current
         * entry in the selection dialog and are sent back as the chosen device.
         */
        private const val DEVICE_EARPHONE = 1
        private const val DEVICE_SPEAKERPHONE = 2
        private const val DEVICE_WIREDHEADSET = 3
        private const val DEVICE_BLUETOOTHHEADSET = 4
        private const val TAG = "InMeetingTopPanel"
    }

    /**
     * Sliding window of the last 6 tap times, oldest at index 0. All slots start at 0, so the
     * burst check cannot pass before six taps are recorded, unless uptime is still below 3000 ms.
     */
    private val mMeetingCodeHits = LongArray(MEETING_CODE_CLICK_COUNTS) //用来记录点击时间 大小为总的点击次数

    private var mPopupWindows: PopupWindow? = null
    /**
     * Bubble opened by showTips; bindImmersiveMode dismisses it and clears this field.
     */
    private var mArrowTipsBubble: ArrowTipsBubble? = null
    /**
     * Current howling warning bubble; a new warning dismisses the old one before showing its own.
     */
    private var mHowlingBubble: ArrowTipsBubble? = null

    init {
        // The layout must be inflated before any findViewById, because every lookup in this class
        // expects these ids as children.
        inflate(context, R.layout.wm_panel_inmeeting_top, this)
        findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingCode).setOnClickListener(this)
        // Starts with the speakerphone icon until bindAudioOutputMode supplies the real device.
        freshAudioOutputState(DEVICE_SPEAKERPHONE)

        findViewById<TextView>(R.id.btnInMeetingExit).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btnInMeetingHandFree).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btnInMeetingHandFree).expandTouchArea()

        // At most one click per 1000 ms is accepted. The hide-panel event is posted even when the
        // media room is not yet joined and no switch is sent.
        findViewById<ImageButton>(R.id.btnInMeetingCameraSwitch).setOnThrottleClickListener(1000) {
            // 切换前后摄
            if (mMediaRoomJoined) {
                viewModel.handle(9)
            }
            // 自动隐藏底部能力面板
            EventBus.getDefault().post(FreshInMeetingHidePanelStateEvent())
        }
        findViewById<ImageButton>(R.id.btnInMeetingCameraSwitch).expandTouchArea()
        findViewById<ConstraintLayout>(R.id.meetingInfoPanel).setOnClickListener(this)

        adjustPanelSize() // 处理会中顶部Panel buttons级别的Padding
    }

    // 处理会中顶部Panel buttons级别的Padding
    private fun adjustPanelSize() {
        // Whenever insets are dispatched, the system-window insets become this panel's left, top
        // and right padding.
        ViewCompat.setOnApplyWindowInsetsListener(this, WindowInsetsPaddingListener)
    }

    /**
     * 绑定入会密码和是否显示密码
     */
    @VMProperty(name = 180098)
    fun onBindPasswordShown(password: String) {
        if (!VERSION_TYPE.equals(RELEASE_VERSION_TYPE)) {
            WeMeetLog.d("Log", "password: ******");
        }
        // An empty password leaves the view as it was, so a password shown earlier stays visible
        // after a later empty value.
        if (password.isNotEmpty()) {
            findViewById<TextView>(R.id.tvPassword).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvPassword).text = password
        }
    }

    /**
     * 是否隐藏入会密码和会议号
     */
    @VMProperty(name = 180104)
    fun onBindHidePasswordAndMeetingCode(hide: Boolean) {
        // The placeholder text comes from mHideMeetingCodeString. bindUiData writes the
        // placeholder too, so the text ends up right whichever binding arrives first.
        if (hide) {
            findViewById<TextView>(R.id.tvPassword).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingCode).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingHideContent).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingHideContent).text = mHideMeetingCodeString
        } else {
            // Showing again makes the password view visible even if no password was ever bound.
            findViewById<TextView>(R.id.tvPassword).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingCode).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingHideContent).visibility = View.GONE
        }
    }

    /** 接收音频设备列表，弹出设备选择框 **/
    @VMProperty(name = 180087)
    fun onBindAudioSelect(data: Variant.Map) {
        WeMeetLog.i("Log", "start activity finished")
        // The device names may be null; showSelectDeviceDialog turns them into empty strings.
        // current_device holds one of the DEVICE_ codes.
        val blueToothName = data.getString("bluetooth_name")
        val headSetName = data.getString("headset_name")
        val speakerName= data.getString("speaker_name")
        val earPhoneName= data.getString("earphone_name")
        val currentDevice = data.getInt("current_device")
        showSelectDeviceDialog(blueToothName, headSetName, speakerName, earPhoneName, currentDevice)
    }

    /** 音频输出设备刷新时关闭设备选择框 **/
    @VMProperty(name = 180088)
    fun onAudioOutputDeviceRefresh(data: String) {
        WeMeetLog.i("Log", "start activity finished")
        // Any open selection dialog is closed when the output device changes; the data value
        // itself is not read.
        if (mSpeakerSelectDialog?.isShowing == true) {
            mSpeakerSelectDialog!!.dismiss()
        }
    }

    // 音频输出设备选择框
    private var mSpeakerSelectDialog: SpeakerSelectDialog? = null

    private fun showSelectDeviceDialog(
        blueToothName: String?,
        headsetName: String?,
        speakerName: String?,
        earphoneName: String?,
        currentDevice: Int
    ) {
        // Only one dialog is kept: an open one is closed before a new one replaces it.
        if (mSpeakerSelectDialog?.isShowing == true) {
            mSpeakerSelectDialog!!.dismiss()
        }
        if (context == null) {
            WeMeetLog.i("Log", "start activity finished")
            return
        }

        mSpeakerSelectDialog = SpeakerSelectDialog(
            context,
            R.style.WMWemeetCustomDialogV2
        )
        // The identity check stops an older dialog's dismiss listener, which may run after the
        // field was reassigned, from clearing the newer dialog.
        mSpeakerSelectDialog!!.setOnDismissListener { if (mSpeakerSelectDialog === it) mSpeakerSelectDialog = null }


        mSpeakerSelectDialog!!.setCanceledOnTouchOutside(true)
        mSpeakerSelectDialog!!.setContentView(R.layout.wm_dialog_wemeet_select_device)

        // 各选项点击时关闭的是当前这个选择框
        val selectDialog = mSpeakerSelectDialog!!
        // Each option closes this dialog and, once the media room is joined, sends handle(8) with
        // its own device code. The boolean marks the entry matching current_device; for example,
        // current_device 4 marks the Bluetooth entry.
        mSpeakerSelectDialog!!.setBluetooth(blueToothName.orEmpty(), currentDevice == DEVICE_BLUETOOTHHEADSET) { dialog, which ->
            selectDialog.dismiss()
            if (mMediaRoomJoined) {
                viewModel.handle(
                    8,
                    Variant.ofInt(
                        DEVICE_BLUETOOTHHEADSET
                    )
                )
            }
        }
        mSpeakerSelectDialog!!.setHeadset(headsetName.orEmpty(), currentDevice == DEVICE_WIREDHEADSET) { dialog, which ->
            selectDialog.dismiss()
            if (mMediaRoomJoined) {
                viewModel.handle(
                    8,
                    Variant.ofInt(
                        DEVICE_WIREDHEADSET
                    )
                )
            }
        }
        mSpeakerSelectDialog!!.setEarphone(earphoneName.orEmpty(), currentDevice == DEVICE_EARPHONE) { dialog, which ->
            selectDialog.dismiss()
            if (mMediaRoomJoined) {
                viewModel.handle(
                    8,
                    Variant.ofInt(
                        DEVICE_EARPHONE
                    )
                )
            }
        }
        mSpeakerSelectDialog!!.setSpeaker(speakerName.orEmpty(), currentDevice == DEVICE_SPEAKERPHONE) { dialog, which ->
            selectDialog.dismiss()
            if (mMediaRoomJoined) {
                viewModel.handle(
                    8,
                    Variant.ofInt(
                        DEVICE_SPEAKERPHONE
                    )
                )
            }
        }
        mSpeakerSelectDialog!!.show()
    }

    /**
     * Set to true once by onMediaRoomJoined and never reset in this class. Before that, taps on
     * hand-free, the camera switch and the dialog options send nothing to the view model.
     */
    private var mMediaRoomJoined = false

    fun onMediaRoomJoined() {
        mMediaRoomJoined = true
    }

    /**
     * 处理啸叫警报的交互操作，缓存提示词
     */
    private var mCurrentTipsValue = Variant.newMap()

    private fun handleHowlingAction() {
        mPopupWindows?.dismiss()
        // The bubble waits until the panel animation reports STATE_SHOWN, so it is not anchored to
        // a button that is still hidden or moving.
        doAfterPanelShown {
            mHowlingBubble?.dismiss()
            ArrowTipsBubble(context, Gravity.BOTTOM).let { bubble ->
                bubble.text = context.getString(R.string.wm_in_meeting_bottom_panel_howling_detect_speaker)
                // On dismiss, mCurrentTipsValue is read at that moment, so handle(23) receives the
                // map stored by bindShowSpeakerHowlingTip after this method returned.
                bubble.onDismissListener = PopupWindow.OnDismissListener {
                    mPopupWindows = null
                    // Clears the field only if no newer bubble has replaced this one.
                    if (mHowlingBubble === bubble) mHowlingBubble = null
                    viewModel.handle(23, mCurrentTipsValue)
                }
                bubble.show(activity, findViewById<ImageButton>(R.id.btnInMeetingHandFree))
                mHowlingBubble = bubble
            }
        }
    }

    private fun doAfterPanelShown(block: () -> Unit) {
        // Requires the view's context to be an InMeetingActivity; any other host makes this cast
        // throw.
        val animationManager = (context as InMeetingActivity).animationManager
        if (animationManager.animationState != MeetingAnimationManager.STATE_SHOWN) {
            // The callback stays registered through animation ends in other states. It removes
            // itself after running the block once in STATE_SHOWN.
            animationManager.addCallback(object : MeetingAnimationManager.Callback {
                override fun onAnimationEnd(animation: MeetingAnimationManager) {
                    if (animationManager.animationState == MeetingAnimationManager.STATE_SHOWN) {
                        block()
                        animationManager.removeCallback(this)
                    }
                }
            })
        } else {
            block()
        }
    }

    // 刷新顶部扬声器按钮的icon
    private fun freshAudioOutputState(type: Int) {
        // Unknown codes map to 0, which leaves the button with no image.
        val resId = when (type) {
            DEVICE_EARPHONE -> R.drawable.wm_btn_selector_panel_hand_free_off

            DEVICE_SPEAKERPHONE -> R.drawable.wm_btn_selector_panel_hand_free_on

            DEVICE_WIREDHEADSET -> R.drawable.wm_btn_selector_panel_head_phone

           DEVICE_BLUETOOTHHEADSET -> R.drawable.wm_btn_selector_panel_bluetooth
            else -> 0
        }

        findViewById<ImageButton>(R.id.btnInMeetingHandFree).setImageResource(resId)
    }

    /**
     * Observer for the formatted code, set through observeMeetingCode; a later registration
     * replaces the earlier one.
     */
    private var meetingCodeBlockText: ((String) -> Unit) = {}

    @VMProperty(name = 180071)
    fun bindFormattedMeetingCode(code: String) {
        findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingCode).text = code
        // The observer is told only while the code view is visible. A code bound while hidden is
        // not reported and is not replayed when the view shows again.
        if (findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingCode).visibility == View.VISIBLE) {
            meetingCodeBlockText.invoke(code)
        }
    }

    fun observeMeetingCode(block: ((String) -> Unit)) {
        meetingCodeBlockText = block
    }

    private var mHideMeetingCodeString: String = ""

    // 绑定UI数据
    @VMProperty(name = 180073)
    fun bindUiData(uiData: Variant.Map) {
        // Stored for onBindHidePasswordAndMeetingCode and also written to the view right away
        // below.
        mHideMeetingCodeString = uiData.getString("hide_meeting_code_content")

        var tvExit = findViewById<TextView>(R.id.btnInMeetingExit)
        tvExit.text = uiData.getString("exit_text")
        tvExit.setTextColor(uiData.getString("exit_text_color").toColorOrDefault())
        // Only an explicit true hides the exit button.
        tvExit.visibility = if(uiData.getBoolean("hide_exit") == true) View.GONE else View.VISIBLE

        findViewById<AppCompatTextView>(R.id.tvInMeetingMeetingHideContent).text = mHideMeetingCodeString
    }

    // 绑定音频输出设备
    @VMProperty(name = 180086)
    fun bindAudioOutputMode(newValue: Int) {
        freshAudioOutputState(newValue)
    }

    // 能力检测到启用啸叫监测，并且告警
    @VMProperty(name = 180074)
    fun bindShowSpeakerHowlingTip(newValue: Variant.Map) {
        if (!VERSION_TYPE.equals(RELEASE_VERSION_TYPE)) {
            WeMeetLog.d("Log", "detect speaker_howling");
        }
        // The bubble is set up before mCurrentTipsValue is updated, but it reads that value only
        // on dismiss, so it still reports this newValue.
        handleHowlingAction()
        mCurrentTipsValue = newValue
    }

    // 是否允许使用相机
    @VMProperty(name = 180091)
    fun bindCameraOn(newValue: Boolean) {
        findViewById<ImageButton>(R.id.btnInMeetingCameraSwitch).visibility =
            if (newValue) View.VISIBLE else View.GONE
    }

    // 是否允许使用音频输出
    @VMProperty(name = 180089)
    fun bindAudioOuputOn(newValue: Variant) {
        // A value of 0 hides the button with INVISIBLE, which keeps its space in the layout, while
        // the camera button uses GONE.
        findViewById<ImageButton>(R.id.btnInMeetingHandFree).visibility =
            if (newValue.asInt() == 0) View.INVISIBLE else View.VISIBLE
    }

    @VMProperty(name = 180081)
    fun bindElapsedTime(variant: Variant.Map) {
        findViewById<TextView>(R.id.tvElapsedTime).text = variant.getString("time")
        findViewById<TextView>(R.id.tvElapsedTime).visibility = if (variant.getBoolean("visibility")) View.VISIBLE else View.GONE
    }

    /* 绑定展示会议信息时用到的提示文案 */
    @VMProperty(name = 180105)
    fun bindMeetingInfoShortcutTips(variant: Variant) {
        // Each value opens a new bubble under the title area and stores it in mArrowTipsBubble.
        showTips((variant.asString()))
    }

    private var mXcastEnable = false
    @VMProperty(name = 180072)
    fun onXcastTipsEnable(variant: Variant) {
        // Read by the meeting-code tap handler: the xcast event is posted only while this is true.
        mXcastEnable = variant.asBoolean()
        if (!VERSION_TYPE.equals(RELEASE_VERSION_TYPE)) {
            WeMeetLog.d("Log", "onXcastTipsEnable: $mXcastEnable");
        }
    }

    @VMProperty(name = 180106)
    fun bindImmersiveMode(variant: Variant) {
        // Any value of this binding closes the info tip bubble.
        if (mArrowTipsBubble != null) {
            mArrowTipsBubble!!.dismiss()
            mArrowTipsBubble = null
        }
    }

    @VMProperty(name = 180107)
    fun bindShowRearCameraTip(variant: Variant) {
        // Shows a tip under the camera button that closes itself after 3000 ms. It is kept in no
        // field, so other bindings cannot dismiss it.
        val bubble = ArrowTipsBubble(context, Gravity.BOTTOM).apply {
            text = variant.asString()
            onDismissListener = PopupWindow.OnDismissListener { dismiss() }
            setMarginLeft(8F)
            autoDismissTimeout = 3000L // 3秒后自动消失
            show(activity, findViewById<ImageButton>(R.id.btnInMeetingCameraSwitch))
        }
    }

    @VMProperty(name = 180108)
    fun onShowInfoOrDoCallback(variant: Variant.Map) {
        // A null flag counts as false and opens the info panel through the activity. When the flag
        // is true, meeting_info is forwarded as MeetingInfoEvent, and a missing map posts nothing.
        if (variant.getBoolean("need_use_meetinginfo_callback") ?: false) {
            variant.getMap("meeting_info")?.let {
                EventBus.getDefault().post(MeetingInfoEvent(
                    it.getString("meeting_code"),
                    it.getString("subject"),
                    it.getInteger("begin_time"),
                    it.getInteger("end_time"),
                    it.getString("meeting_url"),
                    it.getInt("create_type")
                ))
            }
        } else {
            (activity as InMeetingActivity).jump2MeetingInfoPanel()
        }

    }

    private fun showTips(tips_text: String) {
        val bubble = ArrowTipsBubble(context, Gravity.BOTTOM)
        bubble.text = tips_text
        bubble.onDismissListener = PopupWindow.OnDismissListener {
            mArrowTipsBubble = null
            bubble.dismiss()
        }
        bubble.show(activity, findViewById<LinearLayout>(R.id.inMeetingTitleBottom))
        mArrowTipsBubble = bubble
    }

    override fun onClick(v: View) {
        val id = v.id
        // Each branch ends by posting FreshInMeetingHidePanelStateEvent, except a hand-free tap
        // before the media room is joined, which returns first.
        if (id == R.id.btnInMeetingExit) {
            EventBus.getDefault().post(ClickBtnExitMeetingEvent)
        } else if (id == R.id.tvInMeetingMeetingCode) {
            //将mHits数组中的元素从左到右复制到左边一位。
            System.arraycopy(mMeetingCodeHits, 1, mMeetingCodeHits, 0, mMeetingCodeHits.size - 1)
            //给最后一位赋值以开机时间的长整形数据
            val uptimeMillis = SystemClock.uptimeMillis()
            mMeetingCodeHits[mMeetingCodeHits.size - 1] = uptimeMillis
            // Example: taps at uptime 10000, 10400, 10800, 11200, 11600 and 12000 leave hits[0] at
            // 10000, which is at least 12000 − 3000, so the sixth tap fires. Had the first tap
            // been at 8500, it would not fire. A seventh quick tap at 12400 fires again, because
            // 10400 is still inside the window.
            if (mMeetingCodeHits[0] >= SystemClock.uptimeMillis() - MEETING_CODE_CLICK_DURATION) {
                // 规定时间内连击"会议号"，切换隔板文案
                if (mXcastEnable) {
                    EventBus.getDefault().post(XcastTipsVisibleChangeEvent()) // 切换隔板文案
                }
            }

            // The info panel request is sent on every tap, whether or not a burst was detected.
            jump2MeetingInfoPanel()
        } else if (id == R.id.btnInMeetingHandFree) {
            if (!mMediaRoomJoined) {
                return
            }

            // Sends handle(8) with no argument, unlike the dialog options, which pass the chosen
            // device code.
            viewModel.handle(8)
        } else if (id == R.id.meetingInfoPanel) {
            // beginSection and endSection must pair on the same thread so the trace section closes
            // around this request.
            Trace.beginSection("meetingInfoPanel_Click_Event")
            jump2MeetingInfoPanel()
            Trace.endSection()
        }
        EventBus.getDefault().post(FreshInMeetingHidePanelStateEvent())

    }

    fun jump2MeetingInfoPanel() {
        // Shared by the meeting-code tap and the info-panel tap; both send handle(17).
        viewModel.handle(17)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val outValue = TypedValue()
        resources.getValue(R.dimen.in_meeting_panel_top_scale, outValue, true)
        requestLayout()
    }

    /**
     * Names the in-meeting status view model, whose properties feed the VMProperty methods above.
     */
    override val viewModelType: Int get() {
        return kViewModelInmeetingStatus
    }

}
