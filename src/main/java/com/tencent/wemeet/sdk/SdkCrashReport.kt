/*
 * Groups crash-report and hotfix entry points for the app module; every method here has an empty
 * body, so calls return without doing anything.
 */
package com.tencent.wemeet.sdk

import android.app.Application
import android.content.Context

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.jvm.JvmStatic

@WemeetModule(name = "app")
object SdkCrashReport {

    @JvmStatic
    fun initRqdHotfix(application: Application) {
    }

    fun disableHotFix() {}

    fun setCrashReportId(app: Context, appId: String, appUid: String) {
    }
}
