/*
 * Callback in the "app" module that receives a chosen ImageInfo, with a load-success flag that
 * defaults to true.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ImageInfo

@WemeetModule(name = "app")
interface ISelectListener {
    fun onSelect(imageInfo: ImageInfo, loadSucc: Boolean = true)
}
