/*
 * Renders a section header row in the member list from the user info map the view model delivers.
 * It shows section_title and, when section_had_more is true, adds the show_more_title label and
 * the iv_more image.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.memberitemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InMeetingSectionItemView(ctx: Context, attrs: AttributeSet) :
    RelativeLayout(ctx, attrs), InMeetingMemberItemView {

    /**
     * Filled by the interface's onUserInfoChanged before each onReceiveUserInfo call.
     */
    override var userInfo: Variant.Map? = null

    override fun onReceiveUserInfo(item: Variant.Map) {
        // 设置头衔
        val title = item.getString("section_title")
        findViewById<TextView>(R.id.tvSectionName).text = title
        // A missing section_had_more key counts as false, which hides both extra views.
        if (item.has("section_had_more") && item.getBoolean("section_had_more")) {
            findViewById<TextView>(R.id.tvMoreDesc).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMoreDesc).text = item.getString("show_more_title")
            findViewById<ImageView>(R.id.iv_more).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvMoreDesc).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
        }
    }
}
