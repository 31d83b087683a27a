/*
 * Makes an activity translucent at run time by calling the platform's non-public
 * Activity.convertToTranslucent through reflection. From Lollipop on it uses the form that also
 * takes ActivityOptions, and before that the one-argument form. Each path returns true when the
 * call goes through, and returns false after logging any throwable, so callers can fall back when
 * the hidden method is absent.
 */
package com.tencent.wemeet.sdk.util

import android.app.Activity
import android.app.ActivityOptions
import android.os.Build
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object ActivityTranslucentUtil {
    fun convertToTranslucent(activity: Activity): Boolean {
        // The API level decides which hidden signature is looked up; only the Lollipop form also
        // takes the activity's ActivityOptions.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentAfterL(activity)
        } else {
            convertToTranslucentBeforeL(activity)
        }
    }

    private fun convertToTranslucentBeforeL(activity: Activity): Boolean {
        try {
            var translucentConversionListenerClazz: Class<*>? = null
            // The listener type is nested inside Activity and is not public, so it is found by
            // scanning the nested classes by simple name; if several match, the last one wins.
            for (clazz in Activity::class.java.declaredClasses) {
                if (clazz.simpleName.contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz
                }
            }
            val convertToTranslucent = Activity::class.java.getDeclaredMethod(
                "convertToTranslucent", translucentConversionListenerClazz
            )
            convertToTranslucent.isAccessible = true
            convertToTranslucent.invoke(activity, null)
        } catch (t: Throwable) {
            android.util.Log.w("ActivityTranslucentUtil", t)
            return false
        }
        return true
    }

    private fun convertToTranslucentAfterL(activity: Activity): Boolean {
        try {
            var getActivityOptions = Activity::class.java.getDeclaredMethod("getActivityOptions")
            getActivityOptions.isAccessible = true
            // The options the activity was started with are read first so they can be handed back
            // to convertToTranslucent unchanged.
            val options = getActivityOptions.invoke(activity)
            var translucentConversionListenerClazz: Class<*>? = null
            for (clazz in Activity::class.java.declaredClasses) {
                if (clazz.simpleName.contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz
                }
            }
            val convertToTranslucent = Activity::class.java.getDeclaredMethod(
                "convertToTranslucent",
                translucentConversionListenerClazz,
                ActivityOptions::class.java
            )
            convertToTranslucent.isAccessible = true
            convertToTranslucent.invoke(activity, null, options)
        } catch (t: Throwable) {
            android.util.Log.w("ActivityTranslucentUtil", t)
            return false
        }

        return true
    }
}
