/*
 * Callbacks Project makes at start, after each task and at the end.
 */
package com.tencent.wemeet.sdk.wmlaunch

interface OnProjectExecuteListener {
    fun onTaskFinish(taskName: String)
    fun onProjectStart()
    fun onProjectFinish()
}
