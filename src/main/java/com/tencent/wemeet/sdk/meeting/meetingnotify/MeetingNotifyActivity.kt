/*
 * Shows an incoming meeting-invitation screen and rings or vibrates while it is in the foreground.
 * Each intent, whether from onCreate or onNewIntent, goes through handleIntent. It releases any
 * earlier ring controller, checks the extras, passes them to MeetingNotifyView and builds a new
 * controller. The lifecycle callbacks then start, pause and release that controller, and isResumed
 * decides whether ringing may start straight away.
 */
package com.tencent.wemeet.sdk.meeting.meetingnotify

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.config.UIConfigHolder
import com.tencent.wemeet.sdk.meeting.meetingnotify.controller.RingVibrateControllerWrapper
import com.tencent.wemeet.sdk.util.BarUtil

/**
 * @property layoutId Int 布局文件id
 */
@WemeetModule(name = "app")
class MeetingNotifyActivity(override val layoutId: Int = R.layout.wm_activity_meeting_notify) : BaseActivity() {
    /**
     * Set again for each valid intent. It is null until the first valid intent and again after
     * onDestroy, so every call on it is null-safe.
     */
    private var ringController: RingVibrateControllerWrapper? = null
    /**
     * Tracks whether the activity is between onResume and onPause, so handleIntent knows whether
     * to start the ring at once or leave it to onResume.
     */
    private var isResumed = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window.statusBarColor only exists from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            BarUtil.setStatusBarLight(this, true)
        }
        handleIntent(intent)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Releases the ring from the previous intent first, so a second invitation never leaves
        // two controllers sounding.
        ringController?.release()
        if (intent == null) {
            finish()
            return
        }
        val meetingCode: String? = intent.getStringExtra(EXTRA_MEETING_CODE)
        val subject = intent.getStringExtra(EXTRA_SUBJECT)
        val inviter = intent.getStringExtra(EXTRA_INVITER)
        // All three extras must be non-empty. For example, a missing subject closes the screen
        // before any view data is set or any ring is created.
        if (meetingCode.isNullOrEmpty() || subject.isNullOrEmpty() || inviter.isNullOrEmpty()) {
            finish()
            return
        } else {
            val view = findViewById<View>(R.id.meetingNotifyView)
            (view as MeetingNotifyView).setJoinMeetingData(
                Variant.ofMap(
                    EXTRA_MEETING_CODE to meetingCode,
                    "subject" to subject,
                    "inviter" to inviter
                )
            )
            ringController = RingVibrateControllerWrapper(this)
        }

        // A ring resource id of 0 or less keeps the controller's own default sound.
        if (UIConfigHolder.ringResId > 0) {
            ringController?.setRingRes(UIConfigHolder.ringResId)
        }
        // On first creation isResumed is still false, so ringing starts in onResume instead.
        if (isResumed) {
            ringController?.startRing()
        }
    }

    override fun onPause() {
        isResumed = false
        // Pauses rather than releases, so onResume can restart the same controller.
        ringController?.pauseRing()
        super.onPause()
    }

    override fun onResume() {
        isResumed = true
        ringController?.startRing()
        super.onResume()
    }

    override fun onDestroy() {
        // Nulled after release, so any later lifecycle call on it does nothing.
        ringController?.release()
        ringController = null
        super.onDestroy()
    }


    @WemeetModule(name = "app")
    companion object {
        const val EXTRA_MEETING_CODE = "meeting_code"
        const val EXTRA_SUBJECT = "subject"
        const val EXTRA_INVITER = "inviter"
    }
}
