/*
 * Runs one download on a pool thread. It opens the url, decodes the stream into a Bitmap and
 * caches it by the given policy, then posts success or failure to the main thread through the
 * loader's handler.
 */
package com.tencent.wemeet.sdk.util

import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.URL

internal class ThumbLoadTask(private val url: String, private val callback: RemoteThumbLoader.Callback, private val req: RemoteThumbLoader.ThumbRequest, private val cachePolicy: Int) : Runnable {

  override fun run() {
    var inputStream: InputStream? = null
    try {
      inputStream = URL(url).openConnection().getInputStream()
      val loadImage = BitmapFactory.decodeStream(inputStream)

      // decodeStream returns null for data it cannot decode instead of throwing, so that case is
      // reported as an IllegalArgumentException.
      if (loadImage != null) {
        RemoteThumbLoader.saveInCache(req, loadImage, cachePolicy)
        RemoteThumbLoader.mUiHandler.post { RemoteThumbLoader.onLoadSuccess(callback, req, loadImage) }
      } else {
        RemoteThumbLoader.mUiHandler.post { RemoteThumbLoader.onLoadFailed(callback, req, IllegalArgumentException("cannot decode $url")) }
      }
    } catch (e: Exception) {
      // Network and IO errors are also posted to the main thread.
      RemoteThumbLoader.mUiHandler.post { RemoteThumbLoader.onLoadFailed(callback, req, e) }
    } finally {
      inputStream?.close()
    }
  }
}
