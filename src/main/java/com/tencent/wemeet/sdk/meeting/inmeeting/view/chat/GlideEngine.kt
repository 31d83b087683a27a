/*
 * Loads images through Glide for the ImageEngine interface, with one shared instance reached
 * through instance, since the constructor is private. Each method starts a Glide request bound to
 * the given context and ends in a view target. The two bitmap loaders measure the decoded bitmap
 * with MediaUtils.isLongImg. They show it in either the zoomable SubsamplingScaleImageView or the
 * plain ImageView and hide the other. One of them also reports loading start and end through an
 * optional callback. The folder and grid loaders request small center-cropped thumbnails with a
 * placeholder.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.engine.ImageEngine
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.listener.OnImageCompleteCallback
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.tools.MediaUtils
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.widget.longimage.ImageSource
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.widget.longimage.ImageViewState
import com.tencent.wemeet.sdk.meeting.inmeeting.imagepicker.widget.longimage.SubsamplingScaleImageView

/**
 * 用途:Glide加载引擎
 */
@WemeetModule(name = "app")
class GlideEngine private constructor() : ImageEngine {

    /**
     * Glide decodes for the view's own size and sets the result, with no size or type forced.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .into(imageView)
    }

    /**
     * Loading is shown when the request starts and hidden on failure or on a result, so a started
     * load that finishes ends with onHideLoading. A null result hides loading and leaves both
     * views as they were.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView, callback: OnImageCompleteCallback?) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageViewTarget<Bitmap>(imageView) {
                public override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    callback?.onShowLoading()
                }

                public override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    callback?.onHideLoading()
                }

                // Replaces ImageViewTarget's display step. After a non-null bitmap, exactly one of
                // the two views is visible and that view gets the bitmap.
                override fun setResource(resource: Bitmap?) {
                    callback?.onHideLoading()
                    resource?.let {
                        val isLong = MediaUtils.isLongImg(it.getWidth(), it.getHeight())
                        longImageView.visibility = if (isLong) View.VISIBLE else View.GONE
                        imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                        if (isLong) {
                            // 加载长图
                            longImageView.setQuickScaleEnabled(true)
                            longImageView.setZoomEnabled(true)
                            longImageView.setPanEnabled(true)
                            longImageView.setDoubleTapZoomDuration(100)
                            longImageView.setMinimumScaleType(2)
                            longImageView.setDoubleTapZoomDpi(2)
                            longImageView.setImage(ImageSource.bitmap(it), ImageViewState(0F, PointF(0F, 0F), 0))
                        } else {
                            // 普通图片
                            imageView.setImageBitmap(it)
                        }
                    }
                }
            })
    }

    /**
     * Makes the same display choice as the callback variant, without loading notifications. A
     * failure is left to ImageViewTarget's own onLoadFailed.
     */
    override fun loadImage(
        context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView
    ) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : ImageViewTarget<Bitmap>(imageView) {
                override fun setResource(resource: Bitmap?) {
                    resource?.let {
                        val isLong = MediaUtils.isLongImg(it.getWidth(), it.getHeight())
                        longImageView.visibility = if (isLong) View.VISIBLE else View.GONE
                        imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                        if (isLong) {
                            // 加载长图
                            longImageView.setQuickScaleEnabled(true)
                            longImageView.setZoomEnabled(true)
                            longImageView.setPanEnabled(true)
                            longImageView.setDoubleTapZoomDuration(100)
                            longImageView.setMinimumScaleType(2)
                            longImageView.setDoubleTapZoomDpi(2)
                            longImageView.setImage(ImageSource.bitmap(it), ImageViewState(0F, PointF(0F, 0F), 0))
                        } else {
                            // 普通图片
                            imageView.setImageBitmap(it)
                        }
                    }
                }
            })
    }

    /**
     * override sets a 180 by 180 target and sizeMultiplier halves it, so the bitmap is decoded at
     * about 90 by 90 and center-cropped. The placeholder shows until the bitmap arrives.
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .centerCrop()
            .sizeMultiplier(0.5f)
            .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
            .into(object : BitmapImageViewTarget(imageView) {
                // Wraps the bitmap in a RoundedBitmapDrawable with an 8 pixel corner radius rather
                // than setting it as is.
                override fun setResource(resource: Bitmap?) {
                    val circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                    circularBitmapDrawable.cornerRadius = 8f
                    imageView.setImageDrawable(circularBitmapDrawable)
                }
            })
    }

    /**
     * asGif makes Glide decode the source as an animated GIF, so the view plays it rather than
     * showing a still bitmap.
     */
    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .asGif()
            .load(url)
            .into(imageView)
    }

    /**
     * Thumbnail at 200 by 200, center-cropped, with no size multiplier and no rounding, unlike
     * loadFolderImage.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
            .into(imageView)
    }

    companion object {

        /**
         * The synchronized lazy builds the engine on first access and hands every caller that same
         * object, even across threads.
         */
        val instance: GlideEngine by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GlideEngine()
        }
    }
}
