/*
 * Drives the activity's requested orientation from device tilt while the system auto-rotate
 * setting is on, and lets a tap force portrait or landscape. An OrientationEventListener feeds
 * angles through a debounce: a changed rotation must persist across consecutive samples before
 * requestedOrientation is set, and getOrientationRotation widens the band around the current
 * orientation. After toggleOrientation, sensor control is held off until the device turns far
 * enough from the angle seen just after the tap. A ContentObserver on the accelerometer-rotation
 * setting turns the listener on or off and restores the last known orientation when auto-rotate
 * goes off. start must run before stop, toggleOrientation with auto-rotate on, or any setting
 * change, because the listener and observer are lateinit.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.ContentObserver
import android.hardware.SensorManager
import android.os.Build
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.Surface

import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * activity may be null, in which case every orientation request is skipped through ?.; rate is the
 * sensor delay handed to OrientationEventListener.
 */
@WemeetModule(name = "app")
class InMeetingScreenOrientationController constructor(private val activity: Activity?, private val rate: Int = SensorManager.SENSOR_DELAY_UI){
    /**
     * When false, sensor callbacks and auto-rotate setting changes are ignored, but the listener
     * itself stays registered.
     */
    var enabled: Boolean = true  //是否启用屏幕方向自动转换监听

    @WemeetModule(name = "app")
    interface AutoRotateConfigUpdateListener {
        fun onChange(selfChange: Boolean)
    }

    companion object {
        const val ANGLE_THRESHOLD = 20
        /**
         * These bounds (45, 315, 135, 225) split the circle into quadrants around upright and
         * upside-down, used to classify the angle captured after a tap.
         */
        const val RIGHT_UP_HALF_ANGLE = 45
        const val LEFT_UP_HALF_ANGLE = (360 - RIGHT_UP_HALF_ANGLE)
        const val RIGHT_DOWN_HALF_ANGLE = 45 + 90
        const val LEFT_DOWN_HALF_ANGLE = (360 - RIGHT_DOWN_HALF_ANGLE)

        // 屏幕方向抖动过滤，采样次数
        const val MAX_SAMPLE_COUNT = 3
    }

    /**
     * Set by toggleOrientation; while true, the listener compares against the angle captured after
     * the tap instead of running the debounce.
     */
    private var isClickToggleOrientation = false
    /**
     * -1 means not captured yet; the first sensor sample after a tap fills it.
     */
    private var lastClickOrientationAngle = -1
    /**
     * Counts consecutive samples whose rotation differs from lastOrientationRotation; a change is
     * applied only once it exceeds MAX_SAMPLE_COUNT.
     */
    private var currentSampleCount = 0
    /**
     * -1 makes the next reading count as a change; it is reset when a tap lock ends.
     */
    private var lastOrientationRotation = -1
    private lateinit var orientationEventListener: OrientationEventListener
    /**
     * Only updateCurrentOrientation sets this; while UNDEFINED, toggleOrientation requests
     * portrait and the auto-rotate-off handler restores nothing.
     */
    private var currentOrientation = Configuration.ORIENTATION_UNDEFINED
    private lateinit var autoRotateConfigObserver: AutoRotateConfigObserver

    private var enterBackground = false

    /**
     * Set when autoForcePortrait runs in the background on Android Q or later; the portrait
     * request then waits for enterBackground(false).
     */
    private var needForcePortrait = false

    fun start() {
        initOrientationListener()
        initAutoRotationObserver()
    }

    /**
     * Requires start to have run, since both properties are lateinit.
     */
    fun stop() {
        autoRotateConfigObserver.stopObserver()
        orientationEventListener.disable()
    }

