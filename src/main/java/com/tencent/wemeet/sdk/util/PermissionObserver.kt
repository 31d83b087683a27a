/*
 * Watches a fixed set of permissions and notifies listeners when a grant changed while no activity
 * was in front. setEnabled must be called first to hook into the application's activity lifecycle.
 * Each pause snapshots the current states, and each resume compares against that snapshot.
 * Listeners live in a copy-on-write list, so adding or removing one during a dispatch does not
 * disturb the loop already running.
 */
package com.tencent.wemeet.sdk.util

import android.app.Activity
import android.app.Application
import com.tencent.wemeet.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.app.SimpleActivityLifecycleCallbacks
import java.util.concurrent.CopyOnWriteArrayList

class PermissionObserver(private val permissions: Array<String>) : SimpleActivityLifecycleCallbacks() {
  private val permissionStates = HashMap<String, Boolean>()
  private val permissionListeners = CopyOnWriteArrayList<PermissionListener>()

  fun setEnabled(application: Application, enabled: Boolean) {
    if (enabled) {
      application.registerActivityLifecycleCallbacks(this)
    } else {
      application.unregisterActivityLifecycleCallbacks(this)
    }
  }

  fun addPermissionListener(listener: PermissionListener) {
    permissionListeners.add(listener)
  }

  fun removePermissionListener(listener: PermissionListener): Boolean {
    return permissionListeners.remove(listener)
  }

  override fun onActivityPaused(activity: Activity) {
    for (permission in permissions) {
      permissionStates[permission] = activity.isPermissionGranted(permission)
    }
  }

  override fun onActivityResumed(activity: Activity) {
    for (permission in permissions) {
      val granted = activity.isPermissionGranted(permission)
      // Before the first pause the map has no entry, and null differs from both true and false, so
      // every watched permission is dispatched on the first resume.
      if (permissionStates[permission] != granted) {
        dispatchPermissionStateChangeInternal(permission, granted)
      }
    }
  }

  fun dispatchPermissionStateChange(permission: String, granted: Boolean) {
    // Permissions outside the watched array are ignored, so listeners only hear about names this
    // observer was built with.
    if (!permissions.contains(permission)) {
      return
    }
    dispatchPermissionStateChangeInternal(permission, granted)
  }

  private fun dispatchPermissionStateChangeInternal(permission: String, granted: Boolean) {
    for (listener in permissionListeners) {
      listener.onPermissionStateChanged(permission, granted)
    }
  }
}
