/*
 * A coroutine exception handler for the image-save job. It logs any uncaught exception with its
 * stack trace, then sends the activity's view model the same fail result that a normal failed save
 * sends. No JavaScript callback is made here.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kSaveImageToAlbumComplete
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kSaveImageToAlbumResultFail
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key must be CoroutineExceptionHandler.Key, or coroutines will not find this element as their
 * exception handler.
 */
@WemeetModule(name = "app")
class SaveImgToAlbumExceptionHandler constructor(key: CoroutineContext.Key<*>,private val activity: UIWebViewActivity):
                                                 AbstractCoroutineContextElement(key),
                                                 CoroutineExceptionHandler
{
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        android.util.Log.e("Log", "handleException", exception)
        activity.viewModel.handle(Webview_kSaveImageToAlbumComplete, mapOf("result" to Webview_kSaveImageToAlbumResultFail))
    }
}
