/*
 * Holds the channel-name label and the check icon of one channel row. Both are looked up once,
 * when the holder is built, so binding the row doesn't search the view tree again.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class ChannelItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val name: TextView = view.findViewById(R.id.channelName)
    val selectIcon: ImageView = view.findViewById(R.id.channelCheckImage)
}
