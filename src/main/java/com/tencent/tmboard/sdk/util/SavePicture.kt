/*
 * Writes a board bitmap into the shared image collection and reports the outcome to a
 * SaveCurBoardCallback. saveCurBoard first inserts a MediaStore row, then streams the JPEG into
 * the Uri it gets back, and removes the row if the write did not succeed. The callback is called
 * once on the null-Uri branch and once after a write attempt.
 */
package com.tencent.tmboard.sdk.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.tencent.tmboard.sdk.view.SaveCurBoardCallback
import java.io.FileNotFoundException
import java.io.OutputStream

object SavePicture {

    /**
     * Saves bitmap as a quality-100 JPEG through MediaStore; any failure is caught and turned
     * into a false result.
     */
    fun saveCurBoard(context: Context, bitmap: Bitmap, relativePath: String, callback: SaveCurBoardCallback) {
        // The current time in milliseconds becomes the file name stem and, on Q and later, the
        // DATE_TAKEN value.
        var fileName: String = System.currentTimeMillis().toString()
        var values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg")
        // RELATIVE_PATH and DATE_TAKEN are only set from Android Q, so relativePath is ignored
        // below Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
            values.put(MediaStore.Images.Media.DATE_TAKEN, fileName)
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG")
        var uri: Uri? = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
        if (uri == null) {
            Log.e("tmboardKP:", "uri is null")
            callback.onSavedResult(false)
            return
        } else {
            var result = false
            try {
                var outputStream: OutputStream? = context.contentResolver.openOutputStream(uri)
                // If openOutputStream returns null the block is skipped and result stays false;
                // use closes the stream even when compress throws.
                outputStream?.use {
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
                Log.i("tmboardKP:", "save current board result:$result")
            } catch (e: FileNotFoundException) {
                Log.e("tmboardKP:", "FileNotFoundException:$e")
                result = false
            } catch (e: Exception) {
                Log.e("tmboardKP:", "save current board failed:$e")
                result = false
            }
            // Any false result, including one from a null stream, deletes the inserted row; a
            // failing delete is only logged.
            if (!result) {
                try {
                    context.contentResolver.delete(uri, null, null)
                } catch (e: Exception) {
                    Log.e("tmboardKP:", "delete failed:$e")
                }
            }
            // result is whatever Bitmap.compress reported, or false on failure.
            callback.onSavedResult(result)
        }
    }
}
