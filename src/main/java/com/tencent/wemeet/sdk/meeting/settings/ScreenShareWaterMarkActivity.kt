/*
 * Supplies the layout and forwards each intent that arrives while the activity already exists to
 * its ScreenShareWaterMarkView, which does the page's work.
 */
package com.tencent.wemeet.sdk.meeting.settings

import android.content.Intent
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.meeting.settings.view.ScreenShareWaterMarkView

/** Screen-share watermark settings (route wemeet://page/watermark); the page is its ScreenShareWaterMarkView. */
@WemeetModule(name = "app")
class ScreenShareWaterMarkActivity : BaseActivity() {
    override val layoutId: Int
        get() = R.layout.wm_activity_screen_share_water_mark

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        findViewById<ScreenShareWaterMarkView>(R.id.screenShareWaterMarkView).onNewIntent(intent)
    }
}
