/*
 * Configures the red-packet entry of the chat plus panel from a Variant map. The "enable" flag
 * chooses between the enabled and disabled icon and title color. The title comes from "title", and
 * a click forwards the "action" id and the map to the view model. The entry joins plusLayout only
 * when isShowRedPacketBtn is set.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.widget.LinearLayout
import com.tencent.wemeet.ktextensions.getColorCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel

@WemeetModule(name = "app")
internal class UserListChattingRedPacketAction(private val map: Variant.Map, private val view: UserListChattingBottomSheetFragmentView) : () -> Unit {
    override fun invoke() {
        WeMeetLog.i("Log", "onUpdateSendImageButtonInfo add shot view")
        // Only the look depends on "enable". The click listener below is attached in both cases,
        // so a disabled entry still reaches the view model.
        if (map.getBoolean("enable")) {
            view.mRedPacketsViewUnit.setIcon(R.drawable.wm_icon_more_red_packets)
            view.mRedPacketsViewUnit.setTitleColor(view.context.getColorCompat(R.color.wm_chat_extension_item_enable_color))
        } else {
            view.mRedPacketsViewUnit.setIcon(R.drawable.wm_icon_more_red_packets_disable)
            view.mRedPacketsViewUnit.setTitleColor(view.context.getColorCompat(R.color.wm_chat_extension_item_disable_color))
        }
        view.mRedPacketsViewUnit.setTitle(map.getString("title"))
        view.mRedPacketsViewUnit.setOnClickListener {
            view.viewModel.handle(map.getInt("action"), map)
        }
        // When the flag is false, the unit is still fully configured but never attached. Calling
        // invoke again while the unit is attached would make addView throw, because the view
        // already has a parent.
        if (view.isShowRedPacketBtn) {
            view.findViewById<LinearLayout>(R.id.plusLayout).addView(view.mRedPacketsViewUnit)
        }
    }
}
