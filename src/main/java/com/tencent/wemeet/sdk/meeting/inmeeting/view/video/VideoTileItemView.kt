/*
 * Shows one participant as a tile in the grid video layout, filling its badges, avatar and video
 * surface from a Variant.Map of user state. onFinishInflate sets up the tile once: it gives the
 * video surface a background colour, adds a callback that picks a scale type whenever the frame
 * size changes, and adds a layout listener on the tile mask. Each onUserChanged call then rewrites
 * every indicator from the map. The layout pass that follows runs updateNicknameTextViewWidth,
 * which fits the nickname into the width that the badges beside it leave free.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.widthWithMargin
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.video.ViewModelDefine.VideoItem_kVideoItemTypeTile
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMBindingOptions
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.VoiceActivatedBorder
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.MicAnimatorView
import com.tencent.wemeet.sdk.view.getMarginLeft
import com.tencent.wemeet.sdk.view.getMarginRight
import com.tencent.xcast.GLSingleVideoView
import com.tencent.xcast.GLVideoView

@WemeetModule(name = "app")
@VMBindingOptions(searchSupers = true)
class VideoTileItemView(ctx: Context, attrs: AttributeSet) : BaseVideoView(ctx, attrs) {
    /**
     * Holds the video_stream flag from the latest onUserChanged call; it is false until the first
     * call.
     */
    var isVideo = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        //在加载了一名用户后，设置占位图与旋转
        inMeetingSingleVideoView.apply {
            // Shows a camera-style background colour on the surface until frames arrive.
            videoView.setBackgroundColor(
                resources.getColor(R.color.wm_in_meeting_video_view_bg_color_user_camera)
            )
            setVideoViewEvent(object : GLVideoView.VideoViewEvent {
                override fun onImageSizeChange(view: GLVideoView, width: Int, height: Int) {
                    // Picks the scale type from the current orientation and the incoming frame
                    // size, so it can replace the CENTER_CROP set in onUserChanged; whichever of
                    // the two runs last decides how the frame is scaled.
                    val isLandspace: Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                    view.setScaleType(VideoSizeAdaptUtils.getScaleType(isLandspace, width, height))
                }

                override fun onDrawBegin(view: GLVideoView) {
                }

                override fun onDrawEnd(view: GLVideoView) {
                }
            })
        }
        // Runs after every layout pass of the tile mask, so badge visibility changes made in
        // onUserChanged reach the nickname width only once the new badge sizes have been measured.
        llInMeetingTileMask.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateNicknameTextViewWidth()
            }
        })
    }

    /**
     * Rebuilds every indicator from the user map each time, so no state from the previous user
     * survives; each branch sets visibility both ways.
     */
    override fun onUserChanged(item: Variant.Map) {
        //同传信息
        if (item.getBoolean("is_simultaneous")) {
            tvUserLangType.text = item.getString("remark")
            tvUserLangType.visibility = View.VISIBLE
        } else {
            tvUserLangType.visibility = View.GONE
        }
        inMeetingNickname.text = item.getString("nickname")
        // Values 1 to 4 pick a signal icon below; 0 keeps the icon's current visibility and then
        // hides it in the else branch, and any other value, for example 7, first makes the icon
        // visible here and is then hidden by that same else branch.
        if (item.getInt("network_display_state_video") != 0) {
            ivInMeetingNetworkQuality.visibility = View.VISIBLE
        }
        //网络质量icon
        when (item.getInt("network_display_state_video")) {
            1 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_great)
            }
            2 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_normal)
            }
            3 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_bad)
            }
            4 -> {
                ivInMeetingNetworkQuality.setImageResource(R.drawable.wm_network_quality_signal_disconnect)
            }
            else -> {
                ivInMeetingNetworkQuality.visibility = View.GONE
            }
        }
        //host icon
        if (item.getBoolean("co_host")) {
            tvInMeetingHostIcon.visibility = View.VISIBLE
            tvInMeetingHostIcon.setImageResource(R.drawable.wm_vedio_icon_cohost_l_default)
        } else {
            if (item.getBoolean("host")) {
                tvInMeetingHostIcon.visibility = View.VISIBLE
                tvInMeetingHostIcon.setImageResource(R.drawable.wm_vedio_icon_host_l_default)
            } else {
                tvInMeetingHostIcon.visibility = View.GONE
            }
        }
        //mic
        if (item.getBoolean("has_audio_in_device")) {
            ivInMeetingTileMicOn.visibility = View.VISIBLE
            ivInMeetingTileMicOn.mAudioDrawables = MicAnimatorView.DEFAULT_DRAWBLE_MAP
            ivInMeetingTileMicOn.setUser(item)
        } else {
            ivInMeetingTileMicOn.visibility = View.GONE
        }
        isVideo = item.getBoolean("video_stream")
        iv_audience_avatar.visibility = if (isVideo) View.GONE else View.VISIBLE
        inMeetingSingleVideoView.visibility = if (isVideo) View.VISIBLE else View.GONE
        // Without video the view id is cleared to an empty string, so the surface is no longer
        // tied to the previous user's stream; the same id is also used as the accessibility
        // description.
        inMeetingSingleVideoView.setViewId(if (isVideo) item.getString("stream_id") else "")
        WeMeetLog.i("Log", "view_id_ ${inMeetingSingleVideoView.hashCode()} ${inMeetingSingleVideoView.viewId}")
        inMeetingSingleVideoView.contentDescription = inMeetingSingleVideoView.viewId
        // A video tile is transparent so the surface shows through; an audio-only tile gets a dark
        // background behind the loaded avatar.
        if (isVideo) {
            inMeetingSingleVideoView.videoView.setScaleType(ImageView.ScaleType.CENTER_CROP)
            setBackgroundColor(Color.TRANSPARENT)
        } else {
            setBackgroundColor(ContextCompat.getColor(context, R.color.wm_bg_dark))
            iv_audience_avatar.load(item)
        }
        //加载中
        flLoadingProgress.visibility =
            if (item.getBoolean("stream_active")) View.GONE else View.VISIBLE
        //打电话中
        val isPhoneCalling = item.getBoolean("is_phone_calling")
        inMeetingPhoneCallingText.visibility = if (isPhoneCalling) View.VISIBLE else View.GONE
        inMeetingPhoneCallingText.text =
            if (isPhoneCalling) item.getString("phone_calling_text") else ""
        // While the user is on a phone call, a cover hides the video or avatar and the call text
        // shows on top.
        inMeetingVideoAvatarCover.visibility = if (isPhoneCalling) View.VISIBLE else View.GONE

        voice_activated_foreground.update(item)
        WeMeetLog.i("Log", "TileItemChanged $item")
    }

    override fun getViewItemType(): Int {
        return VideoItem_kVideoItemTypeTile
    }


    /**
     * Adds up the width-with-margin of the host icon, language tag, mic layout and network icon,
     * plus the nickname's own side margins, then measures the nickname text. For example, with a
     * 300 px tile, 120 px of other items and 200 px of text, 320 > 300, so the nickname gets 300 -
     * 120 = 180 px; with 150 px of text it keeps 150 px.
     */
    private fun updateNicknameTextViewWidth() {
        var width = tvInMeetingHostIcon.widthWithMargin
        width += tvUserLangType.widthWithMargin
        width += micLayout.widthWithMargin
        width += ivInMeetingNetworkQuality.widthWithMargin
        width += getMarginLeft(inMeetingNickname)
        width += getMarginRight(inMeetingNickname)
        val textMaxWidth = inMeetingNickname.paint.measureText(inMeetingNickname.text.toString())
        val textWidth = if (width + textMaxWidth > this.width) {
            //文本加其他所有UI宽度大于显示的宽度，文本取差值宽度
            this.width - width
        } else {
            //否则文本为原本宽度
            textMaxWidth.toInt()
        }
        // Setting the width requests another layout, which fires the global layout listener again;
        // this check stops that cycle once the width is stable.
        if (inMeetingNickname.width != textWidth) {
            inMeetingNickname.width = textWidth
        }
    }

    override fun onMirrorChanged(enable: Boolean) {
        // Flips the rendered frame horizontally when mirroring is turned on.
        inMeetingSingleVideoView.videoView.setMirrorHorizontal(enable)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Asks VideoSizeAdaptUtils to refresh the video surface after a configuration change such
        // as rotation, because the scale type chosen in onImageSizeChange depends on orientation.
        VideoSizeAdaptUtils.invalidateVideoView(inMeetingSingleVideoView.videoView)
    }

    // 布局中的子视图，每次访问时查找
    private val inMeetingSingleVideoView: GLSingleVideoView
        get() = findViewById(R.id.inMeetingSingleVideoView)

    private val llInMeetingTileMask: LinearLayout
        get() = findViewById(R.id.llInMeetingTileMask)

    private val tvUserLangType: TextView
        get() = findViewById(R.id.tvUserLangType)

    private val inMeetingNickname: TextView
        get() = findViewById(R.id.inMeetingNickname)

    private val ivInMeetingNetworkQuality: ImageView
        get() = findViewById(R.id.ivInMeetingNetworkQuality)

    private val tvInMeetingHostIcon: ImageView
        get() = findViewById(R.id.tvInMeetingHostIcon)

    private val ivInMeetingTileMicOn: MicAnimatorView
        get() = findViewById(R.id.ivInMeetingTileMicOn)

    private val iv_audience_avatar: AvatarView
        get() = findViewById(R.id.iv_audience_avatar)

    private val flLoadingProgress: FrameLayout
        get() = findViewById(R.id.flLoadingProgress)

    private val inMeetingPhoneCallingText: TextView
        get() = findViewById(R.id.inMeetingPhoneCallingText)

    private val inMeetingVideoAvatarCover: FrameLayout
        get() = findViewById(R.id.inMeetingVideoAvatarCover)

    private val voice_activated_foreground: VoiceActivatedBorder
        get() = findViewById(R.id.voice_activated_foreground)

    /**
     * Read only by updateNicknameTextViewWidth as part of the width taken up beside the nickname.
     */
    private val micLayout: FrameLayout
        get() = findViewById(R.id.micLayout)
}
