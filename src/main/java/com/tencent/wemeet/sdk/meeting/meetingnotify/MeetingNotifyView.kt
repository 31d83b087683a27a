package com.tencent.wemeet.sdk.meeting.meetingnotify

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class MeetingNotifyView : RelativeLayout, MVVMView<StatefulViewModel>{
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Numeric ids below are view-model event, property and field keys
    fun setJoinMeetingData(data: Variant.Map) {
        // Sends the map built by MeetingNotifyActivity, keyed meeting_code, subject and inviter,
        // as event 416.
        viewModel.handle(416, data)
    }

    /**
     * Runs on each update of property 380. It sets every label and rebinds the click listeners.
     * setOnClickListener replaces the earlier listener, so repeated updates do not stack handlers.
     */
    @VMProperty(name = 380)
    fun onUIDataReceived(uiData: Variant.Map) {
        findViewById<TextView>(R.id.userName).text = uiData.getString(387L)
        findViewById<TextView>(R.id.inviteText).text = uiData.getString(388L)
        findViewById<TextView>(R.id.tvMeetingHint).text = uiData.getString(389L)
        findViewById<TextView>(R.id.meetingName).text = uiData.getString(386L)
        findViewById<TextView>(R.id.laterJoinMeeting).text = uiData.getString(391L)
        findViewById<TextView>(R.id.joinMeetingNow).text = uiData.getString(390L)
        findViewById<TextView>(R.id.tvMic).text = uiData.getString(392L)
        findViewById<TextView>(R.id.tvCamera).text = uiData.getString(393L)
        findViewById<TextView>(R.id.tvHearSetting).text = uiData.getString(394L)

        // Event 418 is join later and 417 below is join now. 419 to 421 are the mic, camera and
        // hearing settings.
        findViewById<TextView>(R.id.laterJoinMeeting).setOnClickListener {
            viewModel.handle(418)
        }

        findViewById<TextView>(R.id.joinMeetingNow).setOnClickListener {
            viewModel.handle(417)
        }

        findViewById<LinearLayout>(R.id.micSetting).setOnClickListener {
            viewModel.handle(419)
        }

        findViewById<LinearLayout>(R.id.cameraSetting).setOnClickListener {
            viewModel.handle(420)
        }

        findViewById<LinearLayout>(R.id.hearSetting).setOnClickListener {
            viewModel.handle(421)
        }
    }

    @VMProperty(name = 381)
    fun onMicStateChange(micState: Variant.Map) {
        if (micState.getBoolean(398L)) {
            findViewById<ImageView>(R.id.ivMic).setImageResource(R.drawable.wm_ic_meeting_notify_mic_on)
        } else {
            findViewById<ImageView>(R.id.ivMic).setImageResource(R.drawable.wm_ic_meeting_notify_mic_off)
        }
        // The label text comes from the view model, not from the flag.
        findViewById<TextView>(R.id.tvMic).text = micState.getString(399L)
    }

    @VMProperty(name = 382)
    fun onCameraStateChange(cameraState: Variant.Map) {
        // Unlike the mic, a true flag here shows the camera-off icon and false shows the camera-on
        // icon.
        if (cameraState.getBoolean(403L)) {
            findViewById<ImageView>(R.id.ivCamera).setImageResource(R.drawable.wm_ic_meeting_notify_camera_off)
        } else {
            findViewById<ImageView>(R.id.ivCamera).setImageResource(R.drawable.wm_ic_meeting_notify_camera_on)
        }
        findViewById<TextView>(R.id.tvCamera).text = cameraState.getString(404L)
    }

    @VMProperty(name = 383)
    fun onSpeakerStateChange(speakerState: Variant.Map) {
        // True shows the speaker icon and false shows the earphone icon.
        if (speakerState.getBoolean(408L)) {
            findViewById<ImageView>(R.id.ivHearSetting).setImageResource(R.drawable.wm_ic_meeting_notify_speaker)
        } else {
            findViewById<ImageView>(R.id.ivHearSetting).setImageResource(R.drawable.wm_ic_meeting_notify_earphone)
        }
        findViewById<TextView>(R.id.tvHearSetting).text = speakerState.getString(409L)
    }

    override val viewModelType: Int = 237
}
