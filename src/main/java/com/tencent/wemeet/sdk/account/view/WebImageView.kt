/*
 * ImageView whose loading runs through a view model. setImageUrl sends a load action carrying the
 * URL when a view model is attached; otherwise it keeps the URL in tmpUrl, and onViewModelAttached
 * replays it. When the view model reports a finished load, onStateChange reads a local file path
 * from the state data and shows that file, either as a circular image or plainly, as chosen by the
 * isCircular attribute.
 */
package com.tencent.wemeet.sdk.account.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel
import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Image_kActionLoadImage
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.Image_kSateImageLoadFinish
import com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelImage
import com.tencent.wemeet.sdk.appcommon.logWarning
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView
import com.tencent.wemeet.sdk.appcommon.mvvm.viewModel
import com.tencent.wemeet.sdk.appcommon.mvvm.isViewModelAttached
import com.tencent.wemeet.sdk.base.widget.setCircularImageFile
import java.io.File

@WemeetModule(name = "app")
class WebImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), MVVMView<StatefulViewModel> {

    companion object {
        private const val TAG = "WebImageView"
        private const val BUILD_TYPE = "publish_release"
    }

    /**
     * Read once from the isCircular attribute, defaulting to false; it decides how onStateChange
     * draws the file.
     */
    private val mIsCircular: Boolean

    /**
     * Holds only the most recent URL requested before attachment, so an earlier pending URL is
     * overwritten. An empty value means nothing is pending.
     */
    private var tmpUrl = ""

    init {
        context.obtainStyledAttributes(attrs, R.styleable.WMwemeet_webImageView).run {
            mIsCircular = getBoolean(R.styleable.WMwemeet_webImageView_isCircular, false)
            recycle()
        }
    }

    override fun onViewModelAttached(vm: StatefulViewModel) {
        super.onViewModelAttached(vm)
        // Replays the stored URL now that setImageUrl can reach the view model, then clears it so
        // it is not sent twice.
        if (!tmpUrl.isNullOrBlank()) {
            setImageUrl(tmpUrl)
            tmpUrl = ""
        }
    }

    override fun onStateChange(value: Variant.Map) {
        super.onStateChange(value)
        // Only the load-finished state is handled; any other state value is ignored here.
        when (value.getInt("state")) {
            Image_kSateImageLoadFinish -> {
                val data = value.getMap("data")
                val path = data?.getString("path")

                // A missing data map or path, or a blank path, is not loaded and is logged as an
                // error instead.
                if (!path.isNullOrBlank()) {
                    if (BUILD_TYPE != "publish_release") {
                        WeMeetLog.d(
                            "Log",
                            "[${hashCode()}] try to load $path as image."
                        )
                    }
                    // A file that cannot be decoded must not crash the view, so any Throwable is
                    // wrapped in a RuntimeException that keeps the path and cause, and logged as a
                    // warning.
                    try {
                        if (mIsCircular) {
                            setCircularImageFile(path)
                        } else {
                            setImageURI(Uri.fromFile(File(path)))
                        }
                    } catch (tr: Throwable) {
                        logWarning(
                            RuntimeException(
                                "[${hashCode()}] $path is not a valid image file.",
                                tr
                            )
                        )
                    }
                } else {
                    WeMeetLog.e(
                        "Log",
                        "[${hashCode()}] get an invalid path [$path]."
                    )
                }
            }
        }
    }

    /**
     * Selects kViewModelImage as the view model type this view binds to.
     */
    override val viewModelType: Int get() = kViewModelImage

    fun setImageUrl(url: String) {
        if (isViewModelAttached) {
            if (BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "[${hashCode()}] start load $url.")
            }
            // The URL is passed as the "url" entry of a map with the load action; the result comes
            // back through onStateChange.
            viewModel.handle(
                Image_kActionLoadImage, Variant.ofMap(
                    "url" to url
                )
            )
        } else {
            if (BUILD_TYPE != "publish_release") {
                WeMeetLog.d("Log", "[${hashCode()}] skip load $url, because view model is not ready.")
            }
            tmpUrl = url
        }
    }

    fun cancelLoad() {
        if (BUILD_TYPE != "publish_release") {
            WeMeetLog.d("Log", "[${hashCode()}] cancel load.")
        }
        if (isViewModelAttached) {

        }
    }

}
