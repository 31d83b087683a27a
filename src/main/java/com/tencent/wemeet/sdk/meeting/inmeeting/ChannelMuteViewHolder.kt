/*
 * Keeps the mute switch of a channel list's mute row. The row's layout must contain muteSwitch,
 * since the non-null field fails otherwise.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.switch_.WmSwitchView

/**
 * 静音的item
 */
@WemeetModule(name = "app")
internal class ChannelMuteViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val switchView: WmSwitchView = view.findViewById(R.id.muteSwitch)
}
