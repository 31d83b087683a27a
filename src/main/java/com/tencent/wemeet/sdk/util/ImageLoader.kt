/*
 * Fetches images by URL and hands the decoded bitmaps to callbacks. load() first checks the cache
 * unless the request sets ignoreCache. On a miss it downloads and decodes on the thread pool,
 * stores the bitmap according to the cache policy, then posts the result to the main looper. Each
 * result goes first to the per-call callback, then to every globally registered callback. Two
 * caches are shared: an LRU map and an unbounded map. The loadInto helpers wrap load() so that a
 * successful bitmap is set on an ImageView.
 */
package com.tencent.wemeet.sdk.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView

import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

import java.io.InputStream
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 图片加载用组件:
 * 类似glide、fresco等图片加载库,采用线程池从网络取图,采用ui handler把结果回传主线程.
 * 费时操作在非主线程进行,不会阻塞界面.
 *
 * - demo: ImageLoader.loadInto(url, imageView)
 */
@WemeetModule(name = "app")
object ImageLoader {
    private const val TAG = "ImageLoader"
    /**
     * LruCache is used without a sizeOf override, so each bitmap counts as 1 and at most 32
     * entries are kept; storing a 33rd distinct key evicts the least recently used one.
     */
    private const val LRU_CACHE_MAX_SIZE = 32
    private const val DEFAULT_CACHE_POLICY = 0

    /** Policy: cache in lru */
    const val CACHE_POLICY_LRU = 0

    /** Policy: cache in concurrent map */
    const val CACHE_POLICY_NEVER_RECYCLE = 1

    /** Policy:: no cache */
    const val CACHE_POLICY_NO_CACHE = 2

    /** Empty Callback */
    val EMPTY_CALLBACK = Callback()
    /**
     * Runs every network fetch and decode, so callbacks reached through this path never run on the
     * worker thread.
     */
    private val mThreadPoolExecutor = ThreadPoolExecutor(
        /* corePoolSize = */ 4,
        /* maximumPoolSize = */ 16,
        /* keepAliveTime = */ 1,
        /* unit = */ TimeUnit.MINUTES,
        /* workQueue = */ LinkedBlockingQueue()
    )
    private val mBitmapLruCache = LruCache<String, Bitmap>(LRU_CACHE_MAX_SIZE)
    /**
     * Used by CACHE_POLICY_NEVER_RECYCLE; nothing in this object removes entries from it.
     */
    private val mBitmapStore = ConcurrentHashMap<String, Bitmap>()
    private val mUiHandler = Handler(Looper.getMainLooper())
    /**
     * A copy-on-write list, so dispatch loops iterate over a snapshot and a listener may
     * unregister itself during a callback.
     */
    private val mCallbacks = CopyOnWriteArrayList<Callback>()

    /** 图片加载请求 */
    @WemeetModule(name = "app")
    open class ImageRequest(val key: String, val url: String, val tag: Any? = null, val ignoreCache: Boolean = false) {
        // With this constructor the url doubles as the cache key.
        constructor(url: String, tag: Any? = null) : this(url, url, tag)

        override fun toString(): String {
            return "ImageRequest(key='$key', url='$url')"
        }

        override fun hashCode(): Int {
            return key.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Comparing javaClass means a subclass request never equals a base request, even when
            // both have the same key.
            if (javaClass != other?.javaClass) return false
            val request = other as ImageRequest
            if (key != request.key) return false
            return true
        }
    }

    /**
     * load callback
     */
    @WemeetModule(name = "app")
    open class Callback {
        open fun onLoadSuccess(req: ImageRequest, bitmap: Bitmap) {}
        open fun onLoadFailed(req: ImageRequest, e: Exception) {}
    }

    /**
     * register load callback
     */
    fun registerLoadCallback(callback: Callback) {
        mCallbacks.add(callback)
    }

    /**
     * unregister load callback
     */
    fun unregisterLoadCallback(callback: Callback): Boolean {
        return mCallbacks.remove(callback)
    }

