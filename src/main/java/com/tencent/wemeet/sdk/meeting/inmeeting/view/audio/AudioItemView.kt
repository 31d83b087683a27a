/*
 * Displays one participant in the in-meeting audio view as a ConstraintLayout bound to an
 * audio-item view model. setUserId hands a value to the view model. onUserInfoChanged is bound to
 * the user-info property and rebinds everything from that one map: the name, the phone-call cover,
 * the mic icon, the host badge, the avatar, the speaking border, the translate icon and the
 * network icon. updateSize separately reapplies the avatar size and icon margins from dimension
 * resources. Child views are looked up by id on every call rather than held in fields.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.audio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAudioItem
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.RProp.AudioItemVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.audio.ViewModelDefine.AudioItem_kActionSetUserInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.VoiceActivatedBorder

@WemeetModule(name = "app")
class AudioItemView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet
) : ConstraintLayout(ctx, attrs), MVVMView<StatefulViewModel> {
    override val viewModelType: Int = kViewModelAudioItem

    /**
     * Forwards the value to the view model as the set-user-info action; nothing on screen changes
     * here, and the view is redrawn only through onUserInfoChanged.
     */
    fun setUserId(value: Variant) {
        viewModel.handle(
            AudioItem_kActionSetUserInfo,
            value
        )
    }

    /**
     * Each call rewrites every element, and each flag sets visibility in both directions, so a
     * later map with a flag cleared undoes what an earlier map showed.
     */
    @VMProperty(name = AudioItemVm_kUserInfo)
    fun onUserInfoChanged(item: Variant.Map) {
        WeMeetLog.i("Log", "AudioItemChanged " + item.toString())
        val name = this.findViewById<TextView>(R.id.ivInMeetingAudioItemName)
        // Only the nickname read is guarded: if it throws, the error and the map are logged, the
        // name keeps its previous text, and the rest of the binding still runs.
        try {
            name.text = item.getString("nickname")
        } catch (e: Exception) {
            WeMeetLog.e("Log", item.toString(), e)
        }
        //手机入会的蒙层，以及蒙层的文案
        val isPhoneCalling: Boolean = item.getBoolean("is_phone_calling")
        this.findViewById<TextView>(R.id.inMeetingAudioPhoneCalling)
            .visibility = if (isPhoneCalling) View.VISIBLE else View.GONE
        // The label text is emptied when the user is not calling, so old calling text does not
        // stay behind the hidden label.
        val phoneCallingText = if (isPhoneCalling) {
            item.getString("phone_calling_text")
        } else {
            ""
        }
        this.findViewById<TextView>(R.id.inMeetingAudioPhoneCalling).text = phoneCallingText
        this.findViewById<FrameLayout>(R.id.inMeetingAudioAvatarPhoneCover)
            .visibility = if (isPhoneCalling) View.VISIBLE else View.GONE
        //开麦图标
        val hasAudio = item.getBoolean("has_audio_in_device")
        // With audio, the mic view is shown and given the default drawable map before setUser
        // receives the map; without audio, the mic view is only hidden.
        if (hasAudio) {
            this.findViewById<MicAnimatorView>(R.id.ivInMeetingAudioItemRightIconBg).visibility =
                View.VISIBLE
            this.findViewById<MicAnimatorView>(R.id.ivInMeetingAudioItemRightIconBg)
                .mAudioDrawables = MicAnimatorView.DEFAULT_DRAWBLE_MAP
            this.findViewById<MicAnimatorView>(R.id.ivInMeetingAudioItemRightIconBg)
                .setUser(item)

        } else {
            this.findViewById<MicAnimatorView>(R.id.ivInMeetingAudioItemRightIconBg).visibility =
                View.GONE
        }
        // co_host is tested first, so a map with both co_host and host set to true shows the
        // co-host badge.
        if (item.getBoolean("co_host")) {
            this.findViewById<ImageView>(R.id.in_meeting_audio_host_icon).visibility =
                View.VISIBLE
            this.findViewById<ImageView>(R.id.in_meeting_audio_host_icon)
                .setImageResource(R.drawable.wm_head_icon_co_host_default)
        } else if (item.getBoolean("host")) {
            this.findViewById<ImageView>(R.id.in_meeting_audio_host_icon).visibility =
                View.VISIBLE
            this.findViewById<ImageView>(R.id.in_meeting_audio_host_icon)
                .setImageResource(R.drawable.wm_ic_in_meeting_host)
        } else {
            this.findViewById<ImageView>(R.id.in_meeting_audio_host_icon).visibility =
                View.GONE
        }
        // The avatar loads from the same map, and grayscale is turned off after loading.
        this.findViewById<AvatarView>(R.id.ivAvatar).load(item)
        this.findViewById<AvatarView>(R.id.ivAvatar).disableGrayScaleEffect()

        // The speaking border is switched to square drawing before update reads the map.
        this.findViewById<VoiceActivatedBorder>(R.id.voice_activated_foreground).setDrawSquare(true)
        this.findViewById<VoiceActivatedBorder>(R.id.voice_activated_foreground).update(item)
        if (item.getBoolean("is_simultaneous")) {
            this.findViewById<ImageView>(R.id.in_meeting_audio_user_translate_icon).visibility =
                View.VISIBLE
        } else {
            this.findViewById<ImageView>(R.id.in_meeting_audio_user_translate_icon).visibility =
                View.GONE
        }

        // A missing key counts as 0, which leaves the network icon hidden.
        val networkStateAudio = if (item.has("network_display_state_audio")) {
            item.getInt("network_display_state_audio")
        } else {
            0
        }
        if (networkStateAudio != 0) {
            this.findViewById<ImageView>(R.id.ivInMeetingNetworkQuality).visibility =
                View.VISIBLE
        }
        // Values 1 to 4 each choose a drawable for the icon that was made visible above; any other
        // value hides it. For example, 5 is made visible just above and then hidden here.
        when (networkStateAudio) {
            1 -> this.findViewById<ImageView>(R.id.ivInMeetingNetworkQuality)
                .setImageResource(R.drawable.wm_network_quality_signal_great)
            2 -> this.findViewById<ImageView>(R.id.ivInMeetingNetworkQuality)
                .setImageResource(R.drawable.wm_network_quality_signal_normal)
            3 -> this.findViewById<ImageView>(R.id.ivInMeetingNetworkQuality)
                .setImageResource(R.drawable.wm_network_quality_signal_bad)
            4 -> this.findViewById<ImageView>(R.id.ivInMeetingNetworkQuality)
                .setImageResource(R.drawable.wm_network_quality_signal_disconnect)
            else -> this.findViewById<ImageView>(R.id.ivInMeetingNetworkQuality).visibility =
                View.GONE
        }
    }

    /**
     * Reapplies sizes from dimension resources; changing layoutParams fields does not trigger a
     * new layout by itself, so each change is followed by requestLayout.
     */
    fun updateSize() {
        WeMeetLog.i("Log", "updateSize")
        (this.findViewById<AvatarView>(R.id.ivAvatar).layoutParams).width =
            resources.getDimensionPixelSize(R.dimen.wm_in_meeting_audio_avatar_size)
        (this.findViewById<AvatarView>(R.id.ivAvatar).layoutParams).height =
            resources.getDimensionPixelSize(R.dimen.wm_in_meeting_audio_avatar_size)
        this.findViewById<AvatarView>(R.id.ivAvatar).requestLayout()
        // One top-margin value is shared by the host badge and the translate icon; both casts rely
        // on the parent's layout params extending MarginLayoutParams.
        val hostMarginTop = resources.getDimensionPixelSize(R.dimen.wm_in_meeting_audio_host_icon_top_magin)
        var hostIconLayoutParam = this.findViewById<ImageView>(R.id.in_meeting_audio_host_icon)
            .layoutParams as ViewGroup.MarginLayoutParams
        hostIconLayoutParam.topMargin = hostMarginTop
        this.findViewById<ImageView>(R.id.in_meeting_audio_host_icon).requestLayout()
        var translateLayoutParam =
            this.findViewById<ImageView>(R.id.in_meeting_audio_user_translate_icon).layoutParams as ViewGroup.MarginLayoutParams
        translateLayoutParam.topMargin = hostMarginTop
        this.findViewById<ImageView>(R.id.in_meeting_audio_user_translate_icon).requestLayout()
    }
}
