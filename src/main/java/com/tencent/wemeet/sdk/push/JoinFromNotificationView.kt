/*
 * Builds its children in code: a title, one line per meeting, three device checkboxes and join /
 * not-join buttons. Once a view model is attached, the hosting activity's intent extras are sent
 * to it. The view model answers through the @VMProperty methods with the title, the meeting list
 * and the default device states. Clicks send actions back carrying the checkbox states.
 */
package com.tencent.wemeet.sdk.push

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelJoinFromNotification
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinFromNotificationVm_kCameraOnDefault
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinFromNotificationVm_kMeetingInfoList
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinFromNotificationVm_kMicOnDefault
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinFromNotificationVm_kPushTitle
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.RProp.JoinFromNotificationVm_kSpeakerOnDefault
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.JoinFromNotification_kActionCheckCamera
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.JoinFromNotification_kActionCheckMic
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.JoinFromNotification_kActionCheckSpeark
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.JoinFromNotification_kActionJoinMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.JoinFromNotification_kActionNotJoinMeeting
import com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.join.ViewModelDefine.JoinFromNotification_kActionSetMeetingInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.activity
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.ktextensions.toVariant

/**
 * 一键入会: the meetings a notification announced, the camera/mic/speaker choices and join or not
 * (view model JoinFromNotification).
 */
@WemeetModule(name = "app")
class JoinFromNotificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    /**
     * This type constant selects which view model is bound to the view.
     */
    override val viewModelType: Int = kViewModelJoinFromNotification

    private val title = TextView(context)
    /**
     * Holds one TextView per meeting and is rebuilt on every list update.
     */
    private val meetingList = LinearLayout(context).apply { orientation = VERTICAL }
    private val camera = CheckBox(context).apply { setText(R.string.wm_push_remind_camera) }
    private val mic = CheckBox(context).apply { setText(R.string.wm_push_remind_mic) }
    private val speaker = CheckBox(context).apply { setText(R.string.wm_push_remind_speaker) }

    init {
        // Children are added in display order: title, meetings, camera, mic, speaker, then the two
        // buttons.
        orientation = VERTICAL
        addView(title)
        addView(meetingList)
        // Actions 2, 3 and 4 let the view model check the device that was switched.
        camera.setOnClickListener { viewModel.handle(JoinFromNotification_kActionCheckCamera, Variant.ofMap("is_on" to camera.isChecked)) }
        // A CheckBox toggles before its click listener runs, so is_on carries the state the user
        // just chose.
        mic.setOnClickListener { viewModel.handle(JoinFromNotification_kActionCheckMic, Variant.ofMap("is_on" to mic.isChecked)) }
        speaker.setOnClickListener { viewModel.handle(JoinFromNotification_kActionCheckSpeark, Variant.ofMap("is_on" to speaker.isChecked)) }
        addView(camera)
        addView(mic)
        addView(speaker)
        addView(Button(context).apply {
            setText(R.string.wm_join_meeting_title)
            setOnClickListener {
                // Join sends all three current states at once, so the view model gets the final
                // choice, including defaults the user never touched.
                viewModel.handle(JoinFromNotification_kActionJoinMeeting, Variant.ofMap(
                    "camera_on" to camera.isChecked,
                    "mic_on" to mic.isChecked,
                    "speaker_on" to speaker.isChecked))
            }
        })
        addView(Button(context).apply {
            setText(R.string.wm_push_remind_not_join)
            setOnClickListener {
                // The action is handled before the hosting activity is finished directly, so it is
                // sent while the page still exists.
                viewModel.handle(JoinFromNotification_kActionNotJoinMeeting)
                activity.finish()
            }
        })
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Runs after super so the view model is in place before the extras are handed to it.
        setRouterDate()
    }

    /** Hands the notification's router data (the activity's extras) to the view model. */
    fun setRouterDate() {
        // Without extras nothing is sent; otherwise the whole bundle goes over as one Variant.
        activity.intent.extras?.toVariant()?.let { viewModel.handle(JoinFromNotification_kActionSetMeetingInfo, it) }
    }

    @VMProperty(name = JoinFromNotificationVm_kCameraOnDefault)
    fun onCameraOnDefault(on: Boolean) {
        // setChecked does not fire the click listener, so applying a default is not echoed back as
        // a check action; the same holds for mic and speaker.
        camera.isChecked = on
    }

    @VMProperty(name = JoinFromNotificationVm_kMicOnDefault)
    fun onMicOnDefault(on: Boolean) {
        mic.isChecked = on
    }

    @VMProperty(name = JoinFromNotificationVm_kSpeakerOnDefault)
    fun onSpeakerOnDefault(on: Boolean) {
        speaker.isChecked = on
    }

    @VMProperty(name = JoinFromNotificationVm_kMeetingInfoList)
    fun onMeetingInfoList(list: Variant.List) {
        // Cleared first so each update replaces the list rather than appending to it.
        meetingList.removeAllViews()
        list.forEach { item ->
            val info = item.asMap()
            meetingList.addView(TextView(context).apply {
                // Each item must be a map; it shows its "subject" when present and the map's text
                // form otherwise.
                text = if (info.has("subject")) info.getString("subject") else info.toString()
            })
        }
    }

    @VMProperty(name = JoinFromNotificationVm_kPushTitle)
    fun onPushTitle(text: String) {
        title.text = text
    }
}
