package com.tencent.wemeet.sdk.meeting.settings

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

/** Screen-share watermark settings (route wemeet://page/watermark); the page is its ScreenShareWaterMarkView. */
@WemeetModule(name = "app")
class ScreenShareWaterMarkActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.wm_activity_screen_share_water_mark
}
