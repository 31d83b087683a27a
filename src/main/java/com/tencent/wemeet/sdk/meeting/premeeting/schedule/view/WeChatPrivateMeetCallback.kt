/*
 * Reacts to the WeChat private-meeting step finishing by putting the schedule screen into a
 * finished state. It marks the step view completed and blocks going back through
 * canGoBackScheduleActivity. It also turns the header's right button into an enabled done button.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.meeting.premeeting.wechat.view.WeChatPrivateMeetView

@WemeetModule(name = "app")
class WeChatPrivateMeetCallback(
    val scheduleView: ScheduleView
) : WeChatPrivateMeetView.WeChatPrivateMeetViewCallback {
    override fun onWeChatComplete() {
        // 标记步骤完成
        scheduleView.findViewById<ScheduleStepsView>(R.id.scheduleStepsView).actionCompleted()
        val headerView = scheduleView.findViewById<HeaderView>(R.id.scheduleActivityWeMeetHeaderView)
        // 将返回手势修改为不可返回
        scheduleView.canGoBackScheduleActivity = false
        // 设置返回图标
        headerView.setLeftImage(R.drawable.wm_back_normal, false)
        // 将右侧按钮文字修改为完成
        headerView.setRightText(R.string.wm_done)
        // 设置为可点击
        headerView.setRightEnable(true)
        // Passing this gives the done handler a path to scheduleView, so it can finish the hosting
        // activity.
        headerView.setRightClickListener(WeChatCompleteClickListener(this))
    }
}
