package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/** The chat-permission panel as a page of the member sheet, with its own back callback. */
@WemeetModule(name = "app")
class UserChatModeSettingView(context: Context, attrs: AttributeSet?) : ChatSettingView(context, attrs) {

    @WemeetModule(name = "app")
    interface Callback {
        fun onBack()
    }

    fun setCallBack(callback: Callback) {
        setCallBack(object : ChatSettingView.Callback {
            override fun onBack() = callback.onBack()
        })
    }
}