    fun enterBackground(enter: Boolean) {
        // The flag is compared before being overwritten, so the deferred portrait applies only on
        // a background-to-foreground transition.
        if (!enter && enterBackground && needForcePortrait) {
            needForcePortrait = false
            WeMeetLog.i("Log", "activity back to foreground and force orientation to portrait.")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        enterBackground = enter
    }

    fun updateCurrentOrientation(isLandscape: Boolean) {
        currentOrientation =
            if (isLandscape) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Returns true only when portrait was requested right away; it does nothing when auto-rotate
     * is on or portrait is already requested, and it returns false when deferring.
     */
    fun autoForcePortrait(): Boolean {
        if (!isAutoOrientationAvailable() && activity?.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && enterBackground) {
                WeMeetLog.i("Log", "need force orientation to portrait after activity back foreground.")
                needForcePortrait = true
                return false
            }
            WeMeetLog.i("Log", "force orientation to portrait.")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return true
        }
        return false
    }

    /**
     * The listener is enabled so the sensor can take over again after the tap. Portrait goes to
     * landscape, and anything else, UNDEFINED included, goes to portrait; currentOrientation is
     * left for updateCurrentOrientation to set.
     */
    fun toggleOrientation() {
        if (isAutoOrientationAvailable()) {
            orientationEventListener.enable()
        }
        isClickToggleOrientation = true
        lastClickOrientationAngle = -1
        val isToLandscapeToggle = currentOrientation == Configuration.ORIENTATION_PORTRAIT
        if (isToLandscapeToggle) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        WeMeetLog.i("Log", "toggle orientation to ${if (isToLandscapeToggle) "landscape" else "portrait"}, and current orientation is ${activity?.requestedOrientation}.")
    }

    private fun initOrientationListener() {
        orientationEventListener = object : OrientationEventListener(activity, rate) {
            override fun onOrientationChanged(orientation: Int) {
                // Returning here leaves the sample count and tap state unchanged.
                if (enterBackground || !enabled) {
                    // 后台或者关闭屏幕监听了，不用监听调整了
                    return
                }
                if (isClickToggleOrientation) {
                    if (lastClickOrientationAngle == -1) {
                        lastClickOrientationAngle = orientation
                    }
                    // Reverse or other requested values give null, so neither hold check runs and
                    // sensor control resumes on this sample.
                    val lastClickPortrait = when (activity?.requestedOrientation) {
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> false
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> true
                        else -> null
                    }
                    if (lastClickPortrait == false) {  // 之前点击了横屏
                        // After a landscape tap captured near upright (at or above 315, or below
                        // 45), the lock holds while the angle stays below 75 or at or above 285.
                        // From upside-down (135..224), it holds within 105..254. A captured angle
                        // from a side quadrant never holds. Example: captured 10, reading 80
                        // releases.
                        if ((lastClickOrientationAngle >= LEFT_UP_HALF_ANGLE || lastClickOrientationAngle < RIGHT_UP_HALF_ANGLE)
                            && (orientation < 75 || orientation >= 285)
                            || (lastClickOrientationAngle >= RIGHT_DOWN_HALF_ANGLE && lastClickOrientationAngle < LEFT_DOWN_HALF_ANGLE) &&
                            (orientation in 105..254)
                        ) {
                            // 没有转动超30度以前，不恢复重力感应
                            return
                        }
                    } else if (lastClickPortrait == true) {   // 之前点击了竖屏
                        // After a portrait tap with a captured angle of 225 or more, the lock
                        // holds within 120..329. With one below 135, it holds within 30..239.
                        // Captured angles 135..224 release at once. Example: captured 270, reading
                        // 335 releases.
                        if (lastClickOrientationAngle >= LEFT_DOWN_HALF_ANGLE && orientation in 120..329) {
                            // 没有转动超30度以前，不恢复重力感应
                            return
                        } else if (lastClickOrientationAngle < RIGHT_DOWN_HALF_ANGLE &&
                            (orientation in 30..239)
                        ) {
                            // 没有转动超30度以前，不恢复重力感应
                            return
                        }
                    }
                    if (BuildConfig.BUILD_TYPE != "publish_release") {
                        WeMeetLog.d("Log", "orientation to sensor: $orientation")
                    }
                    // Reaching here ends the tap lock, and clearing lastOrientationRotation makes
                    // the next sample start a fresh debounce.
                    isClickToggleOrientation = false
                    lastOrientationRotation = -1
                } else {
                    val orientationRotation = getOrientationRotation(orientation)
                    // A sample that matches the last applied rotation goes to the else branch and
                    // zeroes the counter, so the differing samples must be consecutive.
                    if (lastOrientationRotation != orientationRotation || lastOrientationRotation == -1) {
                        // With MAX_SAMPLE_COUNT 3, the first three differing samples return, and
                        // the fourth applies the rotation it reads.
                        currentSampleCount++
                        if (currentSampleCount <= MAX_SAMPLE_COUNT) {
                            return
                        }
                        // 屏幕方向改变
                        currentSampleCount = 0
                        lastOrientationRotation = orientationRotation
                        if (BuildConfig.BUILD_TYPE != "publish_release") {
                            WeMeetLog.d(
                                "Log",
                                "orientation to rotation: $orientationRotation"
                            )
                        }
                        // ROTATION_90 maps to landscape and ROTATION_270 to reverse landscape,
                        // matching getOrientationRotation's bands.
                        when (orientationRotation) {
                            Surface.ROTATION_90 -> activity?.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            Surface.ROTATION_0 -> activity?.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            Surface.ROTATION_180 -> activity?.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            Surface.ROTATION_270 -> activity?.requestedOrientation =
                                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        }
                    } else {
                        // 屏幕方向不改变
                        currentSampleCount = 0
                    }
                }
            }
        }
    }

    /**
     * The currently requested orientation keeps a 130-degree band, while the fallback uses
     * 90-degree quadrants. Example: with portrait requested, 60 gives ROTATION_0, but otherwise 60
     * falls in 45..134 and gives ROTATION_270. The flat-device value -1 falls through to
     * ROTATION_0 unless a requested band claims it.
     */
    fun getOrientationRotation(orientation: Int): Int {
        // 当前方向附近保留更宽的角度范围，避免在边界处来回切换
        when (activity?.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> if (orientation >= 295 || orientation < 65) return Surface.ROTATION_0
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> if (orientation in 205..334) return Surface.ROTATION_90
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> if (orientation in 115..244) return Surface.ROTATION_180
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> if (orientation >= 25 && orientation < 155) return Surface.ROTATION_270
        }
        return if (orientation < 315 && orientation >= 45) {
            if ((orientation in 225..314)) {
                Surface.ROTATION_90
            } else if (orientation in 135..224) {
                Surface.ROTATION_180
            } else {
                Surface.ROTATION_270
            }
        } else {
            Surface.ROTATION_0
        }
    }

    private fun initAutoRotationObserver() {
        // 监听改系统设置的自动旋转
        autoRotateConfigObserver = AutoRotateConfigObserver(activity, object : AutoRotateConfigUpdateListener {
            override fun onChange(selfChange: Boolean) {
                // Setting changes while disabled are dropped, not replayed when re-enabled.
                if (!enabled) {
                    WeMeetLog.i("Log", "auto rotate observer disabled.")
                    return
                }
                val autoOrientationAvailable = isAutoOrientationAvailable()
                WeMeetLog.i("Log", "auto rotate config changed: $autoOrientationAvailable")
                if (autoOrientationAvailable) {
                    orientationEventListener.enable()
                } else {
                    // With auto-rotate off, the last orientation reported through
                    // updateCurrentOrientation is requested explicitly so the screen stays put.
                    orientationEventListener.disable()
                    // 恢复当前方向
                    if (currentOrientation != Configuration.ORIENTATION_UNDEFINED) {
                        activity?.requestedOrientation = if (currentOrientation == Configuration.ORIENTATION_PORTRAIT)
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        WeMeetLog.i("Log", "orientation config change and orientation to ${if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"}.")
                    }
                }
            }
        })
        autoRotateConfigObserver.startObserver()
    }

    /**
     * getInt throws SettingNotFoundException when the setting is absent; that and any other
     * failure are logged and reported as false.
     */
    private fun isAutoOrientationAvailable(): Boolean {
        var available = false
        try {
            run {
                // 查询系统自动旋转属性
                if (Settings.System.getInt(
                        activity?.contentResolver, Settings.System.ACCELEROMETER_ROTATION
                    ) == 1
                ) {
                    available = true
                }
            }
        } catch (e: Throwable) {
            WeMeetLog.fault(
                "Log",
                "cannot get accelerometer_rotation prop, because: ${e.message}"
            )
        }
        return available
    }

    // 监听自动旋转开关变化
    @WemeetModule(name = "app")
    private inner class AutoRotateConfigObserver(
        context: Context?, private val mListener: AutoRotateConfigUpdateListener
    ) : ContentObserver(null) {
        /**
         * A null context leaves this null, so startObserver and stopObserver then do nothing.
         */
        private val mResolver: ContentResolver?
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            mListener.onChange(selfChange)
        }

        fun startObserver() {
            // notifyForDescendants is false, so only this exact setting URI triggers onChange.
            mResolver?.registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                false,
                this
            )
        }

        fun stopObserver() {
            mResolver?.unregisterContentObserver(this)
        }

        init {
            mResolver = context?.contentResolver
        }
    }
}
