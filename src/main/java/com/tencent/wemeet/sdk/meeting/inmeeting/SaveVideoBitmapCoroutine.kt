/*
 * Saves a video frame, cropped to the whiteboard's area, as an image file and then tells the user
 * whether it worked. run first does the crop and save on the IO dispatcher. It then switches to
 * the main dispatcher to show the result toast. Both steps run under NonCancellable, so cancelling
 * the caller stops neither the save nor the toast.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting

import android.graphics.Bitmap
import android.os.Environment

import com.tencent.tmboard.sdk.view.WhiteBoardView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.app.AppGlobals
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.uikit.toast.WmToast
import com.tencent.wemeet.sdk.util.FileUtil

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@WemeetModule(name = "app")
internal class SaveVideoBitmapCoroutine(
    private val videoBitmap: Bitmap,
    private val name: String,
    private val activity: InMeetingActivity
) {
    suspend fun run() = withContext(NonCancellable) {
        val success = saveVideoBitmapAsync()
        saveVideoBitmapUi(success)
    }

    // Crops the frame to the whiteboard view's area and saves it under Pictures/<package name>
    private suspend fun saveVideoBitmapAsync(): Boolean = withContext(Dispatchers.IO) {
        // The view's x and y are its position relative to its parent and are used here as pixel
        // offsets into the frame.
        val wbView =
            activity.findViewById<WhiteBoardView>(R.id.cooperationWbView)
        // Bitmap.createBitmap throws if x plus width or y plus height exceeds the frame. For
        // example, a 1080-wide frame with x 100 and width 1000 gives 1100, which is too wide. That
        // exception is not caught here and leaves run.
        FileUtil.saveBitmap(
            AppGlobals.application,
            Bitmap.createBitmap(
                videoBitmap,
                wbView.x.toInt(),
                wbView.y.toInt(),
                wbView.width,
                wbView.height
            ),
            Environment.DIRECTORY_PICTURES + File.separator + activity.packageName,
            name
        )
    }

    private suspend fun saveVideoBitmapUi(success: Boolean) =
        withContext(Dispatchers.Main) {
            if (success) WmToast.makeText(
                AppGlobals.application,
                1,
                activity.getString(com.tencent.wemeet.sdk.R.string.wm_cooperation_save_img_suc),
                0
            ).show()
            else WmToast.makeText(
                AppGlobals.application,
                4,
                activity.getString(com.tencent.wemeet.sdk.R.string.wm_cooperation_save_img_fail),
                0
            ).show()
        }
}
