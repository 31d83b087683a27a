/*
 * Keeps the scale type of a GLSingleVideoView's inner video view matched to the orientation of
 * both the incoming frames and the view itself. A frame-size event records the frame orientation
 * and posts a recompute to the main looper, while a layout change recomputes directly. Both paths
 * end in updateScaleType, which reads the shared isHorizonVideo flag.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.video

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.xcast.GLSingleVideoView
import com.tencent.xcast.GLVideoView

@WemeetModule(name = "app")
class AutoScaleListener(
    val view: GLSingleVideoView) : GLVideoView.VideoViewEvent, View.OnLayoutChangeListener, Runnable {
    val handler = Handler(Looper.getMainLooper())

    /**
     * Volatile so a write from whichever thread calls onImageSizeChange is visible to the
     * main-thread read in updateScaleType.
     */
    @Volatile
    var isHorizonVideo = false

    init {
        view.addOnLayoutChangeListener(this)
    }

    override fun onImageSizeChange(view: GLVideoView, width: Int, height: Int) {
        isHorizonVideo = VideoSizeAdaptUtils.isLandscape(width, height)
        // Posting this Runnable moves the scale update onto the main thread, and each size change
        // posts its own run.
        handler.post(this)
    }

    override fun run() {
        updateScaleType()
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        updateScaleType()
    }

    private fun updateScaleType() {
        val isHorizonView: Boolean = VideoSizeAdaptUtils.isLandscape(view.width, view.height)
        val type: ImageView.ScaleType = VideoSizeAdaptUtils.getScaleType(isHorizonVideo, isHorizonView)
        // Only assigns when the type differs, so repeated layout passes with the same orientations
        // leave the view untouched.
        if (view.videoView.scaleType != type) {
            view.videoView.scaleType = type
        }
    }

    override fun onDrawBegin(view: GLVideoView) {}
    override fun onDrawEnd(view: GLVideoView) {}

    companion object {
        /**
         * Each call builds a fresh listener, which registers for layout changes in its constructor
         * before being handed to setVideoViewEvent.
         */
        fun listen(view: GLSingleVideoView) {
            view.setVideoViewEvent(AutoScaleListener(view))
        }
    }
}
