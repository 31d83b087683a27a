/*
 * Turns user-info maps delivered through the stateful binding into avatar results for one
 * listener. A show_type of 0 yields a text avatar, a default-avatar flag yields a named default,
 * and anything else loads a local file through ImageLoader. load and loadSelfAvatar set uniqueId
 * and selfLoad before calling handle, and the bound handler and loadImageFromUrl read both. Each
 * instance registers its own ImageLoader callback, which passes on only results whose tag is the
 * current uniqueId object. A single companion callback keeps a mutable copy of the bitmap whose
 * URL matches the last self load.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.login.viewmodel

import android.graphics.Bitmap
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAvatar
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.ImageLoader
import java.util.concurrent.atomic.AtomicInteger

@WemeetModule(name = "app")
class AvatarViewModel : StatefulViewModel(ModuleRuntime.app, kViewModelAvatar) {

    @WemeetModule(name = "app")
    companion object {
        private const val TAG = "AvatarViewModel"

        const val DEFAULT_URL_VOIP = "default_avatar_voip"
        const val DEFAULT_URL_PSTN = "default_avatar_pstn"
        const val DEFAULT_URL_SIP = "default_avatar_sip"

        /**
         * Mutable copy of the last successful load for sSelfUrl; null until such a load succeeds,
         * and writable only inside this class.
         */
        var selfAvatar: Bitmap? = null
            private set

        /**
         * URL of the most recent image load made while selfLoad was true; shared by all instances.
         */
        private var sSelfUrl: String? = null

        /**
         * Number of instances created, incremented in each init.
         */
        private val sAliveCount = AtomicInteger()

        init {
            // Registered once when the companion is initialised and never removed, so it sees
            // every ImageLoader success whichever instance asked for it.
            ImageLoader.registerLoadCallback(object : ImageLoader.Callback() {
                override fun onLoadSuccess(req: ImageLoader.ImageRequest, bitmap: Bitmap) {
                    if (req.url == sSelfUrl) {
                        if ("publish_release" != "publish_release") {
                            WeMeetLog.d("Log", "load self url success: req = $req, bitmap = $bitmap")
                        }
                        // Skips the copy when the same Bitmap object arrives again; otherwise
                        // stores a mutable copy in the bitmap's own config.
                        if (selfAvatar != bitmap) {
                            selfAvatar = bitmap.copy(bitmap.config, true)
                        }
                    }
                }
            })
        }
    }

    /**
     * Id handed to every AvatarLoadCallback method; empty for self loads.
     */
    private var uniqueId = ""

    private var selfLoad = false

    var avatarLoadCallback: AvatarLoadCallback? = null

    private val mImageLoadCallback = object : ImageLoader.Callback() {
        override fun onLoadSuccess(req: ImageLoader.ImageRequest, bitmap: Bitmap) {
            // !== compares references, so a result is passed on only if its tag is the very String
            // object now in uniqueId; once load assigns a new id, results for older requests are
            // dropped even when their text is equal.
            if (req.tag !== uniqueId) return
            val url = req.url
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "image loaded: id = $uniqueId, url = $url, bitmap = $bitmap")
            }
            avatarLoadCallback?.onAvatarLoad(uniqueId, url, bitmap)
        }

        override fun onLoadFailed(req: ImageLoader.ImageRequest, e: Exception) {
            if (req.tag !== uniqueId) return
            val url = req.url
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "image loaded: id = $uniqueId, url = $url, e = $e")
            }
            // Any failed load falls back to the VoIP default name, whatever the user type.
            avatarLoadCallback?.onDefaultAvatarLoaded(uniqueId, DEFAULT_URL_VOIP)
        }
    }

    init {
        sAliveCount.incrementAndGet()
        // Paired with the unregister in destroy.
        ImageLoader.registerLoadCallback(mImageLoadCallback)
        super.bindStateful(object : MapPropChangedHandler {
            override fun handlePropChanged(
                newValue: Variant.Map,
                oldValue: Variant.Map
            ) {
                // Only state 1 is acted on; other states leave the listener untouched.
                if (newValue["state"].asInt() == 1) {
                    val user = newValue["data"].asMap()
                    val type = user.getInt("show_type")
                    WeMeetLog.i("Log", "image loaded: id = $uniqueId, type = $type, uri = ${user.getString("avatar_uri")}")
                    if (type == 0) {
                        showTextAvatar(user.getString("nick_name"))
                    } else {
                        // is_file_changed counts as false when absent, so a missing key lets a
                        // cached bitmap be reused.
                        showImageAvatar(
                            user,
                            user.has("is_file_changed") && user.getBoolean("is_file_changed")
                        )
                    }
                }
            }
        })
    }

    private fun showImageAvatar(user: Variant.Map, fileChanged: Boolean) {
        val avatarUri = user.getString("avatar_uri")
        if (user.getBoolean("is_default_avatar_uri")) {
            WeMeetLog.i("Log", "use default avatar")
            avatarLoadCallback?.onDefaultAvatarLoaded(uniqueId, avatarUri)
        } else {
            loadImageFromUrl(fileChanged, "file://$avatarUri")
        }

        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "avatar uri = $avatarUri")
        }
    }

    private fun showTextAvatar(nickname: String) {
        avatarLoadCallback?.onTextAvatarLoaded(uniqueId, nickname)
    }

    fun load(userInfo: Variant.Map, uniqueId: String) {
        this.uniqueId = uniqueId
        // Cleared so this load does not overwrite sSelfUrl.
        selfLoad = false
        handle(1, userInfo)
    }

    fun loadSelfAvatar() {
        uniqueId = ""
        selfLoad = true
        // Passes no map, unlike load.
        handle(1)
    }

    private fun loadImageFromUrl(fileChange: Boolean, url: String) {
        // Recorded before loading so the companion callback can match the result by URL.
        if (selfLoad) sSelfUrl = url
        val bitmap = ImageLoader.loadFromCache(url)
        // A cache hit answers at once, but fileChange forces a fresh load even when a cached
        // bitmap exists.
        if (!fileChange && bitmap != null) {
            avatarLoadCallback?.onAvatarLoad(uniqueId, url, bitmap)
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "cache hit: id = $uniqueId, url = $url")
            }
        } else {
            ImageLoader.load(ImageLoader.ImageRequest(url, url, uniqueId, true))
        }
    }

    override fun destroy() {
        super.destroy()
        // Stops ImageLoader from calling into this instance after it is destroyed.
        ImageLoader.unregisterLoadCallback(mImageLoadCallback)
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log", "alive count = ${sAliveCount.decrementAndGet()}")
        }
    }

    @WemeetModule(name = "app")
    interface AvatarLoadCallback {
        fun onAvatarLoad(uniqueId: String?, url: String, bitmap: Bitmap)
        fun onDefaultAvatarLoaded(uniqueId: String?, defaultAvatarName: String)
        fun onTextAvatarLoaded(uniqueId: String?, text: String)
    }
}
