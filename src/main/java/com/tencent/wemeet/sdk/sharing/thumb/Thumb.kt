/*
 * Holds a share thumbnail in one of three forms: a drawable resource id, a remote URL plus local
 * file path, or raw bytes. getThumbProcessingPriority decides which form applies, and the
 * path-based loaders refuse to run unless it picks the local path. getThumbData caches the PNG
 * bytes it encodes from the resource, and bytes given to the byte-array constructor take the same
 * shortcut. Results come back through a Callback, called on the caller's thread before the method
 * returns.
 */
package com.tencent.wemeet.sdk.sharing.thumb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.util.constant.FileConstants
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class Thumb {
    var name = ""
        private set

    var res: Int = 0
        private set
    var remoteUrl: String? = null
        private set
    var localPath: String? = null
        private set

    private var data: ByteArray? = null
    /**
     * Encoded PNG bytes, set by the byte-array constructor or filled lazily by getThumbData;
     * getData returns them as they are.
     */
    private var mData: ByteArray? = null

    enum class ThumbPriority {
        USE_DEFAULT_RES, // default
        USE_REMOTE_URL,
        USE_LOCAL_PATH
    }

    interface Callback<T> {
        fun onResult(result: T)
    }

    constructor(name: String, defaultRes: Int, remoteUrl: String, imgPath: String) {
        this.name = name
        this.res = defaultRes
        this.remoteUrl = remoteUrl
        this.localPath = imgPath
    }

    constructor(name: String, res: Int) {
        this.name = name
        this.res = res
    }

    /**
     * name stays empty and res stays 0 in this form, so only getData and getThumbData's cached
     * branch rely on it.
     */
    constructor(data: ByteArray) {
        this.mData = data
    }

    fun getData(): ByteArray? {
        return mData
    }

    /**
     * The local path wins only when a remote URL is also set. For example, localPath "a.png" with
     * remoteUrl null falls through to USE_DEFAULT_RES, because the URL check fails too.
     */
    fun getThumbProcessingPriority(): ThumbPriority {
        return when {
            !TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(remoteUrl) -> ThumbPriority.USE_LOCAL_PATH
            !TextUtils.isEmpty(remoteUrl) -> ThumbPriority.USE_REMOTE_URL
            else -> ThumbPriority.USE_DEFAULT_RES
        }
    }

    /**
     * The callback receives the written file's path, or null when decoding or writing fails.
     */
    fun getThumbFilePath(context: Context, callback: Callback<String?>) {
        callback.onResult(writeThumbResToFile(context, res))
    }

    private fun writeThumbResToFile(context: Context, logoRes: Int): String? {
        var filePath: String? = null
        var outputStream: FileOutputStream? = null
        var logoBitmap: Bitmap? = null

        try {
            // save share logo to file
            val shareLogoOutputDir = FileConstants.getShareLogoOutputDir(context)
            shareLogoOutputDir.mkdirs()

            // The file is named after name, so two thumbs that share a name overwrite the same
            // file.
            val output = File(shareLogoOutputDir, "$name.png")
            // decodeResource returns null for resources it can't decode as a bitmap, and the
            // method then returns null before any file is opened.
            logoBitmap = BitmapFactory.decodeResource(context.resources, logoRes) ?: return null

            outputStream = FileOutputStream(output)
            // PNG is lossless, so the quality value 100 has no effect.
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

            filePath = output.path
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on every exit path, including the early null return, where both values are
            // still null.
            logoBitmap?.recycle()
            outputStream?.close()
        }

        return filePath
    }

    fun getThumbBitmapViaPath(callback: Callback<Bitmap?>) {
        try {
            // When the check fails, the method returns without calling the callback at all.
            if (getThumbProcessingPriority() != ThumbPriority.USE_LOCAL_PATH) {
                WeMeetLog.fault("Log", "you can`t load local img when priority is not USE_LOCAL_PATH")
                return
            }
            // decodeFile yields null for a missing or undecodable file, and that null goes to the
            // callback.
            callback.onResult(BitmapFactory.decodeFile(localPath))
        } catch (e: Exception) {
            WeMeetLog.e("Log", "getBmViaPath error", e)
            callback.onResult(null)
        }
    }

    fun getThumbDataViaPath(callback: Callback<ByteArray?>) {
        var baos: ByteArrayOutputStream? = null
        try {
            if (getThumbProcessingPriority() != ThumbPriority.USE_LOCAL_PATH) {
                WeMeetLog.fault("Log", "you can`t load local img when priority is not USE_LOCAL_PATH")
                return
            }
            baos = ByteArrayOutputStream()
            val bitmap = BitmapFactory.decodeFile(localPath)
            // If decodeFile returned null, this call throws, and the catch hands null to the
            // callback.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val data = baos.toByteArray()
            baos.close()
            bitmap.recycle()

            callback.onResult(data)
        } catch (e: Exception) {
            WeMeetLog.e("Log", "getDataViaPath error", e)
            callback.onResult(null)
        } finally {
            baos?.close()
        }
    }

    fun getThumbData(context: Context, callback: Callback<ByteArray?>) {
        // Cached or constructor-supplied bytes return at once without touching resources.
        mData?.let {
            callback.onResult(it)
            return
        }

        try {
            val baos = ByteArrayOutputStream()
            // An undecodable res makes bmp null; the next call then throws and the callback gets
            // null, while mData stays unset.
            val bmp = BitmapFactory.decodeResource(context.resources, res)
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val data = baos.toByteArray()
            baos.close()
            bmp.recycle()
            mData = data

            callback.onResult(data)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onResult(null)
        }
    }
}
