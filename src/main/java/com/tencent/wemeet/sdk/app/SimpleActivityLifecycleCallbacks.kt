/*
 * Gives every ActivityLifecycleCallbacks method an empty body, so subclasses such as the one in
 * AppGlobals override only the events they use. An instance registered without overrides reacts to
 * nothing.
 */
package com.tencent.wemeet.sdk.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class SimpleActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // override me
    }

    override fun onActivityStarted(activity: Activity) {
        // override me
    }

    override fun onActivityResumed(activity: Activity) {
        // override me
    }

    override fun onActivityPaused(activity: Activity) {
        // override me
    }

    override fun onActivityStopped(activity: Activity) {
        // override me
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
        // override me
    }

    override fun onActivityDestroyed(activity: Activity) {
        // override me
    }
}
