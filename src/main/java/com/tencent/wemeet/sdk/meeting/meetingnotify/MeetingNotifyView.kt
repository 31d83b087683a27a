/*
 * A RelativeLayout that works as an MVVM view for the quick-meeting-tips view model.
 * setJoinMeetingData sends the invitation map to the view model as an action. The view model then
 * pushes property maps back into the @VMProperty methods: one for the screen text and button
 * wiring, and one each for the mic, camera and speaker state. User taps on the buttons and device
 * rows become view-model actions. The state callbacks update the same labels as the UI-data
 * callback, so whichever map arrives last decides what is shown.
 */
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
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQuickMeetingTips
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_QuickMeetingTips_kBooleanCheckCameraState
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_QuickMeetingTips_kBooleanCheckMicState
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_QuickMeetingTips_kBooleanCheckSpeakerState
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_QuickMeetingTips_kLaterJoinMeeting
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_QuickMeetingTips_kStringJoinMeeting
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Action_QuickMeetingTips_kStringMeetingCode
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_CameraOnDefaultFields_kBooleanCameraState
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_CameraOnDefaultFields_kStringCameraText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_MicOnDefaultFields_kBooleanMicState
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_MicOnDefaultFields_kStringMicText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_SpeakerOnDefaultFields_kBooleanSpeakerState
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_SpeakerOnDefaultFields_kStringSpeakerText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringCameraText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringInviter
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringJoinBtnText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringLaterBtnText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringMeetingHint
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringMeetingInfo
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringMicText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringSpeakerText
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_UIDataFields_kStringSubject
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_kMapCameraOnDefault
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_kMapMicOnDefault
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_kMapSpeakerOnDefault
import com.tencent.wemeet.sdk.appcommon.define.WRViewModel.Prop_QuickMeetingTips_kMapUIData
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty

@WemeetModule(name = "app")
class MeetingNotifyView : RelativeLayout, MVVMView<StatefulViewModel>{
    /**
     * The three constructors match the standard View constructors, so the layout inflater can
     * build this view from XML with or without attributes and a default style.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Numeric ids below are view-model event, property and field keys
    fun setJoinMeetingData(data: Variant.Map) {
        // The activity calls this once per valid intent. The map carries the meeting code, subject
        // and inviter, and the reply comes back through the annotated property methods below.
        viewModel.handle(Action_QuickMeetingTips_kStringMeetingCode, data)
    }

    /**
     * Called when the view model publishes the UI-data map. It fills every label and then attaches
     * the click handlers, so the buttons do nothing until this map has arrived at least once.
     */
    @VMProperty(name = Prop_QuickMeetingTips_kMapUIData)
    fun onUIDataReceived(uiData: Variant.Map) {
        // Each findViewById runs on every update. The ids must exist in the activity layout's
        // child views, or the lookup returns null and the assignment fails.
        findViewById<TextView>(R.id.userName).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringInviter)
        findViewById<TextView>(R.id.inviteText).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringMeetingInfo)
        findViewById<TextView>(R.id.tvMeetingHint).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringMeetingHint)
        findViewById<TextView>(R.id.meetingName).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringSubject)
        findViewById<TextView>(R.id.laterJoinMeeting).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringLaterBtnText)
        findViewById<TextView>(R.id.joinMeetingNow).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringJoinBtnText)
        findViewById<TextView>(R.id.tvMic).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringMicText)
        findViewById<TextView>(R.id.tvCamera).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringCameraText)
        findViewById<TextView>(R.id.tvHearSetting).text = uiData.getString(Prop_QuickMeetingTips_UIDataFields_kStringSpeakerText)

        // The listeners are set again on each UI-data update. Each call replaces the earlier
        // listener, so a view never has more than one handler.
        findViewById<TextView>(R.id.laterJoinMeeting).setOnClickListener {
            viewModel.handle(Action_QuickMeetingTips_kLaterJoinMeeting)
        }

        findViewById<TextView>(R.id.joinMeetingNow).setOnClickListener {
            viewModel.handle(Action_QuickMeetingTips_kStringJoinMeeting)
        }

        // The three device rows send check actions only. Any change in state comes back later
        // through the matching state callback, not from this click.
        findViewById<LinearLayout>(R.id.micSetting).setOnClickListener {
            viewModel.handle(Action_QuickMeetingTips_kBooleanCheckMicState)
        }

        findViewById<LinearLayout>(R.id.cameraSetting).setOnClickListener {
            viewModel.handle(Action_QuickMeetingTips_kBooleanCheckCameraState)
        }

        findViewById<LinearLayout>(R.id.hearSetting).setOnClickListener {
            viewModel.handle(Action_QuickMeetingTips_kBooleanCheckSpeakerState)
        }
    }

    /**
     * Runs when the view model publishes the mic map. It sets the icon from the boolean and
     * overwrites the mic label set by onUIDataReceived.
     */
    @VMProperty(name = Prop_QuickMeetingTips_kMapMicOnDefault)
    fun onMicStateChange(micState: Variant.Map) {
        // True shows the mic-on drawable and false the mic-off one.
        if (micState.getBoolean(Prop_QuickMeetingTips_MicOnDefaultFields_kBooleanMicState)) {
            findViewById<ImageView>(R.id.ivMic).setImageResource(R.drawable.wm_ic_meeting_notify_mic_on)
        } else {
            findViewById<ImageView>(R.id.ivMic).setImageResource(R.drawable.wm_ic_meeting_notify_mic_off)
        }
        findViewById<TextView>(R.id.tvMic).text = micState.getString(Prop_QuickMeetingTips_MicOnDefaultFields_kStringMicText)
    }

    /**
     * Works like the mic callback. A true state selects the camera_off drawable and false selects
     * camera_on, and the camera label is replaced by the text in this map.
     */
    @VMProperty(name = Prop_QuickMeetingTips_kMapCameraOnDefault)
    fun onCameraStateChange(cameraState: Variant.Map) {
        if (cameraState.getBoolean(Prop_QuickMeetingTips_CameraOnDefaultFields_kBooleanCameraState)) {
            findViewById<ImageView>(R.id.ivCamera).setImageResource(R.drawable.wm_ic_meeting_notify_camera_off)
        } else {
            findViewById<ImageView>(R.id.ivCamera).setImageResource(R.drawable.wm_ic_meeting_notify_camera_on)
        }
        findViewById<TextView>(R.id.tvCamera).text = cameraState.getString(Prop_QuickMeetingTips_CameraOnDefaultFields_kStringCameraText)
    }

    /**
     * True selects the speaker icon and false the earphone icon. The hearing label then takes its
     * text from this map.
     */
    @VMProperty(name = Prop_QuickMeetingTips_kMapSpeakerOnDefault)
    fun onSpeakerStateChange(speakerState: Variant.Map) {
        if (speakerState.getBoolean(Prop_QuickMeetingTips_SpeakerOnDefaultFields_kBooleanSpeakerState)) {
            findViewById<ImageView>(R.id.ivHearSetting).setImageResource(R.drawable.wm_ic_meeting_notify_speaker)
        } else {
            findViewById<ImageView>(R.id.ivHearSetting).setImageResource(R.drawable.wm_ic_meeting_notify_earphone)
        }
        findViewById<TextView>(R.id.tvHearSetting).text = speakerState.getString(Prop_QuickMeetingTips_SpeakerOnDefaultFields_kStringSpeakerText)
    }

    /**
     * The view model type this view declares. The property callbacks and actions above are all
     * keys of the quick-meeting-tips view model.
     */
    override val viewModelType: Int = kViewModelQuickMeetingTips
}
