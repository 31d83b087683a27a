/*
 * An edit text whose end compound drawable acts as a clear button. The icon shows only while the
 * field is focused and not empty, and tapping it empties the field. Each constructor builds a
 * ClearIcon, which captures the drawable set in XML and registers itself as a text watcher. Text
 * changes and drawable-state changes call into ClearIcon to show, hide or tint the icon. Touch
 * handling asks ClearIcon first whether a touch is on the icon. A listener set through
 * setOnClearClickListener is told before the text is cleared.
 */
package com.tencent.wemeet.sdk.base.widget

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SoundEffectConstants
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.tencent.wemeet.sdk.R
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule
import com.tencent.wemeet.sdk.base.widget.edittext.TextWatcherAdapter
import com.tencent.wemeet.sdk.base.widget.wheel.listener.OnResetEditClearClickListener

@WemeetModule("app")
class ResetableEditText : AppCompatEditText {

    private val clearIcon: ClearIcon
    internal var listener: OnResetEditClearClickListener? = null

    constructor(ctx: Context) : super(ctx) {
        this.clearIcon = ClearIcon(context).apply {
            setup()
        }
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        this.clearIcon = ClearIcon(context).apply {
            setup()
        }
    }

    constructor(ctx: Context, attrs: AttributeSet, style: Int) : super(ctx, attrs, style) {
        this.clearIcon = ClearIcon(context).apply {
            setup()
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val clearTouch = clearIcon.onTouchEvent(e)
        // ClearIcon sees the event before the editor, and the editor still handles it too. The
        // event counts as consumed if either of them consumes it.
        return super.onTouchEvent(e) || clearTouch
    }

    override fun drawableStateChanged() {
        clearIcon.onDrawableStateChanged()
        super.drawableStateChanged()
    }

    fun setOnClearClickListener(listener: OnResetEditClearClickListener) {
        this.listener = listener
    }

    /**
     * Tracks one pointer pressed on the clear drawable and keeps the end drawable slot in step
     * with focus, text and press state.
     */
    @WemeetModule("app")
    internal inner class ClearIcon(ctx: Context) : TextWatcherAdapter() {
        /**
         * Captured once at construction from the end slot. Later updates only put this same
         * drawable back or remove it.
         */
        private val drawable: Drawable? = compoundDrawablesRelative[2]
        private val pressedColorFilter: PorterDuffColorFilter =
                PorterDuffColorFilter(ContextCompat.getColor(ctx, R.color.wm_k4), PorterDuff.Mode.SRC_IN)
        /**
         * Id of the pointer that went down on the icon, or -1 when there is none; isPressed is
         * derived from it.
         */
        private var pointerId = -1

        fun setup() {
            addTextChangedListener(this)
        }

        private fun updateDrawableState() {
            val show = if (isFocused) !text.isNullOrEmpty() else false

            val right = if (show) drawable else null
            // The pressed tint is chosen only here, so it changes on screen only when a
            // drawable-state change or a text change calls this method.
            val filter: PorterDuffColorFilter? = if (isPressed) pressedColorFilter else null
            // The start, top and bottom drawables stay as they are; only the end slot is swapped.
            val (left, top, _, bottom) = compoundDrawablesRelative
            setCompoundDrawablesRelative(left, top, right, bottom)
            right?.colorFilter = filter
        }

        fun onDrawableStateChanged() {
            updateDrawableState()
        }

        private fun handleClick() {
            listener?.onClearClick()
            // Clearing the text fires afterTextChanged, which hides the icon because the field is
            // now empty.
            setText(null)
            playSoundEffect(SoundEffectConstants.CLICK)
        }

        private val isPressed: Boolean
            get() = pointerId != -1

        fun onTouchEvent(e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN ->
                    if (!isPressed && isInClearDrawable(e.x, e.y)) {
                        pointerId = e.getPointerId(e.actionIndex)
                        return true
                    }

                // The click fires when the tracked pointer lifts, wherever it lifts.
                MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> if (isPressed) {
                    val upPointId = e.getPointerId(e.actionIndex)
                    if (pointerId == upPointId) {
                        pointerId = -1
                        handleClick()
                    }
                }

                MotionEvent.ACTION_CANCEL -> pointerId = -1
            }
            return false
        }

        private fun inRange(value: Float, start: Int, end: Int): Boolean {
            val intValue = value.toInt()
            // The float is truncated to an int and tested against a half-open range, so end itself
            // falls outside.
            return intValue >= start && intValue < end
        }

        private fun isInClearDrawable(x: Float, y: Float): Boolean {
            if (drawable == null) return false
            val bounds = drawable.bounds
            if (bounds == null) return false
            val iconWidth = bounds.width()
            val iconHeight = bounds.height()
            val drawableLayoutSpaceHeight = bottom - top - compoundPaddingBottom - compoundPaddingTop
            // The hit box sits at the right edge inside paddingRight and is centered between the
            // compound paddings. Width 300, paddingRight 12 and a 24px icon give x from 264 up to
            // 288. Height 48 with 8px compound paddings gives y from 12 up to 36.
            val iconLeft = right - left - paddingRight - iconWidth
            val iconTop = compoundPaddingTop + (drawableLayoutSpaceHeight - iconHeight) / 2
            return (inRange(x, iconLeft, iconLeft + iconWidth)
                    && inRange(y, iconTop, iconTop + iconHeight))
        }

        override fun afterTextChanged(editable: Editable) {
            updateDrawableState()
        }
    }

}
