/*
 * Follows device rotation with a sensor listener and maps the angle to portrait, landscape or
 * reverse landscape, honouring the system auto-rotate setting. It reports each change of state to
 * one registered listener. setContext must come before the first startWatch, because the listener
 * is built with the context held at that moment. While mIsStartLock is set, changes go into a
 * short history, and ifNeedChangeOrientation looks for a particular pattern there and releases the
 * lock when it finds it. stopWatch only pauses the listener, while destroy also drops it.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.liveplayer

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import java.util.LinkedList

@WemeetModule(name = "app")
object OrientationWatchDog {
    /**
     * These state codes double as the values stored in mChangeList and summed by
     * ifNeedChangeOrientation.
     */
    val PORT = 0
    val LAND = 1
    val REVERTLAND = 2
    private var mLandOrientationListener: OrientationEventListener? = null
    /**
     * While true, the callback does not switch the activity to sensor orientation and changes are
     * recorded in history; only ifNeedChangeOrientation sets it back to false.
     */
    var mIsStartLock = false
    private var mContext: Activity? = null
    /**
     * Starts at PORT, so a first portrait reading produces no callback.
     */
    private var mLastOrientation = 0
    private var mOrientationListener: OnOrientationListener? = null
    private var mChangeList = LinkedList<Int>()

    fun setContext(context: Activity) {
        mContext = context
    }

    fun startWatch() {
        // The listener is created once and reused across stop and start; it keeps the context
        // captured here.
        if (mLandOrientationListener == null) {
            mLandOrientationListener = object : OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
                override fun onOrientationChanged(orientation: Int) {
                    // With system auto-rotate off, the screen is locked and no state change is
                    // reported.
                    if (!isOpenScreenChange()) {
                        mContext?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                        return
                    }
                    if (!mIsStartLock) {
                        mContext?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    }
                    if (80 <= orientation && 100 >= orientation) {
                        if (mLastOrientation == REVERTLAND) {
                            return
                        }
                        mLastOrientation = REVERTLAND
                        if (mOrientationListener != null) {
                            // Both landscape directions are recorded as LAND, so the history only
                            // separates portrait (0) from landscape (1).
                            addChangeList(LAND)
                            mOrientationListener!!.screenChange(true)
                            mOrientationListener!!.onOrientationChange(REVERTLAND)
                        }
                    } else if (260 <= orientation && 280 >= orientation) {
                        if (mLastOrientation == LAND) {
                            return
                        }
                        mLastOrientation = LAND
                        if (mOrientationListener != null) {
                            addChangeList(LAND)
                            mOrientationListener!!.screenChange(true)
                            mOrientationListener!!.onOrientationChange(LAND)
                        }
                    } else if (orientation < 10 || orientation > 350 || (170 <= orientation && 190 >= orientation)) {
                        if (mLastOrientation == PORT) {
                            return
                        }
                        mLastOrientation = PORT
                        if (mOrientationListener != null) {
                            addChangeList(PORT)
                            mOrientationListener!!.screenChange(false)
                            mOrientationListener!!.onOrientationChange(PORT)
                        }
                    }
                }
            }
        }
        mLandOrientationListener!!.enable()
    }

    private fun isOpenScreenChange(): Boolean {
        return (Settings.System.getInt(mContext?.contentResolver, Settings.System.ACCELEROMETER_ROTATION) != 0)
    }

    fun addChangeList(orientation: Int) {
        if (!isOpenScreenChange()) return
        if (mIsStartLock) {
            // History holds at most three entries, dropping the oldest first: [0,1,0] plus 1 gives
            // [1,0,1].
            if (mChangeList.size > 2) {
                mChangeList.removeFirst()
                mChangeList.add(orientation)
            } else {
                mChangeList.add(orientation)
            }
        }
    }

    /**
     * 判断是否需要提示更改方向，满足条件时清空记录并解除锁定
     */
    fun ifNeedChangeOrientation(): Boolean {
        // first sums entries 0 and 1, and second sums entries 1 and 2, checked after each index.
        // [0,1] matches at index 1 and [1,0,1] at index 2, while [1,1,0] never matches.
        if (!mIsStartLock) return false
        val size = mChangeList.size
        var first = 0
        var second = 0
        for (i in 0 until size) {
            if (i == 0 || i == 1) {
                first += mChangeList[i]
            }
            if (i == 1 || i == 2) {
                second += mChangeList[i]
            }
            if (first == 1 && second == 1) { //符合条件
                mChangeList.clear()
                mIsStartLock = false
                return true
            }
        }
        return false
    }

    /**
     * Empties the history but leaves the lock flag as it is.
     */
    fun clear() {
        mChangeList.clear()
    }

    fun stopWatch() {
        if (mLandOrientationListener != null) {
            // The listener is kept, so a later startWatch re-enables the same instance.
            mLandOrientationListener!!.disable()
        }
    }

    fun destroy() {
        stopWatch()
        // The next startWatch builds a fresh listener with the current mContext; the context and
        // the registered callback are both kept.
        mLandOrientationListener = null
    }

    fun setOnOrientationListener(l: OnOrientationListener?) {
        mOrientationListener = l
    }

    /**
     * For each reported change, screenChange is called before onOrientationChange, and neither is
     * called while no listener is registered.
     */
    @WemeetModule(name = "app")
    interface OnOrientationListener {
        /**
         * 方向变化响应
         */
        fun onOrientationChange(orientation: Int)

        /*
         *逻辑屏幕的方向 true横屏 false竖屏
         */
        fun screenChange(isLand: Boolean)
    }
}
