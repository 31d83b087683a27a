/*
 * Binds one red-packet chat message from a Variant.Map to the bonus card: the wishing text becomes
 * the title, an optional status hint fills the content line, and availability picks the icon and
 * opacity. A click listener, when one is given, is attached once at construction. Each bind stores
 * the adapter position in the card's tag so the shared listener can tell which item was tapped.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.ktextensions.setOnThrottleClickListener
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class RedPacketViewHolder(itemView: View, onRedPacketClickListener: View.OnClickListener? = null) :
    ImBinadableViewHolder(itemView) {

    /**
     * Alpha used to dim the card when the packet is unavailable or outside the current AV room.
     */
    private val HALF_TRANSPARENT_VAL = 0.5f

    init {
        onRedPacketClickListener?.also {
            itemView.findViewById<ConstraintLayout>(R.id.bonusContainer).setOnThrottleClickListener(it)
        }
    }

    override fun onBind(position: Int, item: Variant.Map) {
        super.onBind(position, item)
        containerView.findViewById<ConstraintLayout>(R.id.bonusContainer).tag = position
        val isAvailable = item["is_available"].asBoolean()
        val statusHint = item["status_hint"].asString()
        if (isAvailable) {
            containerView.findViewById<ConstraintLayout>(R.id.bonusContainer).alpha = 1f
            containerView.findViewById<ImageView>(R.id.bonusIcon).setImageResource(R.drawable.wm_ic_rp_im_icon)
        } else {
            containerView.findViewById<ConstraintLayout>(R.id.bonusContainer).alpha = HALF_TRANSPARENT_VAL
            containerView.findViewById<ImageView>(R.id.bonusIcon)
                .setImageResource(R.drawable.wm_ic_rp_im_icon_open)
        }
        containerView.findViewById<TextView>(R.id.bonusTitle).text = item["wishing"].asString()
        // An empty hint hides the content line entirely instead of leaving a blank row.
        if (statusHint.isNotEmpty()) {
            containerView.findViewById<TextView>(R.id.bonusContent).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.bonusContent).text = statusHint
        } else {
            containerView.findViewById<TextView>(R.id.bonusContent).visibility = View.GONE
        }
        // This runs after the availability branch, so it can override that alpha: an available
        // packet from another room keeps the closed icon but is still drawn at 0.5.
        if (!item.getBoolean("belong_current_av_room")) {
            containerView.findViewById<ConstraintLayout>(R.id.bonusContainer).alpha = HALF_TRANSPARENT_VAL
        }
    }
}
