/*
 * Saves an image file to the device's picture album and reports the outcome twice: to the
 * activity's view model as a save-complete event, and back to the page's JavaScript through the
 * web view. The decode and write run on the IO dispatcher, so a caller may start this on the main
 * thread. After withContext returns, the view model and web view are used on the caller's
 * dispatcher. An exception thrown here reaches the coroutine, where an exception handler such as
 * SaveImgToAlbumExceptionHandler can report the failure.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.graphics.BitmapFactory
import android.os.Environment

import com.tencent.smtt.sdk.ValueCallback
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kSaveImageToAlbumComplete
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kSaveImageToAlbumResultFail
import com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.ViewModelDefine.Webview_kSaveImageToAlbumResultSuccess
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.FileUtil
import com.tencent.wemeet.sdk.webview.JavaCallJSMgr
import com.tencent.wemeet.sdk.webview.WebViewBase

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@WemeetModule(name = "app")
internal suspend fun saveImgToAlbum(activity: UIWebViewActivity,
                                    path: String,
                                    callId: String,
                                    callback: String)
{
    // This is true only when the file decodes to a bitmap and FileUtil.saveBitmap reports success.
    // A missing or undecodable file gives false.
    val saved: Boolean = withContext(Dispatchers.IO) {
        var bRet = false
        val option = BitmapFactory.Options()
        // The millisecond timestamp keeps the names of separate saves apart, but two saves in the
        // same millisecond would get the same name.
        val fileName = "WeMeet-"+ System.currentTimeMillis()
        // Decoding with option also fills option.outMimeType, which is passed to the save call
        // along with the bitmap.
        val bitmap = BitmapFactory.decodeFile(path, option)
        if( bitmap == null ) {
            WeMeetLog.e( "Log", "failed to load the bitmap at : " + path)
            bRet = false
        } else {
            // This is a relative folder under the shared Pictures directory, named after the app
            // package.
            val folder =
                Environment.DIRECTORY_PICTURES + File.separator + activity.packageName
            bRet = FileUtil.saveBitmap(
                AppGlobals.application,
                bitmap,
                folder,
                fileName,
                option.outMimeType
            )
            if( !bRet )
            {
                WeMeetLog.e(
                    "Log",
                    "failed to save the bitmap at : " + path
                )
            }

            WeMeetLog.i("Log", "bitmap save suc")
            // The bitmap is only needed for the write, so its pixel memory is released straight
            // after it.
            bitmap.recycle()
        }
        bRet
    }

    if(saved) {
        activity.viewModel.handle(Webview_kSaveImageToAlbumComplete, mapOf("result" to Webview_kSaveImageToAlbumResultSuccess))
        // The page's callId and callback are sent back with true so the waiting JavaScript call
        // learns the result. What the script returns is only logged.
        activity.findViewById<WebViewBase>(R.id.webContainer).callJS(
            JavaCallJSMgr.wrapBaseJCallJS(callId, callback, true),
            object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    WeMeetLog.i("Log", "valueCallback from save pic:" + value)
                }
            })
    }else{
        // The failure path mirrors the success path, using the fail result and a false flag.
        activity.viewModel.handle(Webview_kSaveImageToAlbumComplete, mapOf("result" to Webview_kSaveImageToAlbumResultFail))
        activity.findViewById<WebViewBase>(R.id.webContainer).callJS(
            JavaCallJSMgr.wrapBaseJCallJS(callId, callback, false),
            object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    WeMeetLog.i("Log", "valueCallback from save pic:" + value)
                }
            })
    }
}
