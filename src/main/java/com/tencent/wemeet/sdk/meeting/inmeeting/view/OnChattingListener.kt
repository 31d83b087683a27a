/*
 * Declares nine callbacks, one per chat action named by each method; every one except
 * clickPreviewImage receives its arguments as a Variant.Map whose keys the caller defines.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface OnChattingListener {
    fun snapToBottom(argsList: Variant.Map)
    fun refreshImage(argsList: Variant.Map)
    fun clickPreviewImage()
    fun openRedPacketsCard(argsList: Variant.Map)
    fun openRedPacketsRecipient(argsList: Variant.Map)
    fun reSendMsg(argsList: Variant.Map)
    fun recallMessage(argsList: Variant.Map)
    fun deleteMsg(argsList: Variant.Map)
    fun copyMsg(argsList: Variant.Map)
}
