/*
 * Reads one channel entry from a Variant.Map under fixed keys. Each field is read once, at
 * construction, so later map changes don't show up in the fields.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal class ChannelData(val map: Variant.Map) {
    val checked: Boolean = map.getBoolean("checked")
    val text: String = map.getString("text")
    val id: Int = map.getInt("id")
    val itemType: String = map.getString("item_type")
    val enable: Boolean = map.getBoolean("enable")
}
