/*
 * Looks up an installed app's visible label by package name, and returns the caller's default when
 * the package cannot be found.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
object PackageUtil {

  fun getAppName(context: Context, packageName: String, default: String): String {
    val packageManager = context.packageManager
    var applicationInfo: ApplicationInfo? = null
    try {
      applicationInfo = packageManager.getApplicationInfo(packageName, 0)
    } catch (ignore: PackageManager.NameNotFoundException) {
    }
    // An unknown package leaves applicationInfo null, so the default is returned; otherwise the
    // CharSequence label is cast to String.
    return (applicationInfo?.let { packageManager.getApplicationLabel(it) } ?: default) as String
  }
}
