/*
 * Full-screen activity that passes the meeting id, image info and situation from its intent extras
 * to the chatImagePreview view.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.photoview

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ImageInfo

@WemeetModule(name = "app")
class ChattingImagePreviewActivity(override val layoutId: Int = R.layout.wm_activity_chat_image_preview) : BaseActivity() {

    companion object {
        const val Chat_kRoomTypeMeeting = 1
        const val Chat_kRoomTypeRecord = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title request comes before super.onCreate because Android accepts window features
        // only before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<ChattingImagePreviewView>(R.id.chatImagePreview).setMeetingId(this.intent.extras?.getString("meetingId"))
        // The cast to non-null ImageInfo throws if the extras or the imageInfo entry are missing,
        // so the caller must supply it.
        findViewById<ChattingImagePreviewView>(R.id.chatImagePreview).setImageInfo(this.intent.extras?.getSerializable("imageInfo") as ImageInfo)
        // Passes null when the intent has no extras; with extras but no situation key, getInt
        // returns 0.
        findViewById<ChattingImagePreviewView>(R.id.chatImagePreview).setSituation(this.intent.extras?.getInt("situation"))
    }
}
