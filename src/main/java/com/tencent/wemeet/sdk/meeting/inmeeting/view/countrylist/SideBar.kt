/*
 * Draws a vertical column of index letters and turns a finger's vertical position into one of
 * them. dispatchTouchEvent maps y to an index, records it in mChoose, shows the letter in the
 * optional TextView and notifies the listener; onDraw then highlights that letter. The letters
 * array sits in the companion object, so setLetters changes it for every SideBar. Text size and
 * color come from the WMSideBar attributes, read once at construction.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.countrylist

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 侧边字母表视图
 */
@WemeetModule(name = "app")
class SideBar(ctx: Context, attrs: AttributeSet?) : View(ctx, attrs) {

    private var onTouchingLetterChangedListener: OnTouchingLetterChangedListener? = null
    /**
     * The index of the highlighted letter, or -1 for none; touches write it and onDraw reads it.
     */
    private var mChoose = -1
    private val mPaint = Paint()

    private var mTextDialog: TextView? = null
    /**
     * A value of 0 means no size attribute was given, and onDraw then keeps the Paint's default
     * text size.
     */
    private var mTextSize = 0
    private var mTextColor = 0

    /**
     * 为SideBar设置显示字母的TextView
     */
    fun setTextView(mTextDialog: TextView) {
        this.mTextDialog = mTextDialog
    }

    init {
        if (attrs != null) {
            val a = ctx.obtainStyledAttributes(attrs, R.styleable.WMSideBar)

            mTextSize = a.getDimensionPixelSize(
                R.styleable.WMSideBar_sidebar_text_size,
                mTextSize
            )
            // Without the attribute, the color falls back to the fixed default given here.
            mTextColor = a.getColor(R.styleable.WMSideBar_sidebar_text_color, 0xFF007AFF.toInt())

            a.recycle()
        }
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val height = this.height
        val width = this.width
        // letters must not be empty. For example a height of 460 with 23 entries gives
        // 460 / 23 - 1 = 19, and letter i is drawn on baseline 19 * (i + 1).
        val singleHeight = height * 1f / letters.size - 1

        for (i in letters.indices) {
            mPaint.run {
                color = mTextColor
                typeface = Typeface.DEFAULT_BOLD
                isAntiAlias = true
                if (mTextSize > 0) textSize = mTextSize * 1f
            }
            // The touched letter is redrawn in blue with fake bold, overriding the configured
            // color.
            if (i == mChoose) {
                mPaint.run {
                    color = Color.BLUE
                    isFakeBoldText = true
                }
            }

            // Centers each letter horizontally: for a width of 40 and a measured text width of 10,
            // x is 20 - 5 = 15.
            val xPos = width / 2 - mPaint.measureText(letters[i]) / 2

            val yPos = (singleHeight * i + singleHeight)
            canvas.drawText(letters[i], xPos, yPos, mPaint)
            // The reset clears the highlight settings, so the next letter starts again from the
            // plain paint set up above.
            mPaint.reset()
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y

        val oldChoose = mChoose
        val listener = onTouchingLetterChangedListener
        // For example y = 230 on a height of 460 with 23 entries gives 11.5, truncated to 11.
        // Touches above or below the view fall outside letters.indices and are ignored.
        val touchedIndex = (y / this.height * letters.size).toInt()
        // Up and cancel end the gesture by clearing the highlight and hiding the TextView; down
        // and move fall to the else branch.
        when (action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mChoose = -1
                invalidate()
                mTextDialog?.visibility = INVISIBLE
            }

            else -> if (oldChoose != touchedIndex && touchedIndex in letters.indices) {
                // The listener fires only when the index changes, so moving within one letter's
                // band notifies once.
                listener?.onTouchingLetterChanged(letters[touchedIndex])
                mTextDialog?.let {
                    it.text = letters[touchedIndex]
                    it.visibility = VISIBLE
                }

                mChoose = touchedIndex
                invalidate()
            }
        }
        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true
    }

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener

    }

    @WemeetModule(name = "app")
    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    @WemeetModule(name = "app")
    companion object {

        /**
         * letters lives in the companion object, so every SideBar instance shares it.
         */
        var letters = arrayOf(
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "J",
            "K",
            "L",
            "M",
            "N",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "W",
            "X",
            "Y",
            "Z",
            "#"
        )
    }


    fun setLetters(array: Array<String>) {
        // Other SideBar instances share the new array, but only this one is invalidated here.
        letters = array
        invalidate()
    }
}
