/*
 * Hosts a video surface under a text watermark. The constructor inflates the watermark layout, and
 * a GLSingleVideoView is created lazily and added at child index 0 beneath it. Most video
 * accessors first call checkSingleVideoView, which builds the view on demand instead of failing on
 * null. destroyGLSingleVideoView removes the view and nulls the field, and the next such call
 * builds a new one. setWaterMarkContent switches between a single-row text watermark and a
 * multi-row drawable drawn as a background.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.WeMeetLog
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.screen_share.ViewModelDefine.Watermark_kWatermarkTypeMultipleRows
import com.tencent.wemeet.sdk.appcommon.define.resource.inmeeting.screen_share.ViewModelDefine.Watermark_kWatermarkTypeSingleRow
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.xcast.GLSingleVideoView
import com.tencent.xcast.GLVideoView

@WemeetModule(name = "app")
class GLWaterMarkVideoView : FrameLayout {

    /**
     * Last type passed with non-empty content; empty content leaves it unchanged.
     */
    private var mWaterMarkType: Int = 0

    /**
     * Null before creation and after destroy. getBitmap, getGLSingleVideoViewMayNull and
     * destroyGLSingleVideoView leave it null; the other members that use it create it first.
     */
    private var inMeetingSingleVideoView: GLSingleVideoView? = null

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        inflate(context, R.layout.wm_in_meeting_water_mark_video_view, this)
        setPadding(0, 0, 0, 0)
    }

    fun showGLSingleVideoView() {
        WeMeetLog.i("Log","show GLSingleVideoView")
        checkSingleVideoView()
        inMeetingSingleVideoView!!.visibility = View.VISIBLE
    }

    fun hideGLSingleVideoView() {
        WeMeetLog.i("Log","hide GLSingleVideoView")
        checkSingleVideoView()
        inMeetingSingleVideoView!!.visibility = View.GONE
    }

    fun createGLSingleVideoView() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log","try to create GLSingleVideoView")
        }
        // A second call keeps the existing view, so repeated creation is harmless.
        if (inMeetingSingleVideoView == null) {
            WeMeetLog.i("Log","create GLSingleVideoView")
            inMeetingSingleVideoView = GLSingleVideoView(context).also {
                it.overScrollMode = View.OVER_SCROLL_NEVER
                // Index 0 puts the video first in drawing order, so the inflated watermark views
                // paint over it.
                addView(it, 0)
            }
        }
    }

    fun getBitmap() : Bitmap? {
        val view = inMeetingSingleVideoView
        // A missing or not yet laid out view returns null, since Bitmap.createBitmap rejects a
        // zero width or height.
        if (view == null || view.width == 0 || view.height == 0) {
            return null
        }
        val bitmap: Bitmap = Bitmap.createBitmap(view.width,  view.height, Bitmap.Config.ARGB_8888)
        // The bitmap is handed to the video view to fill; its size matches the view's current
        // size.
        view.getBitmap(bitmap)
        return bitmap
    }

    fun destroyGLSingleVideoView() {
        if ("publish_release" != "publish_release") {
            WeMeetLog.d("Log","try to destroy GLSingleVideoView")
        }
        if (inMeetingSingleVideoView != null) {
            WeMeetLog.i("Log","destroy GLSingleVideoView")
            inMeetingSingleVideoView!!.let {
                // The viewId is cleared before removal, and the field is nulled after, so
                // getViewId on a rebuilt view starts fresh.
                it.viewId = ""
                removeView(it)
            }
            inMeetingSingleVideoView = null
        }
    }

    fun setWaterMarkContent(content: String, type: Int) {
        // Hides both watermark variants and returns before the type is stored.
        if (content.isEmpty()) {
            findViewById<WaterMarkTextView>(R.id.inMeetingWatermark).visibility = View.GONE
            findViewById<TextView>(R.id.inMeetingMultRowsWatermark).visibility = View.GONE
            return
        }

        mWaterMarkType = type
        // Spaces become no-break spaces, so "Ann Lee" is kept on one line in the single row, while
        // the multi-row branch splits on them again to get ["Ann", "Lee"], one segment per row.
        var displayContent = content.replace(" ", "\u00A0")
        // A type matching neither constant changes no visibility.
        when (mWaterMarkType) {
            Watermark_kWatermarkTypeSingleRow -> { // 一行水印
                findViewById<TextView>(R.id.inMeetingMultRowsWatermark).visibility = View.GONE
                findViewById<WaterMarkTextView>(R.id.inMeetingWatermark).visibility = View.VISIBLE
                findViewById<WaterMarkTextView>(R.id.inMeetingWatermark).text = displayContent
            }
            Watermark_kWatermarkTypeMultipleRows -> { // 多行水印
                findViewById<WaterMarkTextView>(R.id.inMeetingWatermark).visibility = View.GONE
                findViewById<TextView>(R.id.inMeetingMultRowsWatermark).visibility = View.VISIBLE

                // The multi-row watermark is the text view's background drawable, not its text.
                findViewById<TextView>(R.id.inMeetingMultRowsWatermark).background =
                    WaterMarkMultRowsDrawable(context, displayContent.split("\u00A0"), 16)
            }
        }
    }

    fun setVideoViewEvent(videoEvent: GLVideoView.VideoViewEvent) {
        checkSingleVideoView()

        inMeetingSingleVideoView!!.setVideoViewEvent(videoEvent)
    }

    fun getVideoWidth() : Int {
        checkSingleVideoView()

        return inMeetingSingleVideoView!!.width
    }

    fun getVideoHeight() : Int {
        checkSingleVideoView()

        return inMeetingSingleVideoView!!.height
    }

    fun setVideoViewBounds(left: Int, top:Int, right: Int, bottom: Int) {
        checkSingleVideoView()

        inMeetingSingleVideoView!!.setVideoViewBounds(left, top, right, bottom)
    }

    fun getGLSingleVideoViewMayNull() : GLSingleVideoView? {
        return inMeetingSingleVideoView
    }

    fun getGLSingleVideoView() : GLSingleVideoView {
        checkSingleVideoView()

        return inMeetingSingleVideoView!!
    }

    /**
     * The video view follows this layout's visibility, and is created first if missing.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        checkSingleVideoView()

        inMeetingSingleVideoView!!.visibility = visibility
    }

    fun setViewId(viewId: String) {
        checkSingleVideoView()

        inMeetingSingleVideoView!!.viewId = viewId
    }

    fun getViewId() : String {
        checkSingleVideoView()

        return inMeetingSingleVideoView!!.viewId
    }

    /**
     * Sets the given string as the video view's content description, not this layout's.
     */
    fun setContentDescription(viewId: String) {
        checkSingleVideoView()

        inMeetingSingleVideoView!!.contentDescription = viewId
    }

    private fun checkSingleVideoView() {
        if (inMeetingSingleVideoView == null) {
            createGLSingleVideoView()
        }
    }
}
