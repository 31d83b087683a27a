/*
 * Provides a view meant to carry a WeChat mini-program activity ID derived from meeting info, with
 * an overload that also takes a WeChatShareCallback. Both overloads only hand their arguments to a
 * guarded debug log. Neither stores the meeting info nor calls onComplete, so callers see no
 * effect beyond that log.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.wechat.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 微信小程序活动ID 的 View
 */
@WemeetModule(name = "app")
class WeChatMiniProgramActivityIdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 根据会议信息设置小程序的活动ID
     *
     * @param meetingInfo 会议信息
     */
    fun setActivityIdByMeetingCode(meetingInfo: Variant.Map) {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "setActivityIdByMeetingCode:$meetingInfo")
        }
    }

    /**
     * 根据会议信息设置小程序的活动ID，并带有拉起微信的回调
     *
     * @param meetingInfo      会议信息
     * @param weChatShareCallback 拉起微信的回调
     */
    fun setActivityIdByMeetingCode(meetingInfo: Variant.Map, weChatShareCallback: WeChatShareCallback) {
        // The callback is logged by its hashCode rather than by its contents, so the log
        // identifies only which instance was passed.
        if ("publish_release" != "publish_release") {
            WeMeetLog.d(
                "Log", "setActivityIdByMeetingCodeWithCallback:" +
                        "$meetingInfo  ${weChatShareCallback.hashCode()}"
            )
        }
    }

    /**
     * 拉起微信的回调
     */
    @WemeetModule(name = "app")
    interface WeChatShareCallback {
        /**
         * 完成时回调
         */
        fun onComplete()
    }
}
