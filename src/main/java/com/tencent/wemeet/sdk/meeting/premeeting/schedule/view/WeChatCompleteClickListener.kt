/*
 * Closes the schedule screen when the header's done button is clicked. It finishes the activity
 * that hosts the ScheduleView held by the callback that created this listener.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import android.view.View
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.activity

@WemeetModule(name = "app")
class WeChatCompleteClickListener (
    private val callback: WeChatPrivateMeetCallback
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.scheduleView.activity.finish()
    }
}
