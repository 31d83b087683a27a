/*
 * A coroutine exception handler for saving a video frame. Any uncaught exception from a coroutine
 * that carries this element is logged with its stack trace. The user is then shown the save-failed
 * toast.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.toast.WmToast

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

@WemeetModule(name = "app")
class InMeetingActivitySaveVideoBitmapExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val activity: InMeetingActivity
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        android.util.Log.e("Log", "handleException", exception)
        // The toast uses the application context, while its text is read from the activity's
        // resources.
        WmToast.makeText(AppGlobals.application, 4, activity.getString(R.string.wm_cooperation_save_img_fail), 0).show()
    }
}
