/*
 * Shows a meeting subject, taken from the launching intent's "meeting_subject" extra, on a white
 * screen with the status bar hidden. Tapping the surrounding frame closes the screen with a fade.
 * onCreate installs a layout-change listener that picks the text gravity from the line count after
 * each layout pass, and finish removes that same listener before setting the exit transition.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule

import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.util.BarUtil
import kotlinx.android.synthetic.main.wm_activity_meeting_subject_detail.*

@WemeetModule(name = "app")
class MeetingSubjectDetailActivity(override val layoutId: Int = R.layout.wm_activity_meeting_subject_detail) :
    BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundResource(R.color.wm_white)
        BarUtil.setStatusBarVisibility(this, false)
        // If the extra is missing, getStringExtra returns null and the view shows no text.
        tvSubjectDetail.text = intent.getStringExtra("meeting_subject")
        tvSubjectDetail.addOnLayoutChangeListener(layoutChangedListener)
        flSubjectDetail.setOnClickListener {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        tvSubjectDetail.removeOnLayoutChangeListener(layoutChangedListener)
        // Called after super.finish so the fade pair replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun isStatusBarWhiteText(): Boolean {
        return true
    }

    override fun isStatusBarWhiteColor(): Boolean {
        return false
    }


    // The listener is kept in a field so that finish can remove the same instance. lineCount is
    // only meaningful after layout, so the check runs here rather than in onCreate.
    private val layoutChangedListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->

            // Center a single line, align multiple lines to the left
            tvSubjectDetail.gravity = if (tvSubjectDetail.lineCount <= 1) {
                Gravity.CENTER
            } else {
                Gravity.LEFT
            }
        }
}
