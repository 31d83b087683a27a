/*
 * Fills one invited-member row with a name, an avatar and a coloured participation-status label.
 * Updates follow the same annotated property path as the participant row. onReceiveUserInfo
 * overwrites every bound view on each call and keeps no state of its own.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wemeet.ktextensions.toColorOrDefault
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.member.RProp.MemberItemVm_kUserInfo
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty
import com.tencent.wemeet.sdk.meeting.AvatarView

@WemeetModule(name = "app")
class InMeetingUserInviteItemView : RelativeLayout,
    InMeetingMemberItemView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override var userInfo: Variant.Map? = null

    @VMProperty(name = MemberItemVm_kUserInfo)
    override fun onUserInfoChanged(item: Variant.Map) {
        super.onUserInfoChanged(item)
    }

    override fun onReceiveUserInfo(item: Variant.Map) {
        // The nickname is read without a presence check, unlike in the participant row.
        findViewById<TextView>(R.id.tvUserName).text = item.getString("nickname")

        findViewById<AvatarView>(R.id.ivAvatar).load(item)
        findViewById<AvatarView>(R.id.ivAvatar).disableGrayScaleEffect()

        //邀请
        val statusText = item.getString("participation_status_text")
        // The colour value is stored without a leading "#", so one is prepended. For example,
        // "FF8800" becomes "#FF8800" before conversion.
        val statusTextColor = ("#" + item.getString("participation_status_text_color")).toColorOrDefault()
        // The text and colour are set together, so the label never shows new text in an old
        // colour.
        findViewById<TextView>(R.id.tvInviteState).apply {
            text = statusText
            setTextColor(statusTextColor)
        }
    }

}
