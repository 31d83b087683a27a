/*
 * Copies streams, asset trees and folders, and saves bitmaps into the shared image collection
 * through MediaStore. copy and nioCopy take ownership of both streams and close them even on
 * failure, logging errors instead of throwing. copyFolder and copyAssertDirOrFile recurse through
 * directories. saveBitmap chooses the extension and compression from the MIME type, inserts a
 * MediaStore row first, and deletes that row when writing fails.
 */
package com.tencent.wemeet.sdk.util

import android.content.ContentValues
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

@WemeetModule(name = "app")
object FileUtil {

    private const val DEFAULT_BUFFER_SIZE = 8192

    fun copy(inputStream: InputStream, outputStream: OutputStream) {
        try {
            var readCount: Int
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            readCount = inputStream.read(buffer)
            // A read of 0 or -1 ends the loop; exceptions are logged rather than rethrown, so a
            // failed copy still returns normally.
            while (readCount > 0) {
                outputStream.write(buffer, 0, readCount)
                readCount = inputStream.read(buffer)
            }
        } catch (e: Exception) {
            WeMeetLog.e("Log", e.toString())
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
    }

    /**
     * Close failures are only logged, so the second stream is still closed after the first one
     * fails.
     */
    private fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: IOException) {
            WeMeetLog.e("Log", "close failed", e)
        }
    }

    fun nioCopy(inputStream: FileInputStream, outputStream: FileOutputStream) {
        try {
            // If target doesn't exist, FileOutputStream will create it.
            val source = inputStream.channel
            val target = outputStream.channel
            // The copy requests the source's full size from position 0, independent of how far the
            // stream has already been read.
            source.transferTo(0, source.size(), target)
        } catch (e: Exception) {
            WeMeetLog.e("Log", e.toString())
        } finally {
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
    }

    @Throws(IOException::class)
    fun copyAssertDirOrFile(asset: AssetManager, inputFileName: String, outputFile: File) {
        val assertOrDirs: Array<out String>? = asset.list(inputFileName)
        //asset.list(filePath)为null或为空表示它是文件，否则是文件夹
        if (assertOrDirs == null || assertOrDirs.isEmpty()) {
            //说明它是一个文件
            val inputStream: InputStream = asset.open(inputFileName)
            inputStream.use { input ->
                FileOutputStream(outputFile).use { input.copyTo(it, DEFAULT_BUFFER_SIZE) }
            }
        } else {
            // 说明它是一个文件夹，就创建文件夹，再递归的进行拷贝
            if (!outputFile.exists()) {
                outputFile.mkdir()
            }
            for (assertFileName in assertOrDirs) {
                // 递归的将它的子目录下的文件也拷贝了
                copyAssertDirOrFile(
                        asset,
                        inputFileName + File.separator + assertFileName,
                        File(outputFile, assertFileName)
                )
            }
        }
    }

    fun isValidFile(path: String?): Boolean = if ((path != null) && (path.isNotEmpty())) {
        val file = File(path)
        file.exists() && file.isFile
    } else false

    fun copyFolder(srcFile: File, destFile: File) {
        // Nothing happens when the source is missing or the destination is an existing file; a
        // missing destination is created as a directory along with its parents.
        if (!srcFile.exists() || destFile.isFile) return
        //这次拷贝是把源文件中的文件或者文件夹直接拷贝进目标文件，如果没有目标文件则创建，
        if (!destFile.exists()) {
            //创建文件夹
            if (!destFile.mkdirs()) {
                return
            }
        }
        // A single source file lands inside destFile under its own name, so a.txt copied into out
        // becomes out/a.txt.
        if (srcFile.isFile) {
            //源文件为文件，将文件拷贝进目标文件，但是不保留层级目录
            nioCopy(FileInputStream(srcFile), FileOutputStream(File(destFile.absolutePath + File.separator + srcFile.name)))
        } else {
            val files = srcFile.listFiles()
            files?.forEach {
                //如果源文件为文件夹，遍历源文件夹，递归拷贝,如果是文件夹，递归，如果是文件直接拷贝进目标文件
                val desFile = File(destFile.absolutePath + File.separator + it.name)
                if (it.isDirectory) {
                    //如果是文件夹，递归
                    copyFolder(it, desFile)
                } else {
                    //如果是文件直接拷贝进目标文件
                    nioCopy(FileInputStream(it), FileOutputStream(desFile))
                }
            }
        }
    }

    fun saveBitmap(
            context: Context,
            bitmap: Bitmap,
            relativePath: String,
            name: String,
            memType: String = "image/JPEG"
    ): Boolean {
        val values = ContentValues()
        var displayName = "$name.jpg"
        var compressFormat = Bitmap.CompressFormat.JPEG
        // Unknown MIME types keep the JPEG defaults. GIF is saved as JPEG with a .jpg name, and
        // the stored MIME type then becomes image/jpeg rather than the caller's value.
        val imgParam = detectImgParamByMem(memType)
        imgParam?.also {
            displayName = name + it.first
            compressFormat = it.second
        }
        values.apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, if (compressFormat == Bitmap.CompressFormat.JPEG) "image/jpeg" else memType)
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                put(MediaStore.Images.Media.RELATIVE_PATH, relativePath)
        }
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?.apply {
                    var saved = false
                    try {
                        var ost: OutputStream? = null
                        try {
                            ost = context.contentResolver.openOutputStream(this)
                            // Returning here still runs both finally blocks: the stream is closed,
                            // and the row is deleted if compress returned false.
                            saved = bitmap.compress(compressFormat, 100, ost)
                            return saved
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        } finally {
                            ost?.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        saved = false
                        return false
                    } finally {
                        // The inserted row is deleted on any failure, including
                        // FileNotFoundException from openOutputStream; runCatching keeps a failed
                        // delete from escaping.
                        if (!saved) runCatching { context.contentResolver.delete(this, null, null) }
                    }
                }
        // This line is reached when insert returns null or when opening the stream throws
        // FileNotFoundException.
        return false
    }

    private fun detectImgParamByMem(memType: String): Pair<String, Bitmap.CompressFormat>? {
        // Locale.ROOT keeps the uppercase match stable in locales such as Turkish.
        return when (memType.toUpperCase(Locale.ROOT)) {
            "IMAGE/JPEG", "IMAGE/GIF" -> Pair(".jpg", Bitmap.CompressFormat.JPEG)
            "IMAGE/WEBP" -> Pair(".webp", Bitmap.CompressFormat.WEBP)
            "IMAGE/PNG" -> Pair(".png", Bitmap.CompressFormat.PNG)
            else -> null
        }
    }
}
