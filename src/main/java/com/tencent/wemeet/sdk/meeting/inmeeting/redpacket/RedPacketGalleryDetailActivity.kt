/*
 * Shows RedPacketDetailView in its own activity. The activity closes on a tap outside that view,
 * with no closing animation. Status bar visibility and window background follow the orientation.
 * They are applied at creation and again on each configuration change. Content goes fully
 * transparent on pause and opaque on resume.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.redpacket

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import com.tencent.wemeet.ktextensions.setContentAlpha
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.util.BarUtil

@WemeetModule(name = "app")
class RedPacketGalleryDetailActivity : BaseActivity() {

    override val layoutId: Int get() {
        return R.layout.wm_red_packet_gallery_detail
    }

    override fun initView() {
        super.initView()
        findViewById<View>(android.R.id.content).setOnClickListener {
            finish()
        }

        findViewById<RedPacketDetailView>(R.id.redPacketDetailView).run {
            // touches on the detail view go to the activity and are consumed there
            setOnTouchListener { _, event ->
                super.onTouchEvent(event)
                // Returning true consumes the touch, so taps inside the detail view never reach
                // the content click that finishes the activity.
                true
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "onNewIntent")
        }
    }

    /**
     * Landscape hides the status bar over a plain color. Portrait shows the status bar over the
     * unpack background drawable.
     */
    private fun changeSystemUIAndBackground() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BarUtil.setStatusBarVisibility(this, false)
            window.decorView.setBackgroundResource(R.color.wm_red_packet_background)
        } else {
            BarUtil.setStatusBarVisibility(this, true)
            window.decorView.setBackgroundResource(R.drawable.wm_item_red_packet_unpack_background)
        }
    }

    /**
     * Android calls this only for changes the activity declares it handles. Other changes recreate
     * the activity, and onCreate then applies the same setup.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        changeSystemUIAndBackground()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeSystemUIAndBackground()
    }

    override fun onPause() {
        setContentAlpha(0f)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setContentAlpha(1f)
    }

    override fun finish() {
        super.finish()
        // This runs right after finish with 0 and 0, so the activity closes without a transition
        // animation.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val STATE_UNKNOWN = -1
    }

}
