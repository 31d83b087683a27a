/*
 * Interface the builder relies on: it reads the current list and whether layout is being computed,
 * and hands over each new list with its diff result.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import androidx.recyclerview.widget.DiffUtil
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal interface VideoListHolder {
    val isInComputingLayout: Boolean
    val currentList: VideoList<Variant>
    fun updateList(newList: VideoList<Variant>, diffResult: DiffUtil.DiffResult)
}
