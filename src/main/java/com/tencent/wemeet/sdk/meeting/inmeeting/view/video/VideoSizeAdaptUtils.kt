/*
 * Fits video frames to a screen and picks an ImageView scale type. When the video and the screen
 * share an orientation, the frame covers the screen and may overflow one side, and getScaleType
 * returns CENTER_CROP for that same case. When their orientations differ, the frame fits inside
 * the screen and getScaleType returns CENTER_INSIDE. invalidateVideoView re-applies a
 * GLVideoView's current scale type.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.widget.ImageView.ScaleType
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.util.Size
import com.tencent.xcast.GLVideoView

@WemeetModule(name = "app")
internal object VideoSizeAdaptUtils {
    /**
     * Writes the result into frameSize and leaves it untouched when any dimension is zero or
     * negative. Example: 480x640 on a 1080x1920 screen (both portrait) gives ratios 1.33 < 1.78,
     * so the height is 1920 and the width is 1440. A 640x480 video on that screen is scaled by
     * max(0.593, 0.25) to roughly 1080x810.
     */
    fun getScaledVideoSize(
        width: Int, height: Int, screenWidth: Int, screenHeight: Int, frameSize: Size
    ) {
        if (width <= 0 || height <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return
        }
        val imageRatio = height.toFloat() / width.toFloat()
        val screenRatio = screenHeight.toFloat() / screenWidth.toFloat()
        val scale: Float
        val isScreenLandscape = isLandscape(screenWidth, screenHeight)
        val isImageLandscape = isLandscape(width, height)
        if (isImageLandscape == isScreenLandscape) {
            if (imageRatio > screenRatio) {
                frameSize.width = screenWidth
                frameSize.height = (screenWidth * imageRatio).toInt()
            } else {
                frameSize.width = (screenHeight / imageRatio).toInt()
                frameSize.height = screenHeight
            }
        } else {
            val widthScale = width / screenWidth.toFloat()
            val heightScale = height / screenHeight.toFloat()
            scale = Math.max(widthScale, heightScale)
            frameSize.width = (width / scale).toInt()
            frameSize.height = (height / scale).toInt()
        }
    }

    fun getScaleType(isScreenLandscape: Boolean, isImageLandscape: Boolean): ScaleType {
        return if (isScreenLandscape == isImageLandscape) {
            ScaleType.CENTER_CROP
        } else {
            ScaleType.CENTER_INSIDE
        }
    }

    fun getScaleType(isScreenLandscape: Boolean, width: Int, height: Int): ScaleType {
        return getScaleType(isScreenLandscape, isLandscape(width, height))
    }

    /**
     * Switching the scale type away and back makes the view apply it again; the view keeps the
     * crop or fit it had.
     */
    fun invalidateVideoView(videoView: GLVideoView) {
        val scaleType = videoView.scaleType
        videoView.setScaleType(ScaleType.MATRIX)
        videoView.setScaleType(scaleType)
    }

    /**
     * Square sizes count as not landscape.
     */
    fun isLandscape(width: Int, height: Int): Boolean {
        return width > height
    }
}
