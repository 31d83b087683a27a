/*
 * Binds one red packet recipient row from a Variant.Map. The receiver text and suffix are joined,
 * and a range inside the suffix is colored and made clickable when its bounds fit the joined text.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.setLeftCompoundDrawablesWithIntrinsicBounds
import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.list.BindableViewHolder
import com.tencent.wemeet.sdk.uikit.util.WmSpan

@WemeetModule(name = "app")
class RedPacketRecipientViewHolder(itemView: View, listener: View.OnClickListener? = null) :
    BindableViewHolder<Variant.Map>(itemView) {

    init {
        // Clicks go to the whole row. onBind stores the position as the row tag, so the listener
        // can read which row was tapped.
        listener?.let { itemView.setOnThrottleClickListener(it) }
    }

    override fun onBind(pos: Int, item: Variant.Map) {
        itemView.tag = pos
        val bonusMsg = item["receiver_info"].asString()
        val userName = item["receiver_info_suffix"].asString()
        val bonusNameIndex = item["suffix_click_range_location"].asInteger()
        val bonusNameLength = item["suffix_click_range_length"].asInteger()

        val targetMsg = bonusMsg + userName
        // The range location is relative to the suffix, so the prefix length is added. For
        // example, a 5-character prefix with location 2 and length 3 gives indexes 7 to 10 in the
        // joined text.
        val startIndex = (bonusMsg.length + bonusNameIndex).toInt()
        val endIndex = (startIndex + bonusNameLength).toInt()
        // A zero length, a negative start, or an end past the text falls back to plain,
        // unclickable text.
        if (bonusNameLength.toInt() == 0 || startIndex <= -1 || endIndex > targetMsg.length) {
            containerView.findViewById<TextView>(R.id.bonusMsgTxt).text = targetMsg
        } else {
            containerView.findViewById<TextView>(R.id.bonusMsgTxt).text = WmSpan.clickableSpan(
                itemView.context,
                targetMsg,
                startIndex,
                endIndex,
                ContextCompat.getColor(
                    containerView.findViewById<TextView>(R.id.bonusMsgTxt).context,
                    R.color.wm_r4
                )
            )
        }
        containerView.findViewById<TextView>(R.id.bonusMsgTxt).setLeftCompoundDrawablesWithIntrinsicBounds(R.drawable.wm_ic_rp_im_recipient)
    }
}
