package com.tencent.wemeet.sdk.meeting.inmeeting.view.im

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/** A chat image that can be dimmed by a colour mask (while it is being sent). */
@WemeetModule(name = "app")
class MaskImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var mMaskColor = Color.TRANSPARENT
    var isMaskShown = false
        private set

    fun setMaskColor(color: Int) {
        mMaskColor = color
        invalidate()
    }

    fun showMask() {
        isMaskShown = true
        invalidate()
    }

    fun dismissMask() {
        isMaskShown = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isMaskShown) canvas.drawColor(mMaskColor)
    }
}
