/*
 * An activity that shows a camera preview with face-beauty and filter controls. Three seek bars
 * feed onProgressChanged, which updates the label in AiSettingsView at once and, for user drags,
 * posts a debounced message that baseHandleMessage turns into handleProgressChange. Camera changes
 * arrive through handleCameraUpdate; the first one is delayed before internalHandleCameraUpdate
 * binds the video view to the camera id and schedules a mirror update. Mirroring follows
 * mHorizSwitch only while AiSettingsView reports a front camera.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.annotation.LayoutRes
import com.tencent.wemeet.ktextensions.setStatusBarColor
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.base.widget.HeaderView
import com.tencent.wemeet.sdk.util.BarUtil
import com.tencent.wemeet.sdk.util.ScreenUtils
import com.tencent.xcast.GLSingleVideoView
import org.greenrobot.eventbus.EventBus

@WemeetModule(name = "app")
class UserFaceBeautyActivity(@LayoutRes override val layoutId: Int = R.layout.wm_activity_user_face_beauty) :
    BaseActivity(), BeautyViewCallback, SeekBar.OnSeekBarChangeListener {

    /**
     * Last mirror setting received; it is applied only when the front camera is active, otherwise
     * mirroring is off.
     */
    private var mHorizSwitch = false
    /**
     * Camera currently bound to the video view; starts empty, so the first non-empty id counts as
     * a change.
     */
    private var mCameraId: String = ""

    /**
     * Message codes for mBaseHandler, dispatched in baseHandleMessage.
     */
    private val MSG_UPDATE_BEAUTY_LEVEL = 1001
    private val MSG_UPDATE_HORIZ_SWITCH = 1002
    private val MSG_FIRST_PREVIEW_CAMERA = 1003


    private val FIRST_PREVIEW_DELAY_MILLS = 500L
    /**
     * True until internalHandleCameraUpdate first runs; while true, a camera change waits
     * FIRST_PREVIEW_DELAY_MILLS (500 ms) before the preview starts.
     */
    private var mFirstOpenCamera = true

    companion object {
        const val TAG = "UserFaceBeautyActivity"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; onDestroy resets the metrics again.
        ScreenUtils.adaptDisplayMetricsIfNeeded(this)
        super.onCreate(savedInstanceState)
        setStatusBarColor(android.R.color.transparent)
        BarUtil.setStatusBarLight(this, true)
    }

    override fun initView() {
        super.initView()
        // All three seek bars share this activity as listener; onProgressChanged tells them apart
        // by view id.
        findViewById<SeekBar>(R.id.seekBeautyLevel).setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.seekFilterLevel).setOnSeekBarChangeListener(this)
        findViewById<SeekBar>(R.id.seekBeautyLevel_simple).setOnSeekBarChangeListener(this)
    }

    override fun initViewModel() {
        super.initViewModel()
        with(findViewById<HeaderView>(R.id.headerView)) {
            setLeftImage(R.drawable.wm_user_beauty_activity_back_bg)
            setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

    }

    override fun baseHandleMessage(msg: Message) {
        super.baseHandleMessage(msg)
        if (msg.what == MSG_UPDATE_BEAUTY_LEVEL) {
            val progress = msg.arg1
            WeMeetLog.i("Log", "progress = $progress")
            findViewById<AiSettingsView>(R.id.activityUserFaceBeauty).handleProgressChange(progress)
        } else if (msg.what == MSG_UPDATE_HORIZ_SWITCH) {
            // Mirror only while the front camera is active; any other camera is shown unmirrored.
            findViewById<GLSingleVideoView>(R.id.gl_user_beauty_video_view).videoView
                .setMirrorHorizontal(
                    if (findViewById<AiSettingsView>(R.id.activityUserFaceBeauty).isFrontCamera()) mHorizSwitch else false
                )
        } else if (msg.what == MSG_FIRST_PREVIEW_CAMERA) {
            internalHandleCameraUpdate()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        var progress = progress
        // Both beauty bars (full and simple) pass their progress unchanged; any other bar, here
        // the filter bar, is shifted by one, so filter position 0 is shown and sent as 1.
        val beautychange = seekBar.id == findViewById<SeekBar>(R.id.seekBeautyLevel)
            .id || seekBar.id == findViewById<SeekBar>(R.id.seekBeautyLevel_simple)!!
            .id
        WeMeetLog.i(
            "Log",
            "progress = $progress  fromuser = $fromUser  beautychange = $beautychange"
        )
        if (!beautychange) {
            progress = progress + 1
        }
        findViewById<AiSettingsView>(R.id.activityUserFaceBeauty)
            .handleSeekbarTextChange(progress)
        // The label changes on every move, but the setting only for user drags. Removing the
        // pending message before posting a new one 100 ms ahead means a fast drag applies only its
        // last value.
        if (fromUser) {
            mBaseHandler.removeMessages(MSG_UPDATE_BEAUTY_LEVEL)
            val message = Message.obtain()
            message.what = MSG_UPDATE_BEAUTY_LEVEL
            message.arg1 = progress
            mBaseHandler.sendMessageDelayed(message, 100)

        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        findViewById<AiSettingsView>(R.id.activityUserFaceBeauty)
            .handleSeekbarTextShow(View.VISIBLE)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        findViewById<AiSettingsView>(R.id.activityUserFaceBeauty)
            .handleSeekbarTextShow(View.INVISIBLE)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Set on every focus change so the preview fills the view, cropping the edges.
        findViewById<GLSingleVideoView>(R.id.gl_user_beauty_video_view).videoView.scaleType =
            ImageView.ScaleType.CENTER_CROP
    }

    override fun handleBackgroundBlurUpdate(isEnableBackgroundBlur: Boolean) {
        super.handleBackgroundBlurUpdate(isEnableBackgroundBlur)
    }

    override fun handleBeautyLevelUpdate(level: Int) {
        super.handleBeautyLevelUpdate(level)
    }

    override fun handleCameraUpdate(cameraID: String) {
        // A repeated id is ignored, so the preview is not rebound to the same camera.
        if (cameraID != mCameraId) {
            mCameraId = cameraID
            // Only the first camera waits 500 ms via MSG_FIRST_PREVIEW_CAMERA; later switches
            // apply at once.
            if(mFirstOpenCamera) {
                mBaseHandler.sendEmptyMessageDelayed(MSG_FIRST_PREVIEW_CAMERA,FIRST_PREVIEW_DELAY_MILLS)
            }else{
                internalHandleCameraUpdate()
            }
        }
    }

    private fun internalHandleCameraUpdate(){
        // Cleared first so every later camera change skips the delay.
        mFirstOpenCamera = false;
        findViewById<AiSettingsView>(R.id.activityUserFaceBeauty).previewCamera()
        findViewById<GLSingleVideoView>(R.id.gl_user_beauty_video_view).setViewId(mCameraId)
        // Drops any pending mirror update and posts one 100 ms later, so mirroring is recomputed
        // from isFrontCamera after the switch.
        mBaseHandler.removeMessages(MSG_UPDATE_HORIZ_SWITCH)
        mBaseHandler.sendEmptyMessageDelayed(MSG_UPDATE_HORIZ_SWITCH, 100)
    }
    /**
     * Stores the setting for later camera switches and applies it to the current camera right
     * away.
     */
    override fun handleHorizSwitchUpdate(isHorizSwitch: Boolean) {
        mHorizSwitch = isHorizSwitch
        findViewById<GLSingleVideoView>(R.id.gl_user_beauty_video_view)
            .videoView.setMirrorHorizontal(
                if (findViewById<AiSettingsView>(R.id.activityUserFaceBeauty).isFrontCamera()) mHorizSwitch else false
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        activityState
        // Restores the display metrics adapted in onCreate.
        ScreenUtils.resetDisplayMetrics(this)
        EventBus.getDefault().unregister(this)
    }

}
