/*
 * Turns accelerometer readings into a screen rotation of 0, 90, 180 or 270 degrees and reports it,
 * along with a portrait-lock hint, through the sensor orientation service. Construction looks up
 * the magnetic and accelerometer sensors. Only if the manager and both sensors exist does it
 * subscribe to the service's enable event, which registers or unregisters this listener.
 * Accelerometer events then drive updateOrientation, and unsubscribeAll undoes the subscription
 * and the registration.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.provider.Settings
import com.tencent.wemeet.sdk.BuildConfig
import com.tencent.wemeet.sdk.appcommon.Service
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.SensorOrientation_kCallFuncSetOrientation
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.SensorOrientation_kEnableOrientationSensor
import com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kSensorOrientationService
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.BaseActivity
import com.tencent.wemeet.sdk.modules.current
import kotlin.math.abs

@WemeetModule(name = "app")
class SensorOrientationController(mContext: BaseActivity) : SensorEventListener {
    private var mBaseActivity: BaseActivity
    private var mSensorManager: SensorManager? = null
    private var mMagneticSensor: Sensor? = null
    private var mAccelerometerSensor: Sensor? = null
    private var mIsSensorRegister = false
    private var gravity: FloatArray? = null
    private var mGeomagnetic: FloatArray? = null
    private var mRotationMatrixArray: FloatArray? = null
    /**
     * The last rotation sent to the service, where -1 means none yet, so the first rotation
     * outside the dead band is always sent.
     */
    private var mLastRotation = -1
    private var mUpdateInterval = 0
    private var mScreenLockTimes = 0

    private var mSensorOrientationService: Service? = null

    init {
        mLastRotation = -1
        mBaseActivity = mContext
        mSensorManager = mBaseActivity.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        mSensorManager?.let {
            mMagneticSensor = it.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            mAccelerometerSensor = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        }
        gravity = FloatArray(3)
        mRotationMatrixArray = FloatArray(9)
        mGeomagnetic = FloatArray(3)
        initController()
    }

    private fun initController() {
        // Without the manager or either sensor, the service is never subscribed to, so the sensors
        // are never registered.
        if (mSensorManager == null || mMagneticSensor == null || mAccelerometerSensor == null) {
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d(TAG, "get system sensor fail")
            }
            return
        }

        mSensorOrientationService = ModuleRuntime.current.getService(kSensorOrientationService)
        mSensorOrientationService?.subscribe(SensorOrientation_kEnableOrientationSensor, object :Service.OnEventCallback {
            override fun onEvent(params: Variant.Map) {
                val enable = params["enable"].asBoolean()
                // The flag comparison keeps a repeated enable from registering twice and a
                // repeated disable from unregistering again.
                if (mIsSensorRegister != enable) {
                    if (enable) {
                        mSensorManager?.registerListener(this@SensorOrientationController, mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL)
                        mSensorManager?.registerListener(
                            this@SensorOrientationController,
                            mAccelerometerSensor,
                            SensorManager.SENSOR_DELAY_NORMAL
                        )
                    } else {
                        mSensorManager?.unregisterListener(this@SensorOrientationController)
                    }
                    mIsSensorRegister = enable
                }
            }
        })
    }

    /**
     * Calls the service's unsubscribeAll and, if the listener is registered, unregisters it and
     * clears the flag so the flag matches the real registration.
     */
    fun unsubscribeAll() {
        mSensorOrientationService?.unsubscribeAll()
        if (mIsSensorRegister) {
            mSensorManager?.unregisterListener(this)
            mIsSensorRegister = false
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        when(event?.sensor?.type) {
            // Magnetic readings are only stored for the rotation matrix; only accelerometer events
            // trigger an update.
            Sensor.TYPE_MAGNETIC_FIELD -> mGeomagnetic = event!!.values
            Sensor.TYPE_ACCELEROMETER -> {
                gravity = event!!.values
                updateOrientation()
            }
        }
    }

    private fun updateOrientation() {
        // The counter climbs from 0 to 10 on skipped calls, so the work runs on every eleventh
        // accelerometer event.
        if (mUpdateInterval < 10) {
            mUpdateInterval++
            return
        }
        mUpdateInterval = 0
        SensorManager.getRotationMatrix(mRotationMatrixArray, null, gravity, mGeomagnetic)
        // Readings are scaled by 0.1, so earth gravity of about 9.8 becomes about 0.98.
        val gravity0: Double = gravity!![0] * 0.1
        val gravity1 = gravity!![1] * 0.1
        var rotation = mLastRotation
        // Upright phone: x 2 and y 9 scale to 0.2 and 0.9, giving a diff of 0.7 >= 0.15 and
        // rotation 0 (180 if y is negative). Sideways: x 9 and y 2 give -0.7 and rotation 90 (270
        // if x is negative). Between -0.15 and 0.15 the last rotation is kept.
        val gravityXYDiff = abs(gravity1) - abs(gravity0)
        if (gravityXYDiff >= MIN_GRAVITY_DIFF_LANDSCAPE) {
            rotation = if (gravity1 < 0) 180 else 0
        } else  if (gravityXYDiff <= (-1 * MIN_GRAVITY_DIFF_LANDSCAPE)) {
            rotation = if (gravity0 < 0) 270 else 90
        }

        // The lock hint applies only when the device is clearly sideways (diff below -0.4), system
        // auto-rotate is off and the activity did not request landscape.
        var isPortraitLock = gravityXYDiff < PORTRAIT_LOCK_GRAVITY_DIFF_THRESHOLD
        val requestedOrientation = mBaseActivity.requestedOrientation
        if ((Settings.System.getInt(
                mBaseActivity.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            ) == 1) || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        ) {
            isPortraitLock = false
        }

        // Qualifying updates must repeat: the first three only count, and the fourth sends
        // PortraitLock once. The counter then sits at 4, so nothing more is sent until a
        // non-qualifying update resets it to 0.
        if (isPortraitLock) {
            if (mScreenLockTimes < 3) {
                mScreenLockTimes++
            } else if (mScreenLockTimes == 3) {
                val param = Variant.ofMap().apply {
                    set("PortraitLock", isPortraitLock)
                }
                mSensorOrientationService?.call(SensorOrientation_kCallFuncSetOrientation, param)
                mScreenLockTimes++
            }
        } else {
            mScreenLockTimes = 0
        }

        // Rotation is reported only when it changes, so a steady device sends nothing further.
        if (mLastRotation != rotation) {
            val param = Variant.ofMap().apply {
                set("rotation", rotation)
            }
            if (BuildConfig.BUILD_TYPE != "publish_release") {
                WeMeetLog.d(TAG, "rotation:$rotation")
            }
            mLastRotation = rotation
            mSensorOrientationService?.call(SensorOrientation_kCallFuncSetOrientation, param)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    companion object {
        private const val TAG = "Log"

        /**
         * 转向横屏的阈值
         */
        private const val MIN_GRAVITY_DIFF_LANDSCAPE = 0.15

        /**
         * 竖屏锁定的阈值
         */
        private const val PORTRAIT_LOCK_GRAVITY_DIFF_THRESHOLD = -0.4
    }
}
