/*
 * Vertical list of users for private chat, laid out by a LinearLayoutManager with item animations
 * turned off.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class InMeetingPrivateChatUserListView : RecyclerView {

    companion object {
        private const val TAG = "InMeetingUserListView"

        // 内部用户类型 inmeeting
        private const val VIEW_TYPE_INMEETING_USER = 0

        // 被邀请用户类型 inviting
        private const val VIEW_TYPE_INVITING_USER = 1
    }

    /**
     * Only this two-argument constructor exists, so the view is built with XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        layoutManager = LinearLayoutManager(context)
        itemAnimator = null
    }
}