    /**
     * 图片加载
     * demo: ImageLoader.load(ImageLoader.ImageRequest(url), callback, ImageLoader.CACHE_POLICY_LRU)
     */
    fun load(req: ImageRequest, callback: Callback = EMPTY_CALLBACK, cachePolicy: Int = DEFAULT_CACHE_POLICY) {
        val url = req.url
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "load: req = $req, policy = $cachePolicy")
        // ignoreCache only skips the lookup; a freshly downloaded bitmap is still saved under the
        // given policy.
        val bitmap = if (req.ignoreCache) {
            null
        } else {
            loadFromCache(req)
        }
        // On a cache hit the callbacks run synchronously on the caller's thread, not through the
        // main-thread handler.
        if (bitmap != null) {
            onLoadSuccess(callback, req, bitmap)
            return
        }
        if ("publish_release" != "publish_release") WeMeetLog.d("Log", "cache miss: req = $req, policy = $cachePolicy")
        try {
            // 图片加载实际执行: 在线程池中取图并解码, 结果回传主线程
            mThreadPoolExecutor.execute {
                var inputStream: InputStream? = null
                try {
                    val urlConnection = URL(url).openConnection()
                    inputStream = urlConnection.getInputStream()
                    // decodeStream returns null for data it cannot decode, which is reported as an
                    // IllegalArgumentException.
                    val loadImage: Bitmap? = BitmapFactory.decodeStream(inputStream)
                    if (loadImage != null) {
                        // The bitmap is cached before the success post, so a load for the same key
                        // made in between already hits the cache.
                        saveInCache(req, loadImage, cachePolicy)
                        mUiHandler.post(object : Runnable {
                            override fun run() {
                                onLoadSuccess(callback, req, loadImage)
                            }
                        })
                    } else {
                        mUiHandler.post(object : Runnable {
                            override fun run() {
                                onLoadFailed(callback, req, java.lang.IllegalArgumentException("cannot decode $url"))
                            }
                        })
                    }
                } catch (e: Exception) {
                    mUiHandler.post(object : Runnable {
                        override fun run() {
                            onLoadFailed(callback, req, e)
                        }
                    })
                } finally {
                    // Closes the stream on success, on decode failure and on exception alike; it
                    // stays null if the connection failed before opening.
                    inputStream?.close()
                }
            }
        } catch (e: Exception) {
            mUiHandler.post { onLoadFailed(callback, req, e) }
        }
    }

    /**
     * from cache
     */
    fun loadFromCache(req: ImageRequest): Bitmap? {
        return loadFromCache(req.key)
    }

    /**
     * from cache
     */
    fun loadFromCache(key: String): Bitmap? {
        // The LRU cache is checked before the permanent store, and a hit there also marks the
        // entry as recently used.
        var bitmap = mBitmapLruCache.get(key)
        if (bitmap == null) {
            bitmap = mBitmapStore[key]
        }
        if (bitmap != null && "publish_release" != "publish_release") WeMeetLog.d("Log", "cache hit: key = $key")
        return bitmap
    }

    /**
     * save in cache
     * @param req req
     * @param bitmap bitmap
     * @param cachePolicy cachePolicy
     */
    internal fun saveInCache(req: ImageRequest, bitmap: Bitmap, cachePolicy: Int) {
        if ("publish_release" != "publish_release") WeMeetLog.d(
            "Log",
            "saveInCache: req = $req, policy = $cachePolicy, bitmap = $bitmap"
        )
        // Any policy value other than LRU or NEVER_RECYCLE caches nothing, the same as
        // CACHE_POLICY_NO_CACHE.
        when (cachePolicy) {
            CACHE_POLICY_NO_CACHE -> {}
            CACHE_POLICY_LRU -> mBitmapLruCache.put(req.key, bitmap)
            CACHE_POLICY_NEVER_RECYCLE -> mBitmapStore.put(req.key, bitmap)
            else -> {}
        }
    }

    /**
     * 图片加载失败callback
     */
    internal fun onLoadFailed(callback: Callback, req: ImageRequest, e: Exception) {
        // Failures are always logged at error level before any callback runs.
        WeMeetLog.e("Log", "onLoadFailed: req = $req, e = ${e.message}", e)
        // The per-call callback runs before the registered listeners, matching the order used in
        // onLoadSuccess.
        callback.onLoadFailed(req, e)
        for (listener in mCallbacks) {
            listener.onLoadFailed(req, e)
        }
    }

    /**
     * 图片加载成功callback
     */
    internal fun onLoadSuccess(callback: Callback, req: ImageRequest, loadImage: Bitmap) {
        if ("publish_release" != "publish_release") WeMeetLog.d(
            "Log",
            "onLoadSuccess: req = $req, bitmap = $loadImage， callback = $callback"
        )
        // Runs on the main thread for downloads, but on the caller's thread for cache hits.
        callback.onLoadSuccess(req, loadImage)
        for (listener in mCallbacks) {
            listener.onLoadSuccess(req, loadImage)
        }
    }

    fun loadInto(url: String, imageView: ImageView, cachePolicy: Int = DEFAULT_CACHE_POLICY) {
        // Only success is overridden, so a failed load leaves the view's current image unchanged.
        load(ImageRequest(url, null), object : Callback() {
            override fun onLoadSuccess(req: ImageRequest, bitmap: Bitmap) {
                imageView.setImageBitmap(bitmap)
            }
        }, cachePolicy)
    }

    fun loadIntoImageView(
        url: String, imageView: ImageView, placeholderRes: Int = 0, cachePolicy: Int = DEFAULT_CACHE_POLICY,
        callback: Callback
    ) {
        load(
            ImageRequest(url, null),
            object : Callback() {
                override fun onLoadSuccess(req: ImageRequest, bitmap: Bitmap) {
                    // The caller's callback runs before the bitmap is set on the view.
                    callback.onLoadSuccess(req, bitmap)
                    imageView.setImageBitmap(bitmap)
                }

                override fun onLoadFailed(req: ImageRequest, e: Exception) {
                    callback.onLoadFailed(req, e)
                    // On failure the view gets placeholderRes, after the caller's callback has
                    // been told.
                    imageView.setImageResource(placeholderRes)
                }
            },
            cachePolicy
        )
    }

    /**
     * Shows the placeholder, if any, then loads url into this view.
     */
    fun ImageView.load(url: String, placeholderRes: Int = 0) {
        // A placeholderRes of 0 means no placeholder; the load then uses the default LRU policy.
        if (placeholderRes != 0) {
            setImageResource(placeholderRes)
        }
        loadInto(url, this)
    }
}
