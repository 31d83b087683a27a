/*
 * Callbacks for the cloud capacity dialog's go-to-buy and confirm-record buttons.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.dialog

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
interface ISelectListener {
    fun goToBuy()
    fun confirmRecord()
}
