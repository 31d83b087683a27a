/*
 * Downloads remote images as Bitmaps and keeps an in-memory cache in front of the downloads. The
 * load method checks the cache unless the request skips it, and answers a hit at once. Otherwise
 * it hands a ThumbLoadTask to a thread pool, which saves the result by cache policy and posts the
 * outcome to the main thread through mUiHandler.
 */
package com.tencent.wemeet.sdk.util

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 提供远程缩略图下载功能
 */
object RemoteThumbLoader {

  /**
   * LruCache counts each entry as one unit by default, so this caps the LRU cache at 32 bitmaps
   * whatever their byte size.
   */
  private const val LRU_CACHE_MAX_SIZE = 32
  const val CACHE_POLICY_LRU = 0
  const val CACHE_POLICY_NEVER_RECYCLE = 1
  const val CACHE_POLICY_NO_CACHE = 2
  private const val DEFAULT_CACHE_POLICY = CACHE_POLICY_LRU

  val EMPTY_CALLBACK = Callback()
  /**
   * With an unbounded LinkedBlockingQueue the pool never grows past its 4 core threads; extra
   * tasks wait in the queue.
   */
  private val mThreadPoolExecutor = ThreadPoolExecutor(4, 16, 1, TimeUnit.MINUTES, LinkedBlockingQueue())
  internal val mUiHandler: Handler = Handler(Looper.getMainLooper())
  private val mBitmapLruCache = LruCache<String, Bitmap>(LRU_CACHE_MAX_SIZE)
  /**
   * Holds bitmaps saved with CACHE_POLICY_NEVER_RECYCLE; nothing here ever removes them.
   */
  private val mBitmapStore = ConcurrentHashMap<String, Bitmap>()

  /**
   * 从url获取缩略图
   *
   * @param req            url相关信息
   * @param callback       回调
   * @param cachePolicy    缓存方式
   */
  fun load(req: ThumbRequest, callback: Callback = EMPTY_CALLBACK, cachePolicy: Int = DEFAULT_CACHE_POLICY) {
    val url = req.url
    if ("publish_release" != "publish_release") {
      WeMeetLog.d("Log", "load: req = $req, policy = $cachePolicy")
    }
    val bitmap =
        if (req.ignoreCache)
          null
        else
          loadFromCache(req)

    // A cache hit calls back synchronously on the caller's thread, whereas downloads call back
    // later on the main thread.
    bitmap?.let {
      onLoadSuccess(callback, req, bitmap)
      return
    }

    if ("publish_release" != "publish_release") {
      WeMeetLog.d("Log", "cache miss: req = $req, policy = $cachePolicy")
    }
    try {
      mThreadPoolExecutor.execute(ThumbLoadTask(url, callback, req, cachePolicy))
    } catch (e: Exception) {
      callback.onLoadFailed(req, e)
    }
  }

  private fun loadFromCache(req: ThumbRequest): Bitmap? = loadFromCache(req.key)

  /**
   * The LRU cache is checked first, so a key saved under both policies returns the LRU copy until
   * it is evicted.
   */
  private fun loadFromCache(key: String): Bitmap? {
    var bitmap = mBitmapLruCache[key]
    if (bitmap == null) {
      bitmap = mBitmapStore[key]
    }

    if (bitmap != null && "publish_release" != "publish_release") {
      WeMeetLog.d("Log", "cache hit: key = $key")
    }
    return bitmap
  }

  internal fun saveInCache(req: ThumbRequest, bitmap: Bitmap, cachePolicy: Int) {
    if ("publish_release" != "publish_release") {
      WeMeetLog.d("Log", "saveInCache: req = $req, policy = $cachePolicy, bitmap = $bitmap")
    }
    // CACHE_POLICY_NO_CACHE and any unknown value fall to else, and nothing is stored.
    when (cachePolicy) {
      CACHE_POLICY_LRU -> mBitmapLruCache.put(req.key, bitmap)
      CACHE_POLICY_NEVER_RECYCLE -> mBitmapStore[req.key] = bitmap
      else -> {
      }
    }
  }

  /**
   * 描述下载信息
   *
   * @property key 下载图片唯一key
   * @property url 下载的URL
   * @property tag 外部逻辑中，可以将其他信息设入，与Callback一同返回
   * @property ignoreCache 设为true则会跳过缓存直接从url下载，默认为true
   */
  open class ThumbRequest constructor(val key: String,
                                      val url: String,
                                      val tag: Any? = null,
                                      val ignoreCache: Boolean = true) {

    /**
     * Uses the url as the key, and ignoreCache keeps its default of true, so requests made this
     * way always download.
     */
    constructor(url: String, tag: Any? = null) : this(url, url, tag)

    override fun toString(): String = "ThumbRequest(key='$key', url='$url')"

    /**
     * Hashing and equality use only key, so two requests with the same key but a different url or
     * tag count as equal.
     */
    override fun hashCode(): Int = key.hashCode()

    override fun equals(other: Any?): Boolean {
      if (this === other)
        return true
      if (javaClass != other?.javaClass)
        return false
      return key == (other as ThumbRequest).key
    }
  }

  /**
   * 回调
   */
  open class Callback {

    /**
     * 远程拉取成功的回调
     * @param req url相关信息
     * @param bitmap 下载到的bitmap
     */
    open fun onLoadSuccess(req: ThumbRequest, bitmap: Bitmap) {}

    /**
     * 远程拉取失败
     * @param req url相关信息
     * @param e 错误信息
     */
    open fun onLoadFailed(req: ThumbRequest, e: Exception) {}
  }

  internal fun onLoadFailed(callback: Callback, req: ThumbRequest, e: Exception) {
    WeMeetLog.e("Log", "onLoadFailed: req = $req, e = ${e.message}", e)
    callback.onLoadFailed(req, e)
  }

  internal fun onLoadSuccess(callback: Callback, req: ThumbRequest, loadImage: Bitmap) {
    if ("publish_release" != "publish_release") {
      WeMeetLog.d("Log", "onLoadSuccess: req = $req, bitmap = $loadImage， callback = $callback")
    }
    callback.onLoadSuccess(req, loadImage)
  }
}
