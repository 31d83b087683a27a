/*
 * Gives a lazily resolved application context and a check for whether any of several packages is
 * installed.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context

object AuthUtil {
    private var context: Context? = null

    val appContext: Context
        get() {
            // The context is fetched once by reflection on the hidden android.app.AppGlobals and
            // then cached; a failure is rethrown as RuntimeException, so the getter never returns
            // null.
            if (context == null) {
                try {
                    val clazz = Class.forName("android.app.AppGlobals")
                    val method = clazz.getMethod("getInitialApplication")
                    context = method.invoke(null) as Context
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw RuntimeException(e)
                }
            }
            return context as Context
        }

    @JvmStatic
    fun isAppInstalled(context: Context, vararg packageNames: String): Boolean {
        val pm = context.packageManager
        // Returns true at the first package name that resolves; an empty vararg gives false.
        for (pkg in packageNames) {
            try {
                pm.getPackageInfo(pkg, 0)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }
}
