/*
 * Hosts the background-blur screen, with a camera preview and a blur check box. The box never
 * toggles itself. Its touches are consumed, and a release asks AiSettingsView to flip blur. The
 * box's state changes only when handleBackgroundBlurUpdate reports the outcome back. As a
 * BeautyViewCallback, the activity restarts the preview when a different camera ID arrives, and it
 * always points the GL video view at the current ID.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Bundle
import android.view.MotionEvent
import android.widget.CheckBox
import androidx.annotation.LayoutRes
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.util.ScreenUtils
import com.tencent.xcast.GLSingleVideoView

@WemeetModule(name = "app")
class BackgroundBlurActivity(
    @LayoutRes override val layoutId: Int = R.layout.wm_activity_background_blur
) : BaseActivity(), BeautyViewCallback {

    companion object {

        const val TAG = "BackgroundBlurActivity"
    }

    /**
     * The last camera ID seen, used so that repeated updates for the same camera don't restart the
     * preview.
     */
    private var mCameraId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so anything done during base creation sees the adapted
        // display metrics.
        ScreenUtils.adaptDisplayMetricsIfNeeded(this)
        super.onCreate(savedInstanceState)
    }


    override fun initView() {
        // Returning true for every event stops CheckBox from handling the touch, so it cannot
        // toggle its own checked state.
        findViewById<CheckBox>(R.id.swLabSettingBackgroundBlur).setOnTouchListener { _, ev ->
            if (ev.action == MotionEvent.ACTION_UP) {
                val beautifyView = findViewById<AiSettingsView>(R.id.beautyView)
                findViewById<CheckBox>(R.id.swLabSettingBackgroundBlur).also {
                    // This requests the opposite of the current state, e.g. checked asks for blur
                    // off, while the box stays as it is until the callback confirms.
                    beautifyView.bkgBlurSwitch(!it.isChecked)
                }
            }
            true
        }
    }

    override fun initViewModel() {
        super.initViewModel()
        findViewById<HeaderView>(R.id.headerView).setMiddleText(R.string.wm_meeting_lab_tab_background_blur_title)
        findViewById<HeaderView>(R.id.headerView).let {
            it.setLeftImage(R.drawable.wm_back_normal)
            it.setLeftClickListener { finish() }
        }
    }

    override fun handleCameraUpdate(cameraID: String) {

        // The preview restarts only when the ID differs from the stored one.
        if (cameraID != mCameraId) {
            mCameraId = cameraID
            findViewById<AiSettingsView>(R.id.beautyView).previewCamera()
        }

        // This runs on every update, even when the ID is unchanged.
        findViewById<GLSingleVideoView>(R.id.glBackgroundBlurVideoView).setViewId(cameraID)
    }

    override fun handleBackgroundBlurUpdate(isChecked: Boolean) {
        findViewById<CheckBox>(R.id.swLabSettingBackgroundBlur).isChecked = isChecked
    }
}
