/*
 * Kills every running process that shares this app's uid. Processes with other names go first, and
 * the process named after the package goes last; if the running list is null, only that process
 * can be targeted, and mainPid stays -1.
 */
package com.tencent.wemeet.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtil {

  fun killAllProcess(context: Context) {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val uid = context.applicationInfo.uid
    val processName = context.packageName
    var mainPid = -1
    val processList = activityManager.runningAppProcesses
    processList?.let {
      val deleteProcess = ArrayList<ActivityManager.RunningAppProcessInfo>()
      for (process in it) {
        if (processName == process.processName) {
          mainPid = process.pid
        }
        // The main process is kept out of this list and killed last, since it may be the one
        // running this code, and killing it would end the loop early.
        if (process.uid == uid && process.processName != processName) {
          deleteProcess.add(process)
        }
      }

      for (process in deleteProcess) {
        Process.killProcess(process.pid)
      }
    }

    if (mainPid != -1) {
      Process.killProcess(mainPid)
    }
  }
}
