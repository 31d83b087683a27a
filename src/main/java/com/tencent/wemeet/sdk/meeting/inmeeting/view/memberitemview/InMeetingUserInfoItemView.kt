/*
 * Renders one meeting participant's state map as a row of labels and status icons. Updates for the
 * MemberItemVm_kUserInfo view-model property arrive in onUserInfoChanged, which passes them to the
 * interface's default handling. onReceiveUserInfo reads each key from the map and sets the text,
 * drawables and visibility of child views. Views are looked up by id on every call, and the class
 * keeps no other state, so each update fully overwrites what the previous one set, except where
 * noted below.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ModelDefine.Members_kNetworkDisplayStateBad
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ModelDefine.Members_kNetworkDisplayStateDisconnected
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ModelDefine.Members_kNetworkDisplayStateGreat
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ModelDefine.Members_kNetworkDisplayStateHide
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.ModelDefine.Members_kNetworkDisplayStateNormal
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MemberItemVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.AvatarView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.audio.MicAnimatorView

@WemeetModule(name = "app")
class InMeetingUserInfoItemView : ConstraintLayout,
    InMeetingMemberItemView {

    /**
     * Only the two-argument constructor exists, so the view can be built only with an attribute
     * set, as when it is inflated from layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override var userInfo: Variant.Map? = null

    /**
     * The annotation binds the view-model property to this method, and the override exists so that
     * the binding is declared on this concrete class.
     */
    @VMProperty(name = MemberItemVm_kUserInfo)
    override fun onUserInfoChanged(item: Variant.Map) {
        super.onUserInfoChanged(item)
    }

    override fun onReceiveUserInfo(item: Variant.Map) {
        val audioMode = item.getInt("audio_connect_type")
        val hasAudio = item.getBoolean("has_audio_in_device")
        val signal = item.getInt("network_display_state")

        when {
            // Audio mode 1 and 2 each select a mic drawable. Any other mode leaves the drawable
            // the view already held, which may come from an earlier update of this row.
            hasAudio -> {
                findViewById<MicAnimatorView>(R.id.iv_speaking).visibility = View.VISIBLE
                when (audioMode) {
                    1 -> findViewById<MicAnimatorView>(R.id.iv_speaking).setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.wm_btn_in_meeting_mic_blue_anim_userlist_local
                        )
                    )
                    2 -> findViewById<MicAnimatorView>(R.id.iv_speaking).setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.wm_btn_in_meeting_mic_blue_anim_userlist_pstn
                        )
                    )
                }

                // The mic view gets the whole map, not just the audio fields.
                findViewById<MicAnimatorView>(R.id.iv_speaking).setUser(item)

            }
            else -> {
                findViewById<MicAnimatorView>(R.id.iv_speaking).visibility = View.GONE
            }
        }

        // The "more" icon is hidden on every update, whatever the map holds.
        findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
        var nickName = ""
        // A missing nickname falls back to an empty string, but remark is read without a presence
        // check.
        if(item.has("nickname")){
            nickName = item.getString("nickname")
        }
        var  remark = item.getString("remark")
        // Example: nickname "Ann", remark "Sales" and show_org_info true give the name line "Ann
        // Sales". The second line then shows org_info_txt, or nothing if that key is absent.
        if (item.has("show_org_info") && item.getBoolean("show_org_info")) {
            nickName += " " + item.getString("remark")
            // With org info shown, the second line holds the org text (empty if absent)
            remark = ""
            if(item.has("org_info_txt")) {
                remark = item.getString("org_info_txt")
            }
            WeMeetLog.i("Log","nickname = $nickName  -------  remark = $remark")
        }else{
            WeMeetLog.i("Log","nickname = $nickName")

        }
        findViewById<TextView>(R.id.tvUserName).text = nickName
        findViewById<TextView>(R.id.tvRemark).text = remark
        // An empty remark collapses its line, so the row shows the name alone.
        if (TextUtils.isEmpty(remark)) {
            findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
        }
        val noiseText = findViewById<TextView>(R.id.tvNoiseFlag)
        noiseText.text = item.getString("noisy_text")
        // The emptiness check reads the text back from the view. The colour is applied only when
        // there is noise text, so an empty label keeps its previous colour.
        if (findViewById<TextView>(R.id.tvNoiseFlag).text.isNotEmpty()) {
            findViewById<TextView>(R.id.tvNoiseFlag).setTextColor(
                item.getString("noisy_text_color").toColorOrDefault()
            )
        }
        // Hosts never show the raise-hand icon, even when handsup is true.
        if (item.getBoolean("host")) {
            findViewById<ImageView>(R.id.iv_raise).visibility = View.GONE
        } else {
            when {
                item.getBoolean("handsup") -> {
                    findViewById<ImageView>(R.id.iv_raise).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_raise).setImageResource(R.drawable.wm_ic_user_list_control_handsup_blue_normal)
                }
                else -> {
                    findViewById<ImageView>(R.id.iv_raise).visibility = View.GONE
                }
            }
        }
        // Screen and audio sharing are folded into 0/1 flags, and the sharing icon shows if either
        // flag is set.
        val share = if (item.has("screen") && item.getBoolean("screen")) 1 else 0
        val audioShare = if (item.has("up_audio_share_on") && item.getBoolean("up_audio_share_on")) 1 else 0
        when {
            (share or audioShare) != 0 -> {
                findViewById<ImageView>(R.id.ivScreenSharing).visibility = View.VISIBLE
            }
            else -> {
            findViewById<ImageView>(R.id.ivScreenSharing).visibility = View.GONE
            }
        }
        // record_type 1 selects the cloud-recording icon, and any other or missing value selects
        // the other recording icon. The image is set even when the icon ends up hidden.
        if (item.has("record_type") && item.getInt("record_type") == 1) {
            findViewById<ImageView>(R.id.ivRecord).setImageResource(R.drawable.wm_memberlist_icon_cloudrec)
        } else {
            findViewById<ImageView>(R.id.ivRecord).setImageResource(R.drawable.wm_memberlist_icon_recording)
        }
        findViewById<ImageView>(R.id.ivRecord).visibility = if (item.has("record") && item.getBoolean("record")) View.VISIBLE else View.GONE

        // Screen sharing wins the icon. For example, screen false with up_audio_share_on true
        // shows the audio-share drawable.
        val shareDrawableId = when {
            share != 0 -> R.drawable.wm_memberlist_icon_share_default
            else -> R.drawable.wm_memberlist_icon_audio_share_default
        }
        findViewById<ImageView>(R.id.ivScreenSharing).setImageResource(shareDrawableId)
        // The avatar loads from the same map, and the grayscale effect is switched off for every
        // row.
        findViewById<AvatarView>(R.id.ivAvatar).load(item)
        findViewById<AvatarView>(R.id.ivAvatar).disableGrayScaleEffect()

        when {
            // Without a video device the camera icon is hidden. Otherwise the video flag picks the
            // on or off drawable.
            item.getBoolean("has_video_in_device") -> {
                findViewById<ImageView>(R.id.ivVideo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivVideo).setImageResource(
                    if (item.getBoolean("video")) {
                        R.drawable.wm_memberlist_icon_camera_on_default
                    } else {
                        R.drawable.wm_memberlist_icon_camera_off_default
                    }
                )
            }
            else -> {
                findViewById<ImageView>(R.id.ivVideo).visibility = View.GONE
            }
        }

        // The first pass makes the icon visible for every state except Hide. The second sets the
        // drawable for the four known states and hides any other value, Hide included.
        when (signal) {
            Members_kNetworkDisplayStateHide -> {
            }
            else -> {
                findViewById<ImageView>(R.id.ivNetworkQuality).visibility = View.VISIBLE
            }
        }
        when (signal) {
            Members_kNetworkDisplayStateGreat -> findViewById<ImageView>(R.id.ivNetworkQuality).setImageResource(R.drawable.wm_memberlist_network_quality_signal_great)
            Members_kNetworkDisplayStateNormal -> findViewById<ImageView>(R.id.ivNetworkQuality).setImageResource(R.drawable.wm_memberlist_network_quality_signal_normal)
            Members_kNetworkDisplayStateBad -> findViewById<ImageView>(R.id.ivNetworkQuality).setImageResource(R.drawable.wm_memberlist_network_quality_signal_bad)
            Members_kNetworkDisplayStateDisconnected -> findViewById<ImageView>(R.id.ivNetworkQuality).setImageResource(R.drawable.wm_memberlist_network_quality_signal_disconnect)
            else -> {
                findViewById<ImageView>(R.id.ivNetworkQuality).visibility = View.GONE
            }
        }
    }

}
