/*
 * Holds the process-wide Application, the activity most recently created or resumed, and a
 * foreground/background flag, all fed by lifecycle callbacks that init registers once. A count of
 * started activities that are not yet stopped decides when the whole app crosses between
 * foreground and background, and an EventBus event is posted at each crossing. A main-looper
 * Handler backs the posting helpers. init must run before application is read.
 */
package com.tencent.wemeet.sdk.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

@SuppressLint("StaticFieldLeak")
object AppGlobals {

    /**
     * Reading application before init throws, because lateinit has no value yet.
     */
    private lateinit var mApplication: Application

    val application: Application
        get() = mApplication

    /**
     * Weak, so tracking an activity does not keep it alive; it is cleared when that same activity
     * pauses, stops or is destroyed.
     */
    private var mCurrentActivity: WeakReference<Activity?> = WeakReference(null)

    val currentActivity: Activity?
        get() = mCurrentActivity.get()

    var applicationState: ApplicationState = ApplicationState.BACKGROUND
        private set

    /**
     * Example: A starts (1), B starts (2), A stops (1); no background event fires until the count
     * is back to 0.
     */
    private var activityCount: Int = 0

    fun init(application: Application) {
        // Repeat calls are ignored, so the callbacks are registered only once and the first
        // Application is kept.
        if (this::mApplication.isInitialized) {
            return
        }
        mApplication = application
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
    }

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 切换到UI线程.
     */
    fun runOnMainThread(action: () -> Unit) {
        // Runs inline on the main thread; any other thread gets the action queued, so it runs
        // later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post {
                action()
            }
        } else {
            action()
        }
    }

    fun post(action: () -> Unit) {
        mHandler.post {
            action()
        }
    }

    /**
     * The delay is in milliseconds and defaults to 500.
     */
    fun postDelay(delay: Int = 500, action: () -> Unit) {
        mHandler.postDelayed({
            action()
        }, delay.toLong())
    }

    fun post(runnable: Runnable) {
        mHandler.post(runnable)
    }

    fun postDelay(delay: Long = 500L, runnable: Runnable) {
        mHandler.postDelayed(runnable, delay)
    }

    fun removeRunnable(runnable: Runnable) {
        mHandler.removeCallbacks(runnable)
    }

    private val mActivityLifecycleCallbacks = object : SimpleActivityLifecycleCallbacks() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // An activity that is already finishing or destroyed never becomes current.
            if (!activity.isFinishing && !activity.isDestroyed) {
                mCurrentActivity = WeakReference(activity)
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // Only the 0 to 1 step counts as entering the foreground.
            if (activityCount == 0) {
                EventBus.getDefault().post(ApplicationResumedEvent(activity))
                applicationState = ApplicationState.FOREGROUND
            }
            activityCount++
        }

        override fun onActivityResumed(activity: Activity) {
            mCurrentActivity = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {
            releaseForegroundActivity(activity)
        }

        override fun onActivityStopped(activity: Activity) {
            // Only the 1 to 0 step counts as going to the background.
            activityCount--
            if (activityCount == 0) {
                EventBus.getDefault().post(ApplicationPausedEvent(activity))
                applicationState = ApplicationState.BACKGROUND
            }
            releaseForegroundActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            releaseForegroundActivity(activity)
        }
    }

    private fun releaseForegroundActivity(activity: Activity) {
        // Clears only when the tracked activity is this one, so a newer activity already recorded
        // by onActivityResumed is kept.
        if (mCurrentActivity.get() == activity) {
            mCurrentActivity.also {
                it.clear()
            }
        }
    }
}
