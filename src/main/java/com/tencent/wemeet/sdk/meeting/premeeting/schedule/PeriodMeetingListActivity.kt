/*
 * Hosts the period meeting list layout given through layoutId, and after the base activity's
 * onCreate it makes the status bar white.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Window

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity

@WemeetModule(name = "app")
class PeriodMeetingListActivity(override val layoutId:Int= R.layout.wm_fragment_period_list): BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window.statusBarColor exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.statusBarColor = Color.WHITE
        }
    }

}
