package com.tencent.scanlib.decoder

import android.content.Context
import android.graphics.BitmapFactory
import com.tencent.qbar.QBar
import com.tencent.scanlib.Log
import com.tencent.scanlib.ScanUtil
import java.io.File
import java.util.concurrent.Executors

/**
 * Decodes codes in image files, one file at a time, off the main thread.
 */
object FileDecodeQueue {
    private const val TAG = "FileDecodeQueue"

    /**
     * Images are scaled down until their longer side is at most this.
     */
    private const val MAX_SIDE = 2048

    private val executor = Executors.newSingleThreadExecutor()

    /**
     * [callback] gets [session] and the codes found (null when the file could not be read or
     * the decoder not started); it runs on the decode thread.
     */
    fun addDecodeTask(
        context: Context,
        session: Long,
        path: String,
        callback: (Long, List<QBar.QBarResult>?) -> Unit
    ) {
        val appContext = context.applicationContext ?: context
        executor.execute {
            val results = try {
                decode(appContext, path)
            } catch (e: Exception) {
                Log.e(TAG, "decode $path failed", e)
                null
            }
            callback(session, results)
        }
    }

    private fun decode(context: Context, path: String): List<QBar.QBarResult>? {
        // The file is read as a stream this queue closes itself: BitmapFactory.decodeFile's own
        // close fails on a JVM that keeps java.io closed (Robolectric's native graphics), and the
        // image would then count as having no code.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        File(path).inputStream().use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.e(TAG, "not an image: $path")
            return null
        }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = File(path).inputStream().use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: return null
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        bitmap.recycle()
        val gray = ByteArray(w * h)
        for (i in pixels.indices) {
            val c = pixels[i]
            val r = (c shr 16) and 0xff
            val g = (c shr 8) and 0xff
            val b = c and 0xff
            gray[i] = ((r * 299 + g * 587 + b * 114) / 1000).toByte()
        }
        val decoder = BaseQBarAIDecoder(TAG)
        decoder.init(0, ScanUtil.getAiModeParam(context))
        if (!decoder.hasInited()) return null
        return try {
            decoder.setReaders(intArrayOf(2))
            decoder.decodeGrayData(gray, w, h)
        } finally {
            decoder.release()
        }
    }
}
