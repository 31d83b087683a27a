package com.tencent.tmboard.sdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.tencent.tmboard.sdk.util.JniUtil
import com.tencent.tmboard.sdk.util.SavePicture

/**
 * The whiteboard canvas. It owns the board bitmap (handed to the board engine through
 * [JniUtil.initWhiteBoardView]), draws the strokes of one finger onto it and forwards the taps to
 * the engine; [saveCurBoard] stores the board as a picture.
 */
class WhiteBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var mBitmap: Bitmap? = null
    private var mCanvas: Canvas? = null
    private val mPath = Path()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        color = Color.RED
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        mBitmap?.let { old -> Canvas(bitmap).drawBitmap(old, 0f, 0f, null); old.recycle() }
        mBitmap = bitmap
        mCanvas = Canvas(bitmap)
        engine { JniUtil.initWhiteBoardView(this, w, h, bitmap) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mBitmap?.takeIf { !it.isRecycled }?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        canvas.drawPath(mPath, mPaint)
    }

    /** Strokes are drawn before the touch listener (the board's host sets one that consumes every touch) runs. */
    @SuppressLint("ClickableViewAccessibility")
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mPath.reset()
                mPath.moveTo(x, y)
                engine { JniUtil.tapDown(x, y) }
            }
            MotionEvent.ACTION_MOVE -> {
                mPath.lineTo(x, y)
                engine { JniUtil.tapMoved(x, y) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mPath.lineTo(x, y)
                mCanvas?.drawPath(mPath, mPaint)
                mPath.reset()
                engine { JniUtil.tapUp(x, y) }
            }
        }
        invalidate()
        super.dispatchTouchEvent(event)
        return true
    }

    /** Wipes the board. */
    fun clearAll() {
        mPath.reset()
        mBitmap?.takeIf { !it.isRecycled }?.eraseColor(Color.TRANSPARENT)
        engine { JniUtil.resetBoard() }
        invalidate()
    }

    /** Frees the board bitmap; a new one is made at the next size change. */
    fun recycleBitmap() {
        mBitmap?.recycle()
        mBitmap = null
        mCanvas = null
    }

    fun saveCurBoard(relativePath: String, callback: SaveCurBoardCallback) {
        val bitmap = mBitmap
        if (bitmap == null || bitmap.isRecycled) {
            callback.onSavedResult(false)
            return
        }
        val copy = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        Canvas(copy).apply { drawColor(Color.WHITE); drawBitmap(bitmap, 0f, 0f, null) }
        SavePicture.saveCurBoard(context, copy, relativePath, callback)
    }

    fun setMarginTop(top: Int) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = top
            layoutParams = it
        }
    }

    fun setLayout(left: Int, top: Int, width: Int, height: Int) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.leftMargin = left
            it.topMargin = top
            it.width = width
            it.height = height
            layoutParams = it
        }
    }

    private inline fun engine(block: () -> Unit) {
        try {
            block()
        } catch (e: UnsatisfiedLinkError) {
            // The board engine is not loaded; the view keeps drawing on its own bitmap.
        }
    }
}
