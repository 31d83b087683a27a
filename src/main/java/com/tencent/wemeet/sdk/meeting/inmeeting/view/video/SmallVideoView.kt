/*
 * Renders one participant in the small floating video window from a Variant.Map of user state.
 * onUserChanged drives all of the content: language label, host badge, nickname with network
 * signal, microphone indicator, then either the live video surface or an avatar, and finally a
 * phone-call cover. The latest video flag is kept in mHasVideo, so the view size can be recomputed
 * both after each user update and on configuration changes. Screen-share pause and mirroring are
 * applied separately through their own overrides.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoItem_kVideoItemTypeVoiceActivated
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMBindingOptions
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.MicAnimatorView
import com.tencent.wemeet.sdk.util.DimenUtil
import com.tencent.wemeet.sdk.view.setMarginRight
import com.tencent.xcast.GLSingleVideoView

@WemeetModule(name = "app")
@VMBindingOptions(searchSupers = true)
class SmallVideoView(ctx: Context, attrs: AttributeSet) : BaseVideoView(ctx, attrs) {

    /**
     * Holds the latest video_stream value and chooses between video and audio-only dimensions in
     * updateVideoSize.
     */
    private var mHasVideo = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Registered once the children exist, so the video view lookup can find the surface.
        AutoScaleListener.listen(findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView))
    }

    override fun onUserChanged(item: Variant.Map) {
        // Stored before anything else, so the size update at the end uses this update's value.
        mHasVideo = item.getBoolean("video_stream")

        // The remark text appears as a language label only for simultaneous-interpretation users;
        // otherwise the label is removed from layout.
        if (item.getBoolean("is_simultaneous")) {
            findViewById<TextView>(R.id.tvSpeakerViewUserLangType).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSpeakerViewUserLangType).text = item.getString("remark")
        } else {
            findViewById<TextView>(R.id.tvSpeakerViewUserLangType).visibility = View.GONE
        }

        // Co-host is checked first, so a user flagged as both co_host and host gets the co-host
        // badge.
        if (item.getBoolean("co_host")) {
            findViewById<ImageView>(R.id.tvInMeetingHostIcon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tvInMeetingHostIcon).setImageResource(R.drawable.wm_vedio_icon_cohost_l_default)
        } else if (item.getBoolean("host")) {
            findViewById<ImageView>(R.id.tvInMeetingHostIcon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tvInMeetingHostIcon).setImageResource(R.drawable.wm_vedio_icon_host_l_default)
        } else {
            findViewById<ImageView>(R.id.tvInMeetingHostIcon).visibility = View.GONE
        }

        findViewById<TextView>(R.id.inMeetingNickname).text = item.getString("nickname")

        // Codes 1 to 4 map to great, normal, bad and disconnected signal icons; any other code
        // shows no icon.
        val signalResId = when (item.getInt("network_display_state_video")) {
            1 -> R.drawable.wm_network_quality_signal_great
            2 -> R.drawable.wm_network_quality_signal_normal
            3 -> R.drawable.wm_network_quality_signal_bad
            4 -> R.drawable.wm_network_quality_signal_disconnect
            else -> 0
        }
        findViewById<TextView>(R.id.inMeetingNickname).setCompoundDrawablesWithIntrinsicBounds(0, 0, signalResId, 0)
        // The 2 dp right margin is kept only when a signal icon is drawn; with no icon it drops to
        // 0.
        findViewById<TextView>(R.id.inMeetingNickname).setMarginRight(if (signalResId == 0) DimenUtil.dp2px(0f) else DimenUtil.dp2px(2f))

        // The microphone indicator shows only when the user has an audio input device, and its
        // drawables are reset to the default map on each update.
        if (item.getBoolean("has_audio_in_device")) {
            findViewById<MicAnimatorView>(R.id.inMeetingSpeakAudioState).visibility = View.VISIBLE
            findViewById<MicAnimatorView>(R.id.inMeetingSpeakAudioState).setUser(item.copy())
            findViewById<MicAnimatorView>(R.id.inMeetingSpeakAudioState).mAudioDrawables =
                MicAnimatorView.DEFAULT_DRAWBLE_MAP
        } else {
            findViewById<MicAnimatorView>(R.id.inMeetingSpeakAudioState).visibility = View.GONE
        }

        // With video, the avatar is hidden and the render surface is shown. Without video, the
        // avatar is loaded and both the surface and the loading spinner are hidden.
        if (mHasVideo) {
            findViewById<AvatarView>(R.id.ivAvatar).visibility = View.GONE
            // The surface is rebound only when the stream id differs, so repeated updates for the
            // same stream do not reset the scale type or content description.
            if (findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).viewId != item.getString("stream_id")) {
                findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).viewId = item.getString("stream_id")
                WeMeetLog.i(
                    "Log",
                    "view_id_ ${
                        findViewById<GLSingleVideoView>(
                            R.id.inMeetingSingleVideoView
                        ).hashCode()
                    } ${
                        findViewById<GLSingleVideoView>(
                            R.id.inMeetingSingleVideoView
                        ).viewId
                    }"
                )
                findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).videoView.scaleType =
                    ImageView.ScaleType.CENTER_CROP
                findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).contentDescription =
                    findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).viewId
            }

            findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).visibility = View.VISIBLE

            // The loading spinner stays up until the stream is reported active.
            findViewById<FrameLayout>(R.id.flLoadingProgress).visibility =
                if (item.getBoolean("stream_active")) View.GONE else View.VISIBLE
        } else {
            findViewById<AvatarView>(R.id.ivAvatar).visibility = View.VISIBLE
            findViewById<AvatarView>(R.id.ivAvatar).load(item)
            findViewById<AvatarView>(R.id.ivAvatar).disableGrayScaleEffect()

            findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).viewId = ""

            WeMeetLog.i(
                "Log",
                "view_id_ ${
                    findViewById<GLSingleVideoView>(
                        R.id.inMeetingSingleVideoView
                    ).hashCode()
                } ${
                    findViewById<GLSingleVideoView>(
                        R.id.inMeetingSingleVideoView
                    ).viewId
                }"
            )

            findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).visibility = View.GONE

            findViewById<FrameLayout>(R.id.flLoadingProgress).visibility = View.GONE
        }

        // The phone-call cover depends only on is_phone_calling, whatever the video state.
        findViewById<FrameLayout>(R.id.inMeetingVideoAvatarCover).visibility =
            if (item.getBoolean("is_phone_calling")) View.VISIBLE else View.GONE

        // Runs after all content updates, so the size follows this update's mHasVideo.
        updateVideoSize()

        WeMeetLog.i("Log", "SmallItemChanged $item")
    }

    override fun onMirrorChanged(enable: Boolean) {
        // Mirroring is applied to the inner video view of the render surface.
        findViewById<GLSingleVideoView>(R.id.inMeetingSingleVideoView).videoView.setMirrorHorizontal(enable)
    }

    /**
     * Lookups are null-safe, so a layout without the pause text or mask is tolerated. The text is
     * set even when not paused, and the mask background switches between the pause and default
     * colors along with its visibility.
     */
    override fun updateScreenPause(isPause: Boolean, pauseText: String) {
        findViewById<TextView>(R.id.inMeetingScreenPauseText)?.text = pauseText
        findViewById<RelativeLayout>(R.id.inMeetingScreenPauseMask)?.visibility =
            if (isPause) View.VISIBLE else View.GONE

        if (isPause) {
            findViewById<RelativeLayout>(R.id.inMeetingScreenPauseMask)
                ?.setBackgroundColor(resources.getColor(R.color.wm_in_meeting_screen_pause_mask_bg))
        } else {
            findViewById<RelativeLayout>(R.id.inMeetingScreenPauseMask)
                ?.setBackgroundColor(resources.getColor(R.color.wm_in_meeting_screen_pause_default_mask_bg))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sizes are re-read from resources, so values defined for the new configuration take
        // effect.
        updateVideoSize()
    }

    private fun updateVideoSize() {
        // Writes width and height into the existing params object in place, and does nothing if
        // the view has no layout params yet.
        layoutParams?.let { params ->
            val res = resources
            if (mHasVideo) {
                params.width = res.getDimensionPixelSize(R.dimen.wm_in_meeting_small_video_width)
                params.height = res.getDimensionPixelSize(R.dimen.wm_in_meeting_small_video_height)
            } else {
                params.width = res.getDimensionPixelSize(R.dimen.wm_in_meeting_small_audio_width)
                params.height = res.getDimensionPixelSize(R.dimen.wm_in_meeting_small_audio_height)
            }
        }
    }

    /**
     * Reports the voice-activated item type constant for this view.
     */
    override fun getViewItemType(): Int = VideoItem_kVideoItemTypeVoiceActivated
}
