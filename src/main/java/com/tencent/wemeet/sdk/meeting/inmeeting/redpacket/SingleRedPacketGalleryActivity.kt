/*
 * Shows one red packet full screen and closes it in three ways: the close label, the back key, or
 * a tap on the receiver view that landed outside both the cover and the detail views.
 * dispatchTouchEvent sets canFinish on every ACTION_DOWN before the view's click listener runs, so
 * the click reads where the press began. The close label's text comes from the intent's "data"
 * map, and its icon is re-placed whenever the configuration changes. Closing uses a 500 ms fade
 * return transition on Lollipop and later.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.redpacket

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.transition.Fade
import android.transition.Visibility
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tencent.wemeet.ktextensions.setContentAlpha
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.ktextensions.toVariant
import com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket.RedPacketItemCoverView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket.RedPacketItemDetailView
import com.tencent.wemeet.sdk.meeting.inmeeting.view.redpacket.RedPacketItemReceiver

@WemeetModule(name = "app")
class SingleRedPacketGalleryActivity : BaseActivity() {
    /**
     * Written by dispatchTouchEvent on each press and read by the receiver's click listener.
     */
    private var canFinish = false

    override val layoutId: Int = R.layout.wm_activity_single_red_packet_gallery

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.tvRedPacketGalleryClose).setOnClickListener {
            finishView()
        }

        // Closes only when the press started outside the cover and detail views.
        findViewById<RedPacketItemReceiver>(R.id.rpItemReceiver).setOnClickListener {
            if (canFinish) {
                finishView()
            }
        }

        // 设置关闭按钮字幕
        intent?.extras?.toVariant()?.getMap("data")?.let {
            val fromInMeetingBullet = it.getBoolean("from_in_meeting_bullet")
            if (fromInMeetingBullet) {
                findViewById<TextView>(R.id.tvRedPacketGalleryClose).text =
                    getString(R.string.wm_close_red_packet_hint)
            } else {
                findViewById<TextView>(R.id.tvRedPacketGalleryClose).text = ""
            }
            // Icon placement is first applied here only when the "data" map is present; otherwise
            // it waits for a configuration change.
            updateViewDisplayWhenConfigureChange(resources.configuration)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN recomputes the flag, so moves and the final up keep the value. Raw
        // coordinates are used because they are compared against screen positions.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val x = ev.rawX.toInt()
            val y = ev.rawY.toInt()
            val rpItemCover = findViewById<RedPacketItemCoverView>(R.id.rpItemCover)
            val rpItemDetail = findViewById<RedPacketItemDetailView>(R.id.rpItemDetail)
            canFinish = !isTouchPointInView(rpItemCover, x, y) && !isTouchPointInView(rpItemDetail, x, y)
        }
        // Always forwards the event, so child views still get their clicks.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Inclusive on all edges and based on measured size: a view at (100,200) measuring 50x40
     * covers x 100..150 and y 200..240, so x=150 counts as inside.
     */
    private fun isTouchPointInView(view: View, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y in top..bottom && x in left..right
    }

    override fun onResume() {
        super.onResume()
        // Immersive flags are set again on every resume.
        fullScreenCall()
        setContentAlpha(1f)
    }

    override fun onPause() {
        super.onPause()
        // Content is made transparent while paused and restored to opaque in onResume.
        setContentAlpha(0.0f)
    }

    /**
     * 全屏方法
     */
    private fun fullScreenCall() {
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = option
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewDisplayWhenConfigureChange(newConfig)
    }

    private fun updateViewDisplayWhenConfigureChange(config: Configuration) {
        val isPortrait = config.orientation == Configuration.ORIENTATION_LANDSCAPE
        fun getDimenPixelOffset(res: Resources, dimenId: Int) = res.getDimensionPixelOffset(dimenId)
        val resources = resources
        // Bounds must be set by hand because setCompoundDrawables uses the drawable's bounds as
        // they are; one dimension gives a square icon.
        val drawable = ContextCompat.getDrawable(this, R.drawable.wm_ic_rp_close_page)
        if (isPortrait) {
            drawable?.setBounds(
                0, 0,
                getDimenPixelOffset(resources, R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left),
                getDimenPixelOffset(resources, R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left)
            )
            // Places the icon in the right-hand slot.
            findViewById<TextView>(R.id.tvRedPacketGalleryClose)
                .setCompoundDrawables(
                    null,
                    null,
                    drawable,
                    null
                )
        } else {
            drawable?.setBounds(
                0, 0,
                getDimenPixelOffset(resources, R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left_landscape),
                getDimenPixelOffset(resources, R.dimen.wm_in_meeting_floating_red_packet_frame_margin_left_landscape)
            )
            // Places the icon above the text.
            findViewById<TextView>(R.id.tvRedPacketGalleryClose)
                .setCompoundDrawables(
                    null,
                    drawable,
                    null,
                    null
                )
        }
    }

    /**
     * Back goes through finishView so it gets the same fade.
     */
    override fun onBackPressed() {
        finishView()
    }

    private fun finishView() {
        // finishAfterTransition needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.returnTransition = buildReturnTransition()
            finishAfterTransition()
        } else {
            super.finish()
        }
    }

    private fun buildReturnTransition(): Visibility {
        return Fade().apply {
            duration = 500
        }
    }
}
