/*
 * Activity for the chat history screen that gives BaseActivity wm_activity_chat_record as
 * layoutId. @JvmOverloads supplies the no-argument constructor Android needs.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.chat

import androidx.annotation.LayoutRes

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class ChatRecordActivity @JvmOverloads constructor(
    @LayoutRes override val layoutId: Int = R.layout.wm_activity_chat_record
) : BaseActivity() {
}
