/*
 * Sizes and loads chat image thumbnails into ImageViews. The pure scaleImageToFixSize(width,
 * height) fits a size into the MIN_PX..MAX_PX range, and its ImageView overload converts that
 * result with dip2px and writes it into the view's layout params. loadLocalImage leaves decoding
 * to Glide. loadLargeImage decodes itself through decodePhoto, then rotates with rotaingBitmap by
 * the degree PictureFileUtils reads. On failure it shows the damaged-thumbnail drawable in the
 * fixed WIDTH_DPI x HEIGHT_DPI box. Every view passed in must already have layout params, because
 * each sizing method changes them in place.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools.PictureFileUtils
import com.tencent.wemeet.sdk.util.DisplayUtil
import com.tencent.wemeet.sdk.util.Size
import java.io.File

@WemeetModule(name = "app")
object ChatImageUtil {


    /**
     * Bounds for thumbnail sides in scaleImageToFixSize; the ImageView overload passes the results
     * through dip2px, so they act as dp values.
     */
    var MIN_PX: Int = 60
        private set
    var MAX_PX: Int = 155 + 3
        private set
    var Chat_kMsgType_Image: Int = 999
        private set
    var STATE_DOWNLOADED = 2
        private set

    /**
     * Fixed placeholder box, already in pixels and computed once when the object is initialised;
     * setParamOnProgress and setParamOnFail use it.
     */
    val WIDTH_DPI = DisplayUtil.dip2px(100f)
    val HEIGHT_DPI = DisplayUtil.dip2px(60f)


    fun loadLocalImage(
        context: Context,
        imageView: ImageView,
        path: String,
        width: Int,
        height: Int
    ) {
        // With both dimensions known, the view is sized up front from them; otherwise it is sized
        // from the decoded bitmap in the custom target below.
        if (width != 0 && height != 0) {
            scaleImageToFixSize(imageView, width, height)
            Glide.with(context).load(File(path)).error(R.drawable.wm_ic_thumb_damaged)
                .into(imageView)
        } else {
            Glide.with(context).asBitmap().placeholder(R.drawable.wm_ic_thumb_damaged)
                .error(R.drawable.wm_ic_thumb_damaged).load(File(path))
                .into(object : ImageViewTarget<Bitmap>(imageView) {
                    // A null resource leaves the view unchanged; otherwise the view is sized from
                    // the bitmap's pixel dimensions before the bitmap is shown.
                    override fun setResource(resource: Bitmap?) {
                        if (resource != null) {
                            scaleImageToFixSize(imageView, resource.width, resource.height)
                            imageView.setImageBitmap(resource)
                        }
                    }
                })
        }

    }

    fun loadLargeImage(
        context: Context,
        imageView: ImageView,
        path: String,
        maxWidth: Int,
        maxHeight: Int,
        scaleToFit: Boolean = false
    ) {
        WeMeetLog.i("Log", "$context $imageView $path $maxWidth $maxHeight $scaleToFit")
        // Posting with zero delay defers decoding to the view's message queue (the UI thread)
        // instead of running it inside this call.
        imageView.postDelayed({
            var bitmap: Bitmap? = decodePhoto(path, maxWidth, maxHeight)
            if (bitmap != null) {
                val degree = PictureFileUtils.readPictureDegree(context, path)
                if (degree != 0) {
                    if ("publish_release" != "publish_release") {
                        WeMeetLog.d("Log", "image loaded degree=$degree")
                    }
                    // rotaingBitmap returns the input bitmap if rotation fails, so the image still
                    // shows unrotated.
                    bitmap = rotaingBitmap(degree, bitmap)
                }
                // Without scaleToFit the view keeps whatever layout params it already has.
                if (scaleToFit) {
                    scaleImageToFixSize(imageView, bitmap.width, bitmap.height)
                }
                imageView.setImageBitmap(bitmap)
                imageView.invalidate()
            } else {
                setParamOnFail(imageView)
                imageView.setImageResource(R.drawable.wm_ic_thumb_damaged)
            }
        }, 0)

    }

    /**
     * Makes the layout visible and forces it to the fixed box, centring its children.
     */
    fun setParamOnProgress(layout: LinearLayout) {
        layout.visibility = View.VISIBLE
        val lp = layout.layoutParams
        lp.height = HEIGHT_DPI
        lp.width = WIDTH_DPI
        layout.gravity = Gravity.CENTER
        layout.layoutParams = lp
    }

    fun setParamOnFail(imageView: ImageView) {
        val lp = imageView.layoutParams
        lp.height = HEIGHT_DPI
        lp.width = WIDTH_DPI
        imageView.layoutParams = lp
    }


    /**
     * Integer math keeps aspect only roughly. Example: 300x200 is over MAX_PX, so width=158 and
     * height=158*200/300=105. Example: 30x90 is under MIN_PX, so width=60 and height=60*90/30=180,
     * capped to 158. Equal sides take the else branches.
     */
    fun scaleImageToFixSize(width: Int, height: Int): Size {
        val size = Size(width, height)
        if (width > MAX_PX || height > MAX_PX) {
            if (width < height) {
                size.height = MAX_PX
                size.width = MAX_PX * width / height
            } else {
                size.width = MAX_PX
                size.height = MAX_PX * height / width
            }
        } else if (width < MIN_PX || height < MIN_PX) {
            if (width < height) {
                size.width = MIN_PX
                size.height = MIN_PX * height / width
                if (size.height > MAX_PX) {
                    size.height = MAX_PX
                }
            } else {
                size.height = MIN_PX
                size.width = MIN_PX * width / height
                if (size.width > MAX_PX) {
                    size.width = MAX_PX
                }
            }
        } else {
            size.width = width
            size.height = height
        }
        return size
    }

    /**
     * A result of 158 becomes 158dp converted to pixels for the view.
     */
    fun scaleImageToFixSize(imageView: ImageView, width: Int, height: Int) {
        val lp = imageView.layoutParams
        val size = scaleImageToFixSize(width, height)
        lp.width = DisplayUtil.dip2px(size.width.toFloat())
        lp.height = DisplayUtil.dip2px(size.height.toFloat())
        imageView.layoutParams = lp
    }

    fun decodePhoto(path: String, maxWidth: Int, maxHeight: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            // The first pass only reads outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val rawWidth = options.outWidth
            val rawHeight = options.outHeight
            run {
                // The sample size is the larger integer ratio of raw size to limit, or 1 if
                // neither exceeds 1. Example: 4000x3000 against 1000x1000 gives dw=4 and dh=3, so
                // the sample size is 4.
                var dw = rawWidth / maxWidth
                val dh = rawHeight / maxHeight
                if (dw >= dh && dw > 1) {
                } else if (dw < dh && dh > 1) {
                    dw = dh
                } else {
                    dw = 1
                }
                options.inSampleSize = dw
                options.inJustDecodeBounds = false
                // Returns null when the file cannot be decoded; a thrown exception also leaves
                // bitmap null.
                bitmap = BitmapFactory.decodeFile(path, options)
            }
        } catch (e: Exception) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "decodePhoto loaded=$e")
            }
        }
        return bitmap
    }

    fun rotaingBitmap(angle: Int, bitmap: Bitmap): Bitmap {
        // Matrix 对象
        val matrix = Matrix()
        // 根据旋转角度，设置旋转的 Matrix
        matrix.postRotate(angle.toFloat())
        // 将原图按照 Matrix 矩阵旋转的图片
        var rotateBitmap: Bitmap? = null
        // Filtering is enabled for smoother rotation; an OutOfMemoryError leaves rotateBitmap
        // null.
        try {
            rotateBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        } catch (e: OutOfMemoryError) {
            if ("publish_release" != "publish_release") {
                WeMeetLog.d("Log", "rotaingBitmap exception=$e")
            }
        }
        if (rotateBitmap == null) {
            rotateBitmap = bitmap
        }
        // The source is recycled only when a new bitmap was created, so after a successful
        // rotation the caller must use only the returned bitmap.
        if (bitmap != rotateBitmap) {
            bitmap.recycle()
        }
        return rotateBitmap
    }

}
